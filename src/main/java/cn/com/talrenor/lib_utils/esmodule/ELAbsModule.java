/*
 * Abstract contract for a module: lifecycle callbacks, an orientation change with a landscape
 * flag, saving state into a Bundle, and init with an ELModuleContext and a string parameter.
 */
package cn.com.talrenor.lib_utils.esmodule;

import android.os.Bundle;

public abstract class ELAbsModule {
    public abstract void onResume() ;

    public abstract void onStop() ;

    public abstract void onPause()  ;

    public abstract void onDestroy() ;

    public abstract void onOrientationChanges(boolean isLand) ;

    public abstract void onSaveInstanceState(Bundle outState) ;

    //初始化
    public abstract void init(ELModuleContext moduleContext,String moduleParam) ;
}
