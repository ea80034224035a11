/*
 * Check-type message card. After the base constructor builds the shared frame, initCheckView
 * inflates message_check into llBaseContent and finds the title, content and "more" labels. The
 * setters then fill or hide those labels.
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
 * 描述：消息中心， 检查模板
 */

public class CheckMessageView extends ESBaseNoticeView {

    private TextView tvCheckTitle, tvCheckContent, tvCheckMore;

    public CheckMessageView(Context context) {
        super(context);
        initCheckView(context);
    }

    public CheckMessageView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCheckView(context);
    }

    private void initCheckView(Context context) {
         // llBaseContent has been set by the base constructor, which has returned by now.
         // Inflating with it as the parent attaches the layout and returns the container, so the
         // lookups search it.
         View checkView = View.inflate(context, R.layout.message_check, llBaseContent);

        tvCheckTitle = (TextView) checkView.findViewById(R.id.tv_content_title);
        tvCheckContent = (TextView) checkView.findViewById(R.id.tv_ontent);
        tvCheckMore = (TextView) checkView.findViewById(R.id.tv_more);
    }
    public void setTvCheckTitle(String title) {
        if (title != null)
            tvCheckTitle.setText(title);
    }
    public void setTitleColor(int titleColor){

           // setTextColor takes a color value, not a resource id.
           if (tvCheckTitle!=null){
               tvCheckTitle.setTextColor(titleColor);
           }
    }

    public void setTvCheckContent(String content) {
        // Null or empty content hides the label with GONE so it takes no space; any non-empty text
        // shows it again.
        if (content != null&&!content.isEmpty()) {
            tvCheckContent.setVisibility(VISIBLE);
            tvCheckContent.setText(content);
        }else{
            tvCheckContent.setVisibility(GONE);
        }
    }

    public void setTvCheckMore(String more) {
        // Null or empty text keeps whatever the label already shows.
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
