/*
 * RecyclerView adapter for reminder messages. Each item's getType picks one of three holder and
 * custom-view pairs. manageHolder first fills the fields every holder shares: the unread point,
 * base text, icon, time, detail flag and click handler. It then casts to the concrete holder and
 * fills the content for that type. A click handler is attached only after
 * setOnMessageItemClickListener has supplied a listener.
 */
package cn.com.talrenor.lib_utils.adapter.messagecenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.talrenor.lib_utils.bean.httpbean.ESMessageRemindBean;
import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import cn.com.talrenor.lib_utils.holder.messagecenter.BaseMessageHolder;
import cn.com.talrenor.lib_utils.holder.messagecenter.CheckViewHolder;
import cn.com.talrenor.lib_utils.holder.messagecenter.ImageShowViewHolder;
import cn.com.talrenor.lib_utils.holder.messagecenter.OnlyTxtViewHolder;
import cn.com.talrenor.lib_utils.interfaces.messagecenter.MessageCenterItemClickListener;
import cn.com.talrenor.lib_utils.utils.HtmlUtils;
import cn.com.talrenor.lib_utils.view.messagecenter.CheckMessageView;
import cn.com.talrenor.lib_utils.view.messagecenter.ImageMessageView;
import cn.com.talrenor.lib_utils.view.messagecenter.TextMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序消息
 */

public class MessageRemindAdapter extends RecyclerView.Adapter<BaseMessageHolder> {
    /**
     * These values must match what ListEntity.getType returns, because getItemViewType passes that
     * value straight to onCreateViewHolder.
     */
    public static final int TYPE_CHECK = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_ADD_IMAGE = 3;
    /**
     * The constructor replaces this with the caller's list and keeps it by reference, so later
     * changes the caller makes to that list are what get bound.
     */
    private List<ESMessageRemindBean.ResultEntity.ListEntity> listData = new ArrayList<>();
    private Context context;
    private MessageCenterItemClickListener itemListener;

    public MessageRemindAdapter(List<ESMessageRemindBean.ResultEntity.ListEntity> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type is the item's own type field. For example, an item whose getType is 2 is
        // built as a TextMessageView inside an OnlyTxtViewHolder.
        return listData != null ? listData.get(pos).getType() : 0;
    }

