/*
 * Chat row that inflates a layout chosen by message direction, binds three text lines, and on
 * set-up applies a fixed avatar shape and a fixed nickname label. The three lines get fixed
 * literal text rather than values from the message, so every row of this type reads the same.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EsXiTongTiShiChatRow extends EaseChatRowText {

	private TextView tvGonggao;
	private TextView tvTitle;
	private TextView tvContent;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;
	private TextView tvCreateer;
	private TextView tvTime;
	private ImageView ivImageContent;
	
	private String content="";

	public EsXiTongTiShiChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	@Override
	protected void onInflateView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.es_chat_row_received_xitongtishi : R.layout.es_chat_row_send_xitongtishi, this);
	}
	@Override
	protected void onFindViewById() {
		// Only the three numbered content views are bound here; the other view fields stay null.
		tvContent1 = (TextView) findViewById(R.id.tv_content_1);
        tvContent2 = (TextView) findViewById(R.id.tv_content_2);
        tvContent3 = (TextView) findViewById(R.id.tv_content_3);
		isShowDiy=true;
	}

	@Override
	public void onSetUpView() {
		if(message!=null){
            content = message.getStringAttribute("message_attr_neirong", "");

            // The avatar and nickname views are null-checked, but the three content views are not,
            // so both layouts must define tv_content_1 to tv_content_3.
            if (userAvatarView != null) {
                userAvatarView.setImageResource(R.drawable.shape_chatrow_xitongtishi);
            }

            if (usernickView != null) {
                usernickView.setVisibility(View.VISIBLE);
                usernickView.setText("系统提示");
            }

            tvContent1.setText("云平台安全提醒：你的云平台账号于2017-09-30 10:07 在另一个设备登陆。");
            tvContent2.setText("登录设备：NX507J");
            tvContent3.setText("登录方式：手机号码和短信验证码如果这不是您本人的操作，您的云平台账号可能已经泄漏。请及时修改密码。");

			handleTextMessage();
		}
	}


}
