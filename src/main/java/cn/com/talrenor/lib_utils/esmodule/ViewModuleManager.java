package cn.com.talrenor.lib_utils.esmodule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the modules of a ModuleManagerView and forwards the host's lifecycle to them. The
 * config maps a module's class name (an ELAbsModule subclass with a no-argument constructor) to
 * the ids of the host views it works on.
 */
public class ViewModuleManager {

    private static final String TAG = "ViewModuleManager";

    private final List<ELAbsModule> modules = new ArrayList<>();

    /**
     * Instantiates every configured module in config order and calls its init. A module whose
     * class cannot be loaded or created is logged and left out.
     */
    public void initModules(Bundle saveInstance, FragmentActivity activity, View rootView,
                            ArrayMap<String, ArrayList<Integer>> config) {
        if (config == null) return;
        for (int i = 0; i < config.size(); i++) {
            String moduleName = config.keyAt(i);
            ArrayList<Integer> ids = config.valueAt(i);
            SparseArray<View> views = new SparseArray<>();
            if (ids != null && rootView != null) {
                for (Integer id : ids) {
                    if (id != null) views.put(id, rootView.findViewById(id));
                }
            }
            try {
                ELAbsModule module = (ELAbsModule) Class.forName(moduleName).newInstance();
                module.init(new ELModuleContext(activity, saveInstance, views), null);
                modules.add(module);
            } catch (Exception e) {
                Log.e(TAG, "cannot create module " + moduleName, e);
            }
        }
    }

    public void onResume() {
        for (ELAbsModule module : modules) module.onResume();
    }

    public void onPause() {
        for (ELAbsModule module : modules) module.onPause();
    }

    public void onStop() {
        for (ELAbsModule module : modules) module.onStop();
    }

    public void onDestroy() {
        for (ELAbsModule module : modules) module.onDestroy();
    }
}
