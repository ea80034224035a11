/*
 * Binds BjkjClassActivityListBean list entries to item_class_activity_bjkj rows showing a
 * thumbnail, creation time, title, content with HTML removed, and praise and comment counts. The
 * time appears as hours and minutes when the entry was created today and as a date otherwise. The
 * comment icon and count are hidden for entries that do not permit comments.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import java.util.List;

public class ClassActivityAdapter extends MyBaseAdapter<BjkjClassActivityListBean.ResultEntity.ListEntity> {
    public ClassActivityAdapter(Context context, List list) {
        super(context, list);
    }
    @Override

public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_class_activity_bjkj, position);
    ImageView ivPing= (ImageView) holder.getView(R.id.iv_ping);
    ImageView ivHead= (ImageView) holder.getView(R.id.iv_head);
    TextView tvTime= (TextView) holder.getView(R.id.tv_time);
    TextView tvName= (TextView) holder.getView(R.id.tv_name);
    TextView tvContent= (TextView) holder.getView(R.id.tv_content);
    TextView tvZanNum= (TextView) holder.getView(R.id.tv_zan_num);
    TextView tvPinglunNum= (TextView) holder.getView(R.id.tv_pinglun_num);
    BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = list.get(position);
    String thumbnailUrl = listEntity.getThumbnailUrl();//图片
    GlideUtls.glideCommon(context,thumbnailUrl,ivHead);

    listEntity.getPublishTime();
    long createdTime1 = listEntity.getCreatedTime();
    // The string from getDay serves both as the text shown for older entries and as the input that
    // isToday checks.
    String showDate = NewDateUtils.getDay(createdTime1);
    ESDateUtil.getNowDate3();
    boolean today = NewDateUtils.isToday(showDate);
    if (today) {
        tvTime.setText(NewDateUtils.getHHmm(createdTime1));
    } else {
        tvTime.setText(showDate);
    }

    String title = listEntity.getTitle();// 标题
    title=title==null?"":title;
    tvName.setText(title);
    String content = listEntity.getContent();
    // HTML is stripped first and null is replaced afterwards, so a null from either the bean or
    // deleteHtml still leaves the view blank.
    content=ESTextUtils.deleteHtml(content);
    content=content==null?"":content;
    tvContent.setText(content);
    // Counts are concatenated into strings because TextView.setText(int) would treat the number as
    // a string resource id.
    tvZanNum.setText(""+listEntity.getPraiseCount());
    tvPinglunNum.setText(""+listEntity.getCommentCount());
    // Both branches set visibility because rows are recycled. A permitComment of 0 hides the
    // comment icon and count, and any other value shows them.
    if (listEntity.getPermitComment()==0){
        ivPing.setVisibility(View.GONE);
        tvPinglunNum.setVisibility(View.GONE);
    }else {
        ivPing.setVisibility(View.VISIBLE);
        tvPinglunNum.setVisibility(View.VISIBLE);
    }



    return holder.getConvertView();
}
}
