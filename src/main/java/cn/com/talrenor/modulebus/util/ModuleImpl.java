/*
 * Contract for components, whose onLoad receives the Application instance.
 */
package cn.com.talrenor.modulebus.util;

import android.app.Application;

/**
* 组件接口
*/
public interface ModuleImpl {
    void onLoad(Application application);
}
