/*
 * Callback for a close action on a list item, given its view and position.
 */
package cn.com.talrenor.lib_utils.interfaces;

import android.view.View;

public interface CallBackCloseLisenter {

	void onColseButton(View view,int position);
}
