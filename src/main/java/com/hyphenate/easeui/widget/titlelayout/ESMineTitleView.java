/*
 * Title bar that adds a back image, a title text and a rotating arrow to the base title's parent
 * container. The title text is created once but attached only by setTextTitle, which detaches it
 * and re-adds it with fresh layout rules on each call. Taps on the arrow or the title toggle one
 * shared state, call the matching PullDownListener method and rotate the arrow through 180
 * degrees.
 */
package com.hyphenate.easeui.widget.titlelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.GlideCircleTransform;
import com.hyphenate.util.DensityUtil;

public class ESMineTitleView extends ESBaseTitleView {
	
	private Context context;
	private ImageView ivBack;
	private RelativeLayout.LayoutParams rlBack;
	private int ivSize;
	private int leftIconDistance;
	private int padding;
	private TextView tvTitle;
	private RelativeLayout.LayoutParams rlTextView;
	private ImageView ivDown;//向下向上的箭头
	/**
	 * Shared by both tap targets and setDownPullState; true means the next tap calls windowDown.
	 */
	private boolean jiantouState=true;//默认向上

	private int leftScreen;//图标距离左边的距离
	private int layoutHeight;


	/******************* 公共部分的标题 *************************/
	public static final int GRAVITY_LEFT=0;
	public static final int GRAVITY_CENTER=1;
	/**
	 * Left margin in dp between the title text and the arrow.
	 */
	public static final int DP_VALUE_LEFT=4;

	/**
	 * Fixed ids let the RIGHT_OF rules reference the title and back views.
	 */
	public static final int CENTER_TEXT_ID=101;
	public static final int CENTER_BACK_ID=102;

	public ESMineTitleView(Context context) {
		super(context);
		initAdd(context,null);
	}

