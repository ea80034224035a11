/*
 * Click callback that gives the tapped view and its list position.
 */
package cn.com.talrenor.lib_utils.interfaces;

import android.view.View;

public interface OnItemClickListener {

	void onItemClickListener(View view, int position);
}
