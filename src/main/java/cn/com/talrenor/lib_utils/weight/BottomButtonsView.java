/*
 * Builds a horizontal bottom menu on a black background, with one button per name and icon pair.
 * setButtonList clears any earlier buttons and inflates layout_bottom_buttons once per entry. Each
 * inflated view gets an equal share of the width. The method returns the ll_button containers in
 * input order, so the caller can attach click handlers to them.
 */
package cn.com.talrenor.lib_utils.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

import java.util.ArrayList;
import java.util.List;

//封装类 底部菜单创建
public class BottomButtonsView extends LinearLayout {

    /**
     * Kept from construction so setButtonList can inflate each button's layout.
     */
    private Context context;
    private int weightNum;

    public BottomButtonsView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomButtonsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * 设置菜单按钮
     *
     * @param btNames 按钮名称集合
     * @param btImages 按钮图标
     */
    public synchronized List<LinearLayout> setButtonList(String[] btNames, int[] btImages) {
        removeAllViews();
        List<LinearLayout> list = new ArrayList<>();
        setWeightSum(btNames.length);

        // Throws when the two arrays differ in length or are empty; for example, three names with
        // two icons fails here before any button is built.
        if (btNames.length != btImages.length) {
            throw new RuntimeException("图标和名称数量保持一致");
        }
        if (btNames == null || btNames.length == 0) {
            throw new RuntimeException("名称数量必须大于0");
        }
        if (btImages == null || btImages.length == 0) {
            throw new RuntimeException("图标数量必须大于0");
        }

        for (int i = 0; i < btNames.length; i++) {
            synchronized (list) {
                //获取xml布局
                View view = View.inflate(context, R.layout.layout_bottom_buttons, null);
                //获取xml布局ID
                ImageView ivBtImage = view.findViewById(R.id.iv_botton_icon);
                TextView tvBtName = view.findViewById(R.id.tv_button_name);
                LinearLayout linearLayout = view.findViewById(R.id.ll_button);
                //设置为均匀分布
                LinearLayout.LayoutParams buttonParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

                // Width 0 with weight 1 against a weight sum equal to the button count gives each
                // button an equal share; with four names, each gets a quarter of the row.
                buttonParams.weight = 1;
                buttonParams.width = 0;
                view.setLayoutParams(buttonParams);
                //添加布局
                this.addView(view);
                //设置图片
                ivBtImage.setBackgroundResource(btImages[i]);
                tvBtName.setText(btNames[i]);
                // The index tag lets a shared click handler find which position was tapped,
                // matching the order of btNames.
                linearLayout.setTag(i);
                list.add(linearLayout);
            }
        }
        return list;
    }

}
