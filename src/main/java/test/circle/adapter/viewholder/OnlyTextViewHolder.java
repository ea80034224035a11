package test.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

/**
 * Holder for text-only posts: the shared row shows everything, so the viewStub stays empty.
 */
public class OnlyTextViewHolder extends BaseCircleHolder {

    public OnlyTextViewHolder(View itemView) {
        super(itemView, TYPE_TEXT);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // No body: an uninflated ViewStub takes no room.
    }
}
