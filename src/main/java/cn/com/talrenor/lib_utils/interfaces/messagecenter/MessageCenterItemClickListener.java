/*
 * Listener called by message-center rows. An item click carries the read state, the row data, the
 * holder, the position and a long value; name and avatar clicks carry no arguments.
 */
package cn.com.talrenor.lib_utils.interfaces.messagecenter;

import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import cn.com.talrenor.lib_utils.holder.messagecenter.BaseMessageHolder;

public interface MessageCenterItemClickListener {
	/*点击item事件*/
	void onNewsItemClick(boolean isAlreadySee,MessageCenterData centerData, BaseMessageHolder baseMessageHolder, int position,long timeStamp);

	/*点击name命令*/
	void onBaseNameClick();

	/*点击头像命令*/
	void onHeadClick();
}
