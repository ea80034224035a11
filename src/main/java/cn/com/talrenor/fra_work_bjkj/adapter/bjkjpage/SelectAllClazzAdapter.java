/*
 * Lists classes in a ListView-style adapter, one ClazzSelectInfo per row with a round head image,
 * the grade and class names joined as the label, and a check mark for selected entries. Rows are
 * grouped under grade headers by comparing each entry's grade name with the previous entry's, so
 * the list must already be ordered by grade for each grade to get a single header.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.ClazzSelectInfo;
import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class SelectAllClazzAdapter extends MyBaseAdapter<ClazzSelectInfo> {
    private static final int TYPE_COMMENT = 0x01;
    private static final int TYPE_MORE = 0X02;

    public SelectAllClazzAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_selected_student, position);

        TextView tvSectionName = (TextView) holder.getView(R.id.tv_section_name);
        ImageView ivDuihao = (ImageView) holder.getView(R.id.iv_duihao);
        CircleImageView ivHead = (CircleImageView) holder.getView(R.id.iv_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);


        ClazzSelectInfo selectClazzBean = list.get(position);
        tvName.setText(selectClazzBean.getGradeName() + selectClazzBean.getClazzName());
        GlideUtls.glideCircle(context, selectClazzBean.getFace(), ivHead);

        // Example: grades A, A, B show a header at positions 0 and 2 only; the previous entry's
        // grade name must be non-null for the equals check to run.
        if (position == 0) {//第一个item
            tvSectionName.setVisibility(View.VISIBLE);
            tvSectionName.setText(selectClazzBean.getGradeName());
        } else if (list.get(position - 1).getGradeName().equals(list.get(position).getGradeName())) {
            tvSectionName.setVisibility(View.GONE);
        } else {
            tvSectionName.setVisibility(View.VISIBLE);
            tvSectionName.setText(selectClazzBean.getGradeName());
        }

        // Unselected rows hide the check mark entirely rather than showing an empty one.
        if (selectClazzBean.isSelected()) {
            ivDuihao.setVisibility(View.VISIBLE);
            ivDuihao.setImageResource(R.mipmap.icon_select_duihao);
        } else {
            ivDuihao.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }


}
