/*
 * Feeds a list of class entries to a list view and adds one extra row after them. getCount reports
 * one more than the list size, and getView, getItem and getItemId all treat the last position as
 * that extra row. That row shows a fixed text, has no data item (null) and has id -1. The other
 * rows show a label built from the entry's year, grade and class, plus a check mark when the entry
 * is selected.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class SelectClazzAdapter extends MyBaseAdapter<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity>{
    private static final int TYPE_COMMENT=1;
    private static final int TYPE_MORE=2;
    /**
     * The list is a raw List, so entries are only cast to the element type when list.get is read
     * in getView.
     */
    public SelectClazzAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_selected_student, position);
        // 对各个控件进行赋值
        ImageView iv_duihao = (ImageView) holder.getView(R.id.iv_duihao);
        CircleImageView iv_head= (CircleImageView) holder.getView(R.id.iv_head);
        TextView tv_name=(TextView) holder.getView(R.id.tv_name);
        TextView tv_more=(TextView) holder.getView(R.id.tv_more);
        RelativeLayout rl_info=(RelativeLayout) holder.getView(R.id.rl_info);

       // Every position but the last maps to list.get(position). With 3 entries, positions 0 to 2
       // are classes and 3 is the extra row, and an empty list yields only the extra row.
       if(position!=getCount()-1){
           // Both kinds of row share one layout, so each branch sets the visibility of both
           // tv_more and rl_info. A reused view may come from the other kind of row.
           tv_more.setVisibility(View.GONE);
           rl_info.setVisibility(View.VISIBLE);
           SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity selectClazzBean=list.get(position);
           // Year, a fixed suffix, grade name and class name are joined with no separator between
           // them.
           tv_name.setText(selectClazzBean.getYear()+"届"+selectClazzBean.getGradeName()+selectClazzBean.getClassName());
           GlideUtls.glideCircle(context,"",iv_head);
           // The check mark is shown or hidden on every bind, so a reused row never keeps the mark
           // of an earlier entry.
           if(selectClazzBean.isSelected()){
               iv_duihao.setVisibility(View.VISIBLE);
               iv_duihao.setImageResource(R.mipmap.icon_select_duihao);
           }else {
               iv_duihao.setVisibility(View.GONE);

           }
       }else {
           // 最后一项为“查看更多”入口
           tv_more.setVisibility(View.VISIBLE);
           rl_info.setVisibility(View.GONE);
           tv_more.setText("查看全校班级空间");

       }


        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // getView depends on this extra count, so the list itself must hold only real entries and
        // no placeholder.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // The last row has no entry, so callers of getItem must handle null.
        if(position==getCount()-1){
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // -1 marks the extra row; every other position uses the id from the parent class.
        if(position==getCount()-1) return -1;
        return super.getItemId(position);
    }
}
