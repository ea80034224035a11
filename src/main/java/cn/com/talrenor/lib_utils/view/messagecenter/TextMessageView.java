/*
 * Text message card. It inflates the same message_check layout as CheckMessageView into
 * llBaseContent after the base constructor, then colors the content text with
 * dynamic_detail_time_999. Its setters fill the title, content and "more" labels, hiding the
 * content when it is empty and showing "more" only for messages with details.
 */
package cn.com.talrenor.lib_utils.view.messagecenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.view.ESBaseNoticeView;

/**
 * 描述：消息中心， 文本模板
 */

public class TextMessageView extends ESBaseNoticeView {
    private TextView tvCheckTitle, tvCheckContent, tvCheckMore;

    public TextMessageView(Context context) {
        super(context);
        initCheckView(context);
    }


    public TextMessageView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCheckView(context);
    }

    private void initCheckView(Context context) {
       // llBaseContent already exists from the base constructor. The inflated layout is attached
       // to it, and the returned container is searched below.
       View checkView = View.inflate(context, R.layout.message_check, llBaseContent);
        tvCheckTitle = (TextView) checkView.findViewById(R.id.tv_content_title);
        tvCheckContent = (TextView) checkView.findViewById(R.id.tv_ontent);
        tvCheckMore = (TextView) checkView.findViewById(R.id.tv_more);
        // Sets the content text color from a resource, which CheckMessageView leaves as its layout
        // defines it.
        tvCheckContent.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
    }

    public void setTvCheckTitle(String title) {
        if (title != null)
            tvCheckTitle.setText(title);
    }

    public void setTitleColor(int titleColor){

           // titleColor is a color value, not a resource id.
           if (tvCheckTitle!=null){
               tvCheckTitle.setTextColor(titleColor);
           }
    }


    public void setTvCheckContent(String content) {
        // Null or empty content hides the label with GONE so it takes no space.
        if (content != null&&!content.isEmpty()) {
            tvCheckContent.setVisibility(VISIBLE);
            tvCheckContent.setText(content);
        }else{
            tvCheckContent.setVisibility(GONE);
        }
    }

    public void setTvCheckMore(String more) {
        // Null or empty text keeps the label's current text.
        if (more != null&&!more.isEmpty())
            tvCheckMore.setText(more);
    }

    public void setBooleanDetail(boolean isHaveDetail){
        // Shows the "more" label when the message has details, and removes it from the layout
        // otherwise.
        if (isHaveDetail){
            tvCheckMore.setVisibility(VISIBLE);
        }else {
            tvCheckMore.setVisibility(GONE);
        }
    }



}
