/*
 * Title bar for a person detail page: it inflates its layout once and exposes the back icon,
 * right-hand button and title, so the page can set text and attach its own click handlers.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

/**
 * 个人详情页面的Title
 */

public class PersonInfoTitle extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvRightButton;
    private TextView tvTitle;

    public PersonInfoTitle(Context context) {
        super(context);
        init(context, null);
    }

    public PersonInfoTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without a parent the root's layout_ attributes are ignored, and addView lays the view
        // out with default params.
        View view = View.inflate(context, R.layout.layout_circle_person_title, null);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvRightButton = (TextView) view.findViewById(R.id.tv_right_button);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);


        addView(view);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvRightButton() {
        return tvRightButton;
    }

    /**
     * Returns the view it just updated, so a caller can set the text and attach a listener in one
     * expression.
     */
    public TextView setTvRightButton(String rightStr) {
        tvRightButton.setText(rightStr);
        return tvRightButton;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(String str) {
        // tvTitle is null only if the layout has no tv_title view, and in that case the text is
        // skipped.
        if (tvTitle != null) {

            tvTitle.setText(str);
        }
    }
}
