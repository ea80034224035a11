/*
 * Base holder for message-center rows. When the row view is an ESBaseNoticeView, it keeps that
 * view and passes the name, avatar, time, detail flag, click listener and read-state calls on to
 * it. Every method does nothing when the row is of another type.
 */
package cn.com.talrenor.lib_utils.holder.messagecenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import cn.com.talrenor.lib_utils.interfaces.messagecenter.MessageCenterItemClickListener;
import cn.com.talrenor.lib_utils.view.ESBaseNoticeView;

public class BaseMessageHolder extends RecyclerView.ViewHolder {

	private ESBaseNoticeView baseView;

	public BaseMessageHolder(View itemView) {
		super(itemView);
		// A view of any other type leaves baseView null, which turns each later call into a no-op.
		if (itemView != null && itemView instanceof ESBaseNoticeView) {
			baseView = (ESBaseNoticeView) itemView;
		}
	}

	public void setBaseData(String baseName, String baseHead, long baseTime, boolean haveDetail) {
		if (baseView != null) {
			// Only the name is skipped when it is null; the head, time and detail values are
			// passed through as given.
			if (baseName != null) {
				baseView.setBaseName(baseName);
			}
			baseView.setBaseHead(baseHead);
			baseView.setTvBaseTime(baseTime);
			baseView.setHaveDetail(haveDetail);
		}
	}

	public void setOnItemClickListener(boolean isAlrealySee, MessageCenterItemClickListener itemClickListener, MessageCenterData centerData, BaseMessageHolder baseMessageHolder, int position, long title_id ) {
		if (baseView != null) {
			baseView.setOnBaseItemClickListener(isAlrealySee,itemClickListener,centerData,baseMessageHolder,position,title_id);
		}
	}

	public void controlPoint(boolean isAlreadySee){
		if (baseView!=null){
			baseView.controlPoint(isAlreadySee);
		}
	}
}
