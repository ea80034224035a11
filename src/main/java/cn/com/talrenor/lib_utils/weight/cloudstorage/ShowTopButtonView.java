/*
 * Top bar for multi-select in cloud storage, with a cancel button, a selected-count label and a
 * select-all toggle. selectState is shared between the toggle's click handler and setSelectState.
 * The host should call setSelectState when items are picked one by one, so the toggle label stays
 * in step. The listener hears only about taps on the toggle.
 */
package cn.com.talrenor.lib_utils.weight.cloudstorage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

/**
 * 显示到顶部的按钮
 */

public class ShowTopButtonView extends RelativeLayout {
    private TextView tvCancel;
    private TextView tvAlreadySelected;//已经选择了的内容
    private TextView tvAllSelected;//全选按钮

    public static final int STATE_NO_SELECT = 0;//未选
    public static final int STATE_ALL_SELECT = 1;//全部被选
    public static final int STATE_ONLY_SELECTSOME = 2;//选择部分
    /**
     * Holds one of the three STATE_ constants; only STATE_ALL_SELECT changes the toggle label, and
     * the other two both show 全选.
     */
    private int selectState = 0;//选择的状态，默认是未选择
    private Context context;

    public ShowTopButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public ShowTopButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_cloud_top_view, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_selector_cancel);
        tvAlreadySelected = (TextView) view.findViewById(R.id.tv_already_selected);
        tvAllSelected = (TextView) view.findViewById(R.id.tv_selector_all);
        addView(view);

    }

    public void setSelectedListener(final SelectedListener listener) {
        // A null listener sets nothing, so any handler from an earlier call stays in place.
        if (listener != null) {
            tvAllSelected.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than all-selected, including STATE_ONLY_SELECTSOME, moves to
                    // all-selected on a tap: the listener gets true and the label becomes 取消全选.
                    if (selectState == STATE_ALL_SELECT) {
                        listener.isselectAll(false);
                        selectState = STATE_NO_SELECT;
                        tvAllSelected.setText("全选");
                    } else {
                        listener.isselectAll(true);
                        selectState = STATE_ALL_SELECT;
                        tvAllSelected.setText("取消全选");
                    }
                }
            });
        }
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    //已经选择了的个数
    public void setAlreadySelectedNum(int num) {
        // The count goes in as a string format argument, so 3 fills the string's placeholder with
        // "3".
        tvAlreadySelected.setText(context.getResources().getString(R.string.cloud_title_selected_num, num + ""));
    }


    /**
     * This updates only the state and label, and the listener is not called, so syncing from
     * outside never sets off a select-all.
     */
    public void setSelectState(int state) {
        selectState = state;
        if (state == STATE_ALL_SELECT) {
            tvAllSelected.setText("取消全选");
        } else {
            tvAllSelected.setText("全选");
        }
    }

    public interface SelectedListener {
        void isselectAll(boolean isALl);
    }

}