	public ESMineTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdd(context,attrs);

	}
	
	/**
	 * 独特部分的标题头
	 * @param context
	 */
	private void initAdd(Context context, AttributeSet attrs) {
		this.context=context;
		// These integer resources are dp values, converted with dip2px wherever they size or space
		// a view.
		ivSize=context.getResources().getInteger(R.integer.integer_title_back_size);
		leftIconDistance=context.getResources().getInteger(R.integer.integer_title_distance_leftback);
		leftScreen=context.getResources().getInteger(R.integer.integer_title_distance_left);
		layoutHeight=context.getResources().getInteger(R.integer.integer_title_height);
		padding=context.getResources().getInteger(R.integer.padding_title_icon);

		//1.添加backview
		rlBack = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivBack = new ImageView(context);
		ivBack.setId(CENTER_BACK_ID);
		rlBack.height= DensityUtil.dip2px(context, ivSize);
		rlBack.width=DensityUtil.dip2px(context, ivSize);
		ivBack.setImageResource(R.mipmap.title_comm_back);
		ivBack.setClickable(true);
		ivBack.setBackgroundResource(R.drawable.title_selector_bt);
		rlBack.addRule(RelativeLayout.CENTER_VERTICAL);
		rlBack.setMargins(DensityUtil.dip2px(context, leftScreen), 0, 0, 0);
		ivBack.setVisibility(GONE);
		rlParents.addView(ivBack,rlBack);

		//2.添加textview
		rlTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTitle = new TextView(context);
		tvTitle.setId(CENTER_TEXT_ID);
		tvTitle.setTextSize(context.getResources().getInteger(R.integer.integer_title_textsize));
		tvTitle.setTextColor(context.getResources().getColor(R.color.title_comm_text));

		//3.设置向下的箭头
		RelativeLayout.LayoutParams rlDown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlDown.height= DensityUtil.dip2px(context, ivSize);
		rlDown.width=DensityUtil.dip2px(context, ivSize);
		// The title's id is set above so this rule has a view to reference. The arrow is added
		// hidden, and setDownWindow shows it.
		rlDown.addRule(RelativeLayout.RIGHT_OF,tvTitle.getId());
		rlDown.addRule(RelativeLayout.CENTER_VERTICAL);
		rlDown.setMargins(DensityUtil.dip2px(context,DP_VALUE_LEFT), 0, 0, 0);
		ivDown = new ImageView(context);
		ivDown.setVisibility(GONE);
		ivDown.setImageResource(R.mipmap.item_jiantou_down);
		rlParents.addView(ivDown,rlDown);

	}

	/**
	 * 设置返回按钮
	 */
	public ImageView setHaveBack() {
		if(ivBack.getVisibility()==GONE){
			ivBack.setVisibility(VISIBLE);
		}
		return ivBack;
	}

	/**
	 * 获取左边返回按钮
	 * @return
	 */
	public ImageView getIvBack(){
		return ivBack;
	}
	
	public ImageView setLeftImage(int res,int imagesize){
		if(ivBack.getVisibility()==GONE){
			ivBack.setVisibility(VISIBLE);
		}
		// rlBack is the same params object the back view was added with. Its size is updated here
		// and reapplied through setLayoutParams, so for imagesize 40 both sides become dip2px(40)
		// pixels.
		rlBack.height= DensityUtil.dip2px(context, imagesize);
		rlBack.width=DensityUtil.dip2px(context, imagesize);
		Glide.with(context)
				.load(res)
				.bitmapTransform(new GlideCircleTransform(context))
				.into(ivBack);
		ivBack.setLayoutParams(rlBack);
		return ivBack;
	}

    public void setDownWindow(){
        // The check reads only the title's visibility flag; a new TextView is visible by default,
        // so this passes even before a title is attached.
        if(tvTitle.getVisibility()==VISIBLE){
            ivDown.setVisibility(VISIBLE);
        }
	}
	
	/**
	 *  设置标题文字大小
	 * @param iconDistance
	 */
	public void setTextTileSize(int iconDistance){
		// The value is a text size for TextView.setTextSize, which reads it in sp.
		tvTitle.setTextSize(iconDistance);
	}
	
	/**
	 * 中间设置标题
	 * @param title
	 */
	public void setTextTitle(String title){
		// The title must be detached first, because adding a view that already has a parent
		// throws.
		clearView();
		if(tvTitle.getVisibility()==GONE){
			tvTitle.setVisibility(VISIBLE);
		}
		// addRule with 0 clears a rule, which undoes a left-aligned layout left by the
		// two-argument overload before the title is centred.
		rlTextView.addRule(RelativeLayout.RIGHT_OF, 0);
		rlTextView.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		rlTextView.setMargins(0, 0, 0, 0);
		rlTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(rlTextView);
		rlParents.addView(tvTitle);
		tvTitle.setText(title);
		rlParents.requestLayout();
	}


	public TextView getTvTitle(){
		return tvTitle;
	}
	
	/** 
	 * @param title
	 * @param gravity  0：左  ；1：中
	 */
	public void setTextTitle(String title,int gravity){
		clearView();
		if(tvTitle.getVisibility()==GONE){
			tvTitle.setVisibility(VISIBLE);
		}
		// GRAVITY_LEFT places the title right of the back view with a leftIconDistance dp margin;
		// any other value, not only GRAVITY_CENTER, centres it.
		if(gravity==GRAVITY_LEFT){
			rlTextView.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			rlTextView.addRule(RelativeLayout.RIGHT_OF,ivBack.getId());
			rlTextView.addRule(RelativeLayout.CENTER_VERTICAL);
			rlTextView.setMargins(DensityUtil.dip2px(context, leftIconDistance), 0, 0, 0);
		}else{
			rlTextView.addRule(RelativeLayout.RIGHT_OF, 0);
			rlTextView.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			rlTextView.setMargins(0, 0, 0, 0);
			rlTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		tvTitle.setLayoutParams(rlTextView);
		rlParents.addView(tvTitle);
		tvTitle.setText(title);
		rlParents.requestLayout();
	}
	
	private void clearView(){
		// A view has at most one parent, so at most one child matches.
		for (int i = 0; i < rlParents.getChildCount(); i++) {
			if (rlParents.getChildAt(i).equals(tvTitle)) {
				rlParents.removeView(tvTitle);
			}
		}
	}

	public interface PullDownListener{
		/**
		 * 向下拉
		 */
		public void windowDown();

		/**
		 * 向上拉
		 */
		public void windowUp();
	}

	/**
	 * One listener instance serves both the arrow and the title, so a tap on either flips the same
	 * state. pullDownListener must be non-null, because onClick calls it without a check.
	 */
	public void setDownListener(PullDownListener pullDownListener) {
		DownUpOnclickListenr listenr=new DownUpOnclickListenr(pullDownListener);
		ivDown.setOnClickListener(listenr);//箭头
		tvTitle.setOnClickListener(listenr);//TextView
	}

	private class DownUpOnclickListenr implements View.OnClickListener{

		private PullDownListener listener;

		public DownUpOnclickListenr(PullDownListener listener){
			this.listener=listener;
		}

		@Override
		public void onClick(View view) {
			if (jiantouState) {//向下
				listener.windowDown();
				jiantouState=false;
				initDownAnimation();
			}else {
				listener.windowUp();
				jiantouState=true;
				initUpAnimation();
			}
		}
	}

	/**
	 * 设置箭头的方向
	 * true：向下拉
	 * false:向上拉
	 */
	public void setDownPullState(boolean isP){
		// The net effect inverts the argument: true sets the state to false and plays the down
		// rotation, so the next tap calls windowUp; false does the reverse.
		jiantouState=isP;
		if (isP){
			jiantouState=false;
			initDownAnimation();
		}else{
			jiantouState=true;
			initUpAnimation();
		}
	}


	private void initUpAnimation() {
		// Each animation starts from a fixed angle, so a tap during the 500 ms rotation makes the
		// arrow jump to that start angle.
		ObjectAnimator animator=ObjectAnimator.ofFloat(ivDown,"rotation",180,0);
		animator.setDuration(500);
		animator.start();
	}

	private void initDownAnimation() {
		ObjectAnimator animator=ObjectAnimator.ofFloat(ivDown,"rotation",0,180);
		animator.setDuration(500);
		animator.start();
	}


}
