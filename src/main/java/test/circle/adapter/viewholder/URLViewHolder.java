/*
 * initSubView builds the link bar in code, a horizontal LinearLayout holding a square picture and
 * a title, and hands it to StubBody.replace, which puts it where the row's stub stood. The holder
 * keeps the bar, the picture and the title in public fields, which other code fills for each post.
 */
package test.circle.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for link posts; the viewStub becomes a grey bar with the link's picture and title.
 */
public class URLViewHolder extends BaseCircleHolder {
    /**
     * Set by initSubView, which runs inside the base constructor, so they have no initializer.
     */
    public LinearLayout linkBody;
    /**
     * Square picture of 40 dp, cropped so that it fills the square.
     */
    public ImageView ivUrlHead;
    /**
     * Shows at most two lines, with an ellipsis at the end when the title is cut.
     */
    public TextView tvLinkTitle;

    public URLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        Context context = itemView.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The dp sizes become pixels through density; at density 2 the 5 dp padding is 10 px. The
        // int cast drops any fraction.
        int pad = (int) (5 * density);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setBackgroundColor(Color.parseColor("#F3F3F5"));
        body.setPadding(pad, pad, pad, pad);

        ImageView head = new ImageView(context);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int headSize = (int) (40 * density);
        body.addView(head, new LinearLayout.LayoutParams(headSize, headSize));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all the width left after the picture and its
        // margin, so a long title wraps or is cut rather than pushing the picture aside.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = pad;
        body.addView(title, titleParams);

        // replace throws when the stub has no parent, and in that case the three fields stay
        // unset.
        linkBody = StubBody.replace(viewStub, body);
        ivUrlHead = head;
        tvLinkTitle = title;
    }
}
