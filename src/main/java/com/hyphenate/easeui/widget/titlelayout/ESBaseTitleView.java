/*
 * Base title bar that inflates a shared header layout into itself and exposes its parent
 * container, icon group and right-side controls to subclasses. The right side shows either one
 * text button or up to three image buttons. Whichever setter ran last decides what is shown and
 * sets rightId to the id of the control it filled last.
 */
package com.hyphenate.easeui.widget.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

public class ESBaseTitleView extends RelativeLayout {

	private Context context;
	private View view;
	private RelativeLayout.LayoutParams rlbutton1;
	public RelativeLayout rlParents;
	private TextView tvButton;
	private TextView centerText;
	private RelativeLayout.LayoutParams rlTextCenter;
	private int layoutHeight;
	public LinearLayout rlIcons;
	public int rightId;

	private ImageView ivButton1;
	private ImageView ivButton2;
	private ImageView ivButton3;

	public ESBaseTitleView(Context context) {
		super(context);
		initView(context,null);
	}

	public ESBaseTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	/**
	 * 公共部分的头部
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {
		// Both constructors run this, so rlParents and rlIcons are bound before any subclass
		// constructor body uses them.
		layoutHeight=context.getResources().getInteger(R.integer.integer_title_height);
		this.context=context;
		view=LayoutInflater.from(context).inflate(R.layout.app_title_base, null);
		initTitle(view);
		addView(view);
	}

	/**
	 * 头部
	 * @param view
	 */
	private void initTitle(View view) {
		rlParents= (RelativeLayout) view.findViewById(R.id.rl_parents_titls);
		tvButton= (TextView) view.findViewById(R.id.tv_text_button);
		rlIcons= (LinearLayout) view.findViewById(R.id.rl_icons);
		ivButton1= (ImageView) view.findViewById(R.id.iv_Button1);
		ivButton2= (ImageView) view.findViewById(R.id.iv_Button2);
		ivButton3= (ImageView) view.findViewById(R.id.iv_Button3);
		// The text button starts hidden, and only setRightTextButton shows it.
		tvButton.setVisibility(GONE);
	}

	/**
	 * 设置右边按钮
	 */
	public void setRightTextButton(String text) {
		ivButton1.setVisibility(GONE);
		ivButton2.setVisibility(GONE);
		ivButton3.setVisibility(GONE);
		rightId = tvButton.getId();
		tvButton.setVisibility(VISIBLE);
		// A null text is shown as an empty string.
		tvButton.setText((text==null)?"":text);
	}

	/**
	 * 获取第三个图标ImageView
	 * @return
	 */
	public ImageView getRightOneButton() {
		return ivButton3;
	}

	/**
	 * One list instance is reused: every call clears and refills it, so a list returned earlier
	 * changes with later calls.
	 */
	private List<ImageView> list;

	/**
	 * 设置Title的图片按钮
	 * @param icons
	 * @return
	 */
	public List<ImageView> setTitleImageButton(int[] icons) {
		if (list==null){
			list=new ArrayList<ImageView>();
		}
		list.clear();
		// Icons fill from the right, and icons[0] always goes to ivButton3. For {a, b}, ivButton3
		// shows a, ivButton2 shows b, the list is [ivButton3, ivButton2] and rightId is
		// ivButton2's id. A length outside 1 to 3 matches no case, leaves visibility unchanged and
		// returns an empty list; a null array throws.
		switch (icons.length) {
		case 1:
			tvButton.setVisibility(GONE);
			ivButton1.setVisibility(GONE);
			ivButton2.setVisibility(GONE);
			ivButton3.setVisibility(VISIBLE);
			ivButton3.setImageResource(icons[0]);
			list.add(ivButton3);
			rightId = ivButton3.getId();
			break;/** icons的第一个资源对应第三个图标的资源 **/
		case 2:
			tvButton.setVisibility(GONE);
			ivButton1.setVisibility(GONE);
			ivButton2.setVisibility(VISIBLE);
			ivButton3.setVisibility(VISIBLE);
			ivButton2.setImageResource(icons[1]);
			ivButton3.setImageResource(icons[0]);
			list.add(ivButton3);
			list.add(ivButton2);
			rightId = ivButton2.getId();
			break;/** icons的第一个资源对应第三个图标的资源，第二个对应第二个图标 **/
		case 3:
			tvButton.setVisibility(GONE);
			ivButton1.setVisibility(VISIBLE);
			ivButton2.setVisibility(VISIBLE);
			ivButton3.setVisibility(VISIBLE);
			ivButton1.setImageResource(icons[2]);
			ivButton2.setImageResource(icons[1]);
			ivButton3.setImageResource(icons[0]);
			list.add(ivButton3);
			list.add(ivButton2);
			list.add(ivButton1);
			rightId = ivButton1.getId();
			break;/** icons2第一个资源对应第三个图标的资源，第二个对应第二个图标，第三个对应第一个图标 **/
		}
		return list;
	}

}
