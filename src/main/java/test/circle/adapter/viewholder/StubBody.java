package test.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * Puts a body view built in code where a row's viewStub stands, keeping the stub's place, layout
 * params and inflatedId, as ViewStub.inflate does for a layout resource.
 */
final class StubBody {

    private StubBody() {
    }

    static <V extends View> V replace(ViewStub viewStub, V body) {
        if (viewStub == null || !(viewStub.getParent() instanceof ViewGroup)) {
            throw new IllegalArgumentException("viewStub is null or detached...");
        }
        ViewGroup parent = (ViewGroup) viewStub.getParent();
        int index = parent.indexOfChild(viewStub);
        parent.removeViewInLayout(viewStub);
        if (viewStub.getInflatedId() != View.NO_ID) {
            body.setId(viewStub.getInflatedId());
        }
        ViewGroup.LayoutParams params = viewStub.getLayoutParams();
        if (params != null) {
            parent.addView(body, index, params);
        } else {
            parent.addView(body, index);
        }
        return body;
    }
}
