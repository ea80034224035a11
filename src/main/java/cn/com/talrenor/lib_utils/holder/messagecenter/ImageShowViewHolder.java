/*
 * Image message holder that adds nothing to the base holder's behaviour.
 */
package cn.com.talrenor.lib_utils.holder.messagecenter;

import android.view.View;

public class ImageShowViewHolder extends BaseMessageHolder {

	public ImageShowViewHolder(View itemView) {
		super(itemView);
	}
}
