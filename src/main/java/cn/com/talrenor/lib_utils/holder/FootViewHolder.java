/*
 * Wraps a list footer row: it looks up the footer text view once when the holder is built, and it
 * can hide or show the whole row.
 */
package cn.com.talrenor.lib_utils.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

public class FootViewHolder extends RecyclerView.ViewHolder {
	public View view;
	public TextView foot_view_item_tv;
	
	public FootViewHolder(View itemView) {
		super(itemView);
		this.view = itemView;
		foot_view_item_tv = (TextView) itemView.findViewById(R.id.tv_foot_text);
	}

	/**
	 * GONE takes the row out of layout, so it uses no space until showView sets it back to
	 * VISIBLE.
	 */
	public void hindView() {
		view.setVisibility(View.GONE);
	}

	public void showView() {
		view.setVisibility(View.VISIBLE);
	}
}
