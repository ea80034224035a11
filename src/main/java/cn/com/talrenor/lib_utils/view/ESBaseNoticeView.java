/*
 * Message-center card that inflates the shared base_message layout into itself: a time line, a
 * head image with a name, a red dot and a content container. Subclasses call a super constructor
 * first and then inflate their own layout into llBaseContent, which initView has already found by
 * that point. Callers fill the card through the setters. setOnBaseItemClickListener routes name,
 * head and content taps to one listener.
 */
package cn.com.talrenor.lib_utils.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import cn.com.talrenor.lib_utils.holder.messagecenter.BaseMessageHolder;
import cn.com.talrenor.lib_utils.interfaces.messagecenter.MessageCenterItemClickListener;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

/**
 * 描述：消息中心，自定义模板，
 * 顶部时间，head+name,中间自定义部分，暂且预留LinearLayout处理Textview
 */

public class ESBaseNoticeView extends LinearLayout {
    /**
     * 顶部base部分
     */
    private TextView tvBaseTime, tvBaseName,tvRedPoint;
    private ImageView ivBaseHead;
    /**
     * 这部分自定义处理，传一个view容器
     */
    public LinearLayout llBaseContent;

    /**
     * Assigned in each constructor before initView is called, because initView uses it to inflate
     * the base layout.
     */
    public final LayoutInflater inflater;
    private boolean isHaveDetail;
    private MessageCenterItemClickListener itemListener;
    /**
     * Kept from initView for the Glide calls in setBaseHead.
     */
    private Context context;

    public ESBaseNoticeView( Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    public ESBaseNoticeView( Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    /**
     * The listener is stored in a field that is read at click time, so a later call swaps it for
     * all three views. The item arguments are captured per call and passed on when the content is
     * clicked.
     */
    public void setOnBaseItemClickListener(final boolean isAlrealySee, final MessageCenterItemClickListener listener,
                                           final MessageCenterData data, final BaseMessageHolder holder, final int id, final long appId) {
        itemListener = listener;
        if (tvBaseName != null)
            tvBaseName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onBaseNameClick();
                }
            });

        if (ivBaseHead != null)
            ivBaseHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onHeadClick();
                }
            });
        if (llBaseContent != null)
            llBaseContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onNewsItemClick(isAlrealySee, data, holder, id, appId);
                }
            });
    }

    private void initView(Context context) {
        this.context=context;
        // Inflating with this view as the root attaches the layout to it, and the lookups below
        // search that tree.
        View baseView = inflater.inflate(R.layout.base_message, this);
        tvBaseTime = (TextView) baseView.findViewById(R.id.tv_base_time);
        ivBaseHead = (ImageView) baseView.findViewById(R.id.iv_base_head);
        tvBaseName = (TextView) baseView.findViewById(R.id.tv_base_name);
        llBaseContent = (LinearLayout) baseView.findViewById(R.id.ll_base_content);
        tvRedPoint=baseView.findViewById(R.id.tv_red_point);
        // The red dot starts hidden. INVISIBLE keeps its space, so the layout does not shift when
        // controlPoint shows it.
        tvRedPoint.setVisibility(INVISIBLE);
    }

    public void controlPoint(boolean b){
        if (b){
            tvRedPoint.setVisibility(VISIBLE);
        }else {
            tvRedPoint.setVisibility(INVISIBLE);
        }
    }

    public void setTvBaseTime(long time) {
        // The time view is shown whenever a time is set, with its text built from that time by
        // NewDateUtils.getMillon.
        tvBaseTime.setVisibility(VISIBLE);
        tvBaseTime.setText(NewDateUtils.getMillon(time));

    }

    public void setBaseHead(String url) {//添加头像
        // TextUtils.isEmpty treats null and empty strings alike. Both fall back to the bundled
        // icon_xxzx drawable, with the same rounded style as a URL.
        if(TextUtils.isEmpty(url)){
            GlideUtls.glideCommonRound(context, R.drawable.icon_xxzx, ivBaseHead);
        }else{
            GlideUtls.glideCommonRound(context,url,ivBaseHead);
        }

    }

    public void setBaseName(String name) {
        // A null name leaves the previous text in place.
        if (name != null)
            tvBaseName.setText(name);
    }

    public void setHaveDetail(boolean haveDetail) {
        isHaveDetail = haveDetail;
    }
}
