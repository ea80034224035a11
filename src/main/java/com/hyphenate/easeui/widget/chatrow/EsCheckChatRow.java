/*
 * Chat row for a check-type message: it picks a received or sent layout by message direction,
 * binds its views, then fills them from the message's check attribute. onFindViewById must run
 * before onSetUpView, since set-up uses the views it stores.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EsCheckChatRow extends EaseChatRowText {

	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_list_look;
	private ImageView iv_image;
	
	private String content;//内容

	public EsCheckChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		// Received messages get the received layout and any other direction gets the send layout;
		// the layout is inflated into the row itself.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.es_chat_row_received_check : R.layout.es_chat_row_send_check, this);
	}


	@Override
	protected void onFindViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_list_look = (LinearLayout) findViewById(R.id.ll_list_look);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		isShowDiy=true;
	}

	@Override
	public void onSetUpView() {
		if(message!=null){
			content=message.getStringAttribute("message_attr_check","");
			if(message.direct() == EMMessage.Direct.RECEIVE){
				// The attribute picks the avatar only on received rows: "1" and "2" each select a
				// fixed image, and any other value leaves the avatar unchanged.
				if(content.equals("1")){
					userAvatarView.setImageResource(R.mipmap.title_comm_back);
				}else if(content.equals("2")){
					userAvatarView.setImageResource(R.mipmap.title_com_add_book);
				}
			}

			tv_content.setText(content);
			// Clearing first stops repeated set-up calls from stacking entries, so each call
			// leaves exactly two inflated rows.
			ll_list_look.removeAllViews();
			for(int i=0;i<2;i++){
				View v=View.inflate(context, R.layout.layout_more_see, null);
				ll_list_look.addView(v);
			}

			handleTextMessage();
		}
	}


}
