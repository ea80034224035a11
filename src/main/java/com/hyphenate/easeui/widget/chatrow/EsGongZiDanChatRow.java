/*
 * Chat row that follows EsGongGaoChatRow's flow with its own layouts: direction picks the layout,
 * onFindViewById binds the views, and onSetUpView applies a fixed avatar, a fixed nickname label,
 * a fixed image and the message's content attribute.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EsGongZiDanChatRow extends EaseChatRowText {

	private TextView tvGonggao;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCreateer;
	private TextView tvTime;
	private ImageView ivImageContent;
	
	private String content="";

	public EsGongZiDanChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	@Override
	protected void onInflateView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.es_chat_row_received_gongzidan : R.layout.es_chat_row_send_gongzidan, this);
	}
	@Override
	protected void onFindViewById() {
		tvGonggao= (TextView) findViewById(R.id.tv_gonggao);
		tvTitle= (TextView) findViewById(R.id.tv_zixun_title);
		tvContent= (TextView) findViewById(R.id.tv_zixun_content);
		tvCreateer= (TextView) findViewById(R.id.tv_creater);
		tvTime= (TextView) findViewById(R.id.tv_time);
		ivImageContent= (ImageView) findViewById(R.id.iv_image);
		isShowDiy=true;
	}

	@Override
	public void onSetUpView() {
		if(message!=null){
			content=message.getStringAttribute("message_attr_neirong","");

			if(userAvatarView!=null){
				userAvatarView.setImageResource(R.drawable.shape_chatrow_gongzidan);
			}

			if(usernickView!=null){
				usernickView.setVisibility(View.VISIBLE);
				usernickView.setText("工资单");
			}

			// The check lets a layout without iv_image still be set up; when the view is present
			// it always gets the same drawable.
			if(ivImageContent!=null){
				ivImageContent.setImageResource(R.drawable.color_cursor);
			}

			// tvContent is used without a null check, so both layouts need tv_zixun_content; the
			// row then hands off to handleTextMessage from EaseChatRowText.
			tvContent.setText(content);

			handleTextMessage();
		}
	}


}
