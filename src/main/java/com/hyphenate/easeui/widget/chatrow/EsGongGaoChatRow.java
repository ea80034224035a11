/*
 * Chat row that inflates a layout chosen by message direction and binds five text views. On set-up
 * it shows a fixed avatar shape, a fixed nickname label and the message's content attribute.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EsGongGaoChatRow extends EaseChatRowText {

	private TextView tvGonggao;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCreateer;
	private TextView tvTime;
	
	private String content="";

	public EsGongGaoChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	@Override
	protected void onInflateView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.es_chat_row_received_gonggao : R.layout.es_chat_row_send_gonggao, this);
	}
	@Override
	protected void onFindViewById() {
		tvGonggao= (TextView) findViewById(R.id.tv_gonggao);
		tvTitle= (TextView) findViewById(R.id.tv_zixun_title);
		tvContent= (TextView) findViewById(R.id.tv_zixun_content);
		tvCreateer= (TextView) findViewById(R.id.tv_creater);
		tvTime= (TextView) findViewById(R.id.tv_time);
		isShowDiy=true;
	}

	@Override
	public void onSetUpView() {
		if(message!=null){
			content=message.getStringAttribute("message_attr_neirong","");

			// The avatar and nickname views are null-checked, but tvContent is not, so both
			// layouts must contain tv_zixun_content.
			if(userAvatarView!=null){
				userAvatarView.setImageResource(R.drawable.shape_chatrow_zixun);
			}

			if(usernickView!=null){
				usernickView.setVisibility(View.VISIBLE);
				usernickView.setText("公告");
			}

			// With the empty default, a message without the attribute shows blank content.
			tvContent.setText(content);

			handleTextMessage();
		}
	}


}
