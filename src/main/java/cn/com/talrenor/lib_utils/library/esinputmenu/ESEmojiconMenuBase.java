/*
 * Base LinearLayout for emoji input menus. It supplies the three standard view constructors and
 * holds one listener, protected so that subclasses can report emoji taps and delete taps to it.
 */
package cn.com.talrenor.lib_utils.library.esinputmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

public class ESEmojiconMenuBase extends LinearLayout {

	/**
	 * Null until setEmojiconMenuListener is called, and setting it again replaces the earlier
	 * listener.
	 */
	protected EaseEmojiconMenuListener listener;

	public ESEmojiconMenuBase(Context context) {
		super(context);
	}

	/**
	 * The NewApi lint warning is suppressed for this three-argument LinearLayout constructor.
	 */
	@SuppressLint("NewApi")
	public ESEmojiconMenuBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ESEmojiconMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * emojicon menu listener
	 */
	public static interface EaseEmojiconMenuListener {

		/**
		 * on emojicon clicked
		 * @param emojiconIdentityCode
		 */
		void onExpressionClicked(EaseEmojicon emojiconIdentityCode);

		/**
		 * on delete image clicked
		 */
		void onDeleteImageClicked();

	}

	/**
	 * set emojicon menu listener
	 * @param listener
	 */
	public void setEmojiconMenuListener(EaseEmojiconMenuListener listener){
		this.listener = listener;
	}

}
