package test.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import test.circle.weight.MultiImageView;

/**
 * Holder for image posts; the viewStub becomes the post's image grid.
 */
public class ImageViewHolder extends BaseCircleHolder {
    /**
     * Set by initSubView, which runs inside the base constructor, so it has no initializer.
     */
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMG);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        multiImageView = StubBody.replace(viewStub, new MultiImageView(itemView.getContext()));
    }
}
