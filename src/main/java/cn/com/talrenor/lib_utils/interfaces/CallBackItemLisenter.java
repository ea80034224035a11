/*
 * Callback that receives the view and the position for an item event.
 */
package cn.com.talrenor.lib_utils.interfaces;

import android.view.View;

public interface CallBackItemLisenter {

	void onItemLisenter(View view, int position);
}
