/*
 * Chat row for a card-style message: it inflates a layout chosen by message direction, binds the
 * head, name, code image and footer views, and on set-up fills the head and name from message
 * attributes. Taps on the code image are passed, with the message, to the row's item click
 * listener.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.GlideUtls;

public class EsMingCardChatRow extends EaseChatRowText {

	public EsMingCardChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.es_chat_row_received_mingpian : R.layout.es_chat_row_send_mingpian, this);
	}

	private ImageView ivMingCardHead;
	private TextView tvMingCardName;
	private ImageView ivZxing;
	private TextView tvBottom;

    private String name;//发送的昵称
    private String userface;//发送者头像
	private String content;//发送者内容




	@Override
	protected void onFindViewById() {
        ivMingCardHead= (ImageView) findViewById(R.id.iv_mingcard_head);
		tvMingCardName= (TextView) findViewById(R.id.tv_mingcard_name);
		ivZxing= (ImageView) findViewById(R.id.iv_zxing);
		tvBottom= (TextView) findViewById(R.id.tv_bottom);
		isShowDiy=true;
		initListener();
	}

	private void initListener() {
	}

	@Override
	public void onSetUpView() {
		if(message!=null){
			message.getBody();
			// Both attributes default to empty strings, so a message without them shows a blank
			// name and gives GlideUtls.glideCircle an empty source.
			name = message.getStringAttribute("message_attr_mingpian_name", "");
			userface = message.getStringAttribute("message_attr_mingpian_face", "");

			GlideUtls.glideCircle(context,userface,ivMingCardHead);

			tvMingCardName.setText(name);


			// Each set-up replaces the previous listener. The listener reads the message field at
			// tap time and does nothing when no item click listener is set.
			ivZxing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClickListener!=null){
						itemClickListener.onMingCardZxingClick(message);
					}
				}
			});

			handleTextMessage();
		}
	}

	@Override
	protected void onBubbleClick() {
		super.onBubbleClick();
	}
}
