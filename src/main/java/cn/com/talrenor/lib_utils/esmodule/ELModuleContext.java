package cn.com.talrenor.lib_utils.esmodule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;

/**
 * What a module gets from its host in init: the activity, the saved state it was created with,
 * and the host views the module was given (by id, looked up in the host's root view).
 */
public class ELModuleContext {

    private final FragmentActivity context;
    private final Bundle saveInstance;
    private final SparseArray<View> views;

    public ELModuleContext(FragmentActivity context, Bundle saveInstance, SparseArray<View> views) {
        this.context = context;
        this.saveInstance = saveInstance;
        this.views = views;
    }

    public FragmentActivity getActivity() {
        return context;
    }

    public Bundle getSaveInstance() {
        return saveInstance;
    }

    /** The host view with this id that the module was given, or null. */
    public View getView(int id) {
        return views == null ? null : views.get(id);
    }
}
