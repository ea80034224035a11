/*
 * Shows each course as a name row, with a check mark present only on courses whose selected flag
 * is set. Changing the selection and refreshing the list are left to the caller.
 */
package cn.com.talrenor.fra_work.adapter.homework.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.httpbean.ESHomeWorkCourseBean;

import java.util.List;

public class SelectCourseAdapter extends MyBaseAdapter<ESHomeWorkCourseBean.ResultEntity> {

  private static final int TYPE_COMMENT = 1;
  private static final int TYPE_MORE = 2;

  public SelectCourseAdapter(Context context, List list) {
    super(context, list);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder =
        ViewHolder.get(context, convertView, parent, R.layout.item_course, position);
    ImageView ivDuihao = (ImageView) holder.getView(R.id.iv_duihao);

    TextView tvName = (TextView) holder.getView(R.id.tv_name);
    ESHomeWorkCourseBean.ResultEntity selectCourse = list.get(position);
    tvName.setText(selectCourse.getCurriculumName()==null?"":selectCourse.getCurriculumName());
    // Both branches set visibility. A reused row that showed a check for an earlier item therefore
    // loses it when the new item is not selected.
    if (selectCourse.isSelected()) {
      ivDuihao.setVisibility(View.VISIBLE);
      ivDuihao.setImageResource(R.mipmap.icon_select_duihao);//点燃对号
    } else {
      ivDuihao.setVisibility(View.GONE);
    }
    return holder.getConvertView();
  }
}
