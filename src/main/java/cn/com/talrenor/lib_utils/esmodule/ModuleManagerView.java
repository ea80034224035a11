/*
 * A View that holds a ViewModuleManager and passes the host's lifecycle calls on to it. The
 * three-argument constructor builds the manager and initialises it with the saved state, the
 * activity, the root view and the subclass's moduleConfig map. The one-argument constructor leaves
 * the manager null, so every forwarding method then does nothing.
 */
package cn.com.talrenor.lib_utils.esmodule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.View;

import java.util.ArrayList;

public abstract class ModuleManagerView extends View{

    private ViewModuleManager moduleManager;

    public ModuleManagerView(Context context) {
        super(context);
    }

    public ModuleManagerView(Context activity,Bundle savedStance,View rootView) {
        super(activity);

        moduleManager = new ViewModuleManager();

        // moduleConfig runs inside the superclass constructor, before any subclass field
        // initialisers. The context must be a FragmentActivity, or the cast throws
        // ClassCastException.
        moduleManager.initModules(savedStance,(FragmentActivity)activity, rootView,moduleConfig());

    }

    public void onStop() {
        if(moduleManager != null)
            moduleManager.onStop();
    }
    public void onPause() {
        if(moduleManager != null)
            moduleManager.onPause();
    }

    public void onResume() {
        if(moduleManager != null)
            moduleManager.onResume();
    }

    public void onDestroy() {
        if(moduleManager != null)
            moduleManager.onDestroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also calls the manager's onDestroy, so a view that is both detached and given
        // onDestroy reaches it twice.
        if(moduleManager != null) moduleManager.onDestroy();
        super.onDetachedFromWindow();
    }

    public abstract ArrayMap<String, ArrayList<Integer>> moduleConfig();
}
