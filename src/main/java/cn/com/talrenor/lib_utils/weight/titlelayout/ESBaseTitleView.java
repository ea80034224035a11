/*
 * Builds a title layout by inflating app_title_base into this RelativeLayout and caching its
 * controls, then lets callers fill the right side with one text button or up to three image
 * buttons. setRightTextButton hides the image buttons, and setTitleImageButton with one to three
 * ids hides the text button. Each of these two methods records in rightId the control it set up.
 * Color setters take color resource ids and resolve them through the Context saved in initView. A
 * red-point marker can be shown or hidden, and the line view can be recolored.
 */
package cn.com.talrenor.lib_utils.weight.titlelayout;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

import java.util.ArrayList;
import java.util.List;

public class ESBaseTitleView extends RelativeLayout {
    public RelativeLayout rlParents;
    private RelativeLayout rlParentsContent;
    private TextView tvButton;
    public LinearLayout rlIcons;
    private ImageView ivButton1;
    private ImageView ivButton2;
    private ImageView ivButton3;
    private View rlButton3, ivRedPoint;
    private TextView centerText;
    private CardView cardView;
    private List<ImageView> list;
    private RelativeLayout.LayoutParams rlTextCenter, rlbutton1;
    private View llButtonInform, view,llLine;


    private int titleTextColor;
    private float titleTextSize;
    private int titleHeight;
    private int layoutHeight;
    private int backGroudId;
    private Context context;

    /**
     * Count of image buttons set by the last setTitleImageButton call that had 1 to 3 ids; no
     * other method resets it.
     */
    public int rightIconNum = 0;

    public ESBaseTitleView(Context context) {
        super(context);
        initView(context, null);
    }


    public ESBaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        layoutHeight = context.getResources().getInteger(R.integer.integer_title_height);
        this.context = context;
        // With a null parent the XML root's layout parameters are dropped, and addView applies
        // this layout's defaults.
        view = LayoutInflater.from(context).inflate(R.layout.app_title_base, null);
        initTitle(view);
        addView(view);
    }

    public void setTitleBackGroudColor(int res) {
        rlParents.setBackgroundColor(context.getResources().getColor(res));
    }


    private void initTitle(View view) {
        rlParents = (RelativeLayout) view.findViewById(R.id.rl_parents_titls);
        tvButton = (TextView) view.findViewById(R.id.tv_text_button);

        rlIcons = (LinearLayout) view.findViewById(R.id.rl_icons);
        rlButton3 = view.findViewById(R.id.rl_button3);
        ivButton1 = (ImageView) view.findViewById(R.id.iv_Button1);
        ivButton2 = (ImageView) view.findViewById(R.id.iv_Button2);
        ivButton3 = (ImageView) view.findViewById(R.id.iv_Button3);
        ivRedPoint = view.findViewById(R.id.iv_red_point);
        llLine = view.findViewById(R.id.ll_line);
        // The text button starts hidden, so it appears only after setRightTextButton.
        tvButton.setVisibility(GONE);

    }


    /**
     * Hides the icon container and every right-side control, but leaves rightId and rightIconNum
     * as they were.
     */
    public void setNorightButton() {
        rlIcons.setVisibility(GONE);
        ivButton1.setVisibility(GONE);
        ivButton2.setVisibility(GONE);
        ivButton3.setVisibility(GONE);
        tvButton.setVisibility(GONE);
    }

    public void setNoLine(int res){
        llLine.setBackgroundColor(context.getResources().getColor(res));
    }


    /**
     * Id of the control last chosen by setRightTextButton or setTitleImageButton: tvButton, or
     * else ivButton3, ivButton2 or ivButton1 for one, two or three icons.
     */
    public int rightId;

    /**
     * 显示在标题右侧 文字内容
     *
     * @param title 文字内容，为 null 时显示空
     * @return 获取到的Text控件，方便添加setOntTouchListener事件
     */
    public TextView setRightTextButton(String title) {
        // rlIcons keeps its visibility, only the three image buttons are hidden, and rightIconNum
        // is left unchanged.
        ivButton1.setVisibility(GONE);
        ivButton2.setVisibility(GONE);
        ivButton3.setVisibility(GONE);
        rightId = tvButton.getId();
        tvButton.setVisibility(VISIBLE);
        tvButton.setText(title == null ? "" : title);
        return tvButton;
    }

    public void setRightTextColor(int col) {
        tvButton.setTextColor(context.getResources().getColor(col));
    }


    public void showRedPoint() {
        ivRedPoint.setVisibility(View.VISIBLE);
    }

    public void dismissRedPoint() {
        ivRedPoint.setVisibility(View.GONE);
    }

    /**
     * Ids are placed from ivButton3 downward, so arrays[i] lands in the button at list index i.
     * For {a, b}, ivButton3 shows a, ivButton2 shows b, and the list is [ivButton3, ivButton2]. A
     * length other than 1 to 3 falls through the switch: the container is shown, the list comes
     * back empty, and rightIconNum, rightId and button visibility stay as before.
     */
    public List<ImageView> setTitleImageButton(int[] arrays) {
        rlIcons.setVisibility(VISIBLE);
        // One list instance is reused and cleared on each call, so a list returned earlier changes
        // with the next call.
        if (null == list) list = new ArrayList<>();
        list.clear();
        switch (arrays.length) {
            case 1:
                rightIconNum = 1;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(GONE);
                ivButton2.setVisibility(GONE);
                ivButton3.setVisibility(VISIBLE);
                ivButton3.setImageResource(arrays[0]);
                list.add(ivButton3);
                rightId = ivButton3.getId();
                break;
            case 2:
                rightIconNum = 2;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(GONE);
                ivButton2.setVisibility(VISIBLE);
                ivButton3.setVisibility(VISIBLE);
                ivButton2.setImageResource(arrays[1]);
                ivButton3.setImageResource(arrays[0]);
                list.add(ivButton3);
                list.add(ivButton2);
                rightId = ivButton2.getId();
                break;
            case 3:
                rightIconNum = 3;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(VISIBLE);
                ivButton2.setVisibility(VISIBLE);
                ivButton3.setVisibility(VISIBLE);
                ivButton1.setImageResource(arrays[2]);
                ivButton2.setImageResource(arrays[1]);
                ivButton3.setImageResource(arrays[0]);
                list.add(ivButton3);
                list.add(ivButton2);
                list.add(ivButton1);
                rightId = ivButton1.getId();
                break;
        }
        return list;
    }

}