    @Override
    public BaseMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMessageHolder holder = null;
        // Each holder wraps a view built in code with the adapter's context rather than one
        // inflated from a layout.
        if (viewType == TYPE_CHECK) {
            holder = new CheckViewHolder(new CheckMessageView(context));
        } else if (viewType == TYPE_TEXT) {
            holder = new OnlyTxtViewHolder(new TextMessageView(context));
        } else if (viewType == TYPE_ADD_IMAGE) {
            holder = new ImageShowViewHolder(new ImageMessageView(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMessageHolder holder, int position) {
        manageHolder(holder, position);
    }


    /**
     * Binds one row. The casts further down hold because getItemViewType returns the same type
     * that onCreateViewHolder used to build this holder.
     */
    public void manageHolder(final BaseMessageHolder holder, int position) {

        ESMessageRemindBean.ResultEntity.ListEntity dataBean = listData.get(position);
        if (dataBean != null) {
            // typeData may be null. In that case the base text falls back to the item's title and
            // the branches below use the generic gray title and detail label.
            MessageCenterData typeData = dataBean.getTypeData();
            //判断消息是否已读
            holder.controlPoint(dataBean.getViewState() == 0);

            if (typeData != null) {
                // When typeData is present, its model description replaces the item title as the
                // base text.
                holder.setBaseData(typeData.getModelDescription(),
                        dataBean.getIconUrl(), dataBean.getCreatedTime(), dataBean.isHaveDetail());
            } else {
                holder.setBaseData(dataBean.getTitle(),
                        dataBean.getIconUrl(), dataBean.getCreatedTime(), dataBean.isHaveDetail());
            }
            // The first argument is true once viewState is non-zero, which lets the holder tell
            // viewed messages from new ones. No handler is attached while itemListener is null.
            if (itemListener != null) {
                holder.setOnItemClickListener(dataBean.getViewState() != 0, itemListener, typeData, holder, dataBean.getId(), dataBean.getAppId());
            }
            if (getItemViewType(position) == TYPE_CHECK) {
                CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
                // HTML tags are stripped from the content before it is shown.
                checkViewHolder.setTvCheckContent(HtmlUtils.delHTMLTag(dataBean.getContent()));
                checkViewHolder.setBooleanDetail(dataBean.isHaveDetail());
                // Status values 1 to 3 set a fixed title and color, and 4 uses the item's own
                // title in gray. Any other status sets nothing here, so the title, color and link
                // label stay as the holder last had them.
                if (typeData != null) {
                    /*//1为未通过（标题红色），
                              2.通过（绿色），
                              3，待审核（蓝色），
                              4其他消息通知（通用灰色）*/
                    if (typeData.getType() == 1) {
                        checkViewHolder.setTitleColor(Color.parseColor("#d0021b"));
                        checkViewHolder.setTvCheckTitle("审核未通过");
                        checkViewHolder.setTvCheckMore("查看详情>>");
                    } else if (typeData.getType() == 2) {
                        checkViewHolder.setTitleColor(Color.parseColor("#00af18"));
                        checkViewHolder.setTvCheckTitle("审核通过");
                        checkViewHolder.setTvCheckMore("查看详情>>");
                    } else if (typeData.getType() == 3) {
                        checkViewHolder.setTitleColor(Color.parseColor("#03a9f4"));
                        checkViewHolder.setTvCheckTitle("等待审核");
                        checkViewHolder.setTvCheckMore("查看详情>>");
                    } else if (typeData.getType() == 4) {
                        checkViewHolder.setTitleColor(Color.parseColor("#4a4a4a"));
                        checkViewHolder.setTvCheckTitle(dataBean.getTitle());
                        checkViewHolder.setTvCheckMore("查看详情>>");
                    }
                } else {
                    // With no typeData, a check row looks like status 4: gray color and the item's
                    // own title.
                    checkViewHolder.setTitleColor(Color.parseColor("#4a4a4a"));
                    checkViewHolder.setTvCheckTitle(dataBean.getTitle());
                    checkViewHolder.setTvCheckMore("查看详情>>");
                }

            } else if (getItemViewType(position) == TYPE_TEXT) {
                // Text rows always use the gray color and the item's own title, whatever their
                // typeData holds.
                OnlyTxtViewHolder txtViewHolder = (OnlyTxtViewHolder) holder;
                txtViewHolder.setTvCheckContent(HtmlUtils.delHTMLTag(dataBean.getContent()));
                txtViewHolder.setTitleColor(Color.parseColor("#4a4a4a"));
                txtViewHolder.setTvCheckTitle(dataBean.getTitle());
                txtViewHolder.setBooleanDetail(dataBean.isHaveDetail());
                if (typeData != null) {
                    //判断是不是问卷调查，
                    if (typeData.getModelId() != null) {
                        // For example, a modelId of "naire" gets the answer-questionnaire label. A
                        // null modelId, any other value or a missing typeData gets the generic
                        // detail label.
                        if (typeData.getModelId().equals("naire")) {
                            txtViewHolder.setTvCheckMore("去答卷>>");
                        } else {
                            txtViewHolder.setTvCheckMore("查看详情>>");
                        }
                    } else {
                        txtViewHolder.setTvCheckMore("查看详情>>");
                    }
                } else {
                    txtViewHolder.setTvCheckMore("查看详情>>");
                }
            }

        }
    }

    /**
     * The listener is read in manageHolder, so it applies only to rows bound after this call.
     */
    public void setOnMessageItemClickListener(MessageCenterItemClickListener listener) {
        itemListener = listener;
    }

}
