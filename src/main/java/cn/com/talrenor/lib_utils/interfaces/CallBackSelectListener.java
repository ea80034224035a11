/*
 * Callback that reports a position's new selected state together with its view.
 */
package cn.com.talrenor.lib_utils.interfaces;

import android.view.View;

public interface CallBackSelectListener {

	void callBackListener(int position, boolean selected,View view);

}
