/*
 * Lists notice attachments as numbered rows, each with a name and a delete button whose visibility
 * follows a flag. The adapter is itself the click listener for every delete button. It hands each
 * click on to one outside listener, which can read the clicked row's index from the view's tag.
 */
package cn.com.talrenor.fra_work.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;

import java.util.List;

public class ESFilesAdapter extends MyBaseAdapter<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> implements View.OnClickListener {

    private ImageView ivDelete;
    private View.OnClickListener listener;
    private boolean isShow;
    private TextView tvFileSize;

    public ESFilesAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_notice_files, i);

        TextView tvFujian = (TextView) holder.getView(R.id.tv_fujian);
        tvFileSize = (TextView) holder.getView(R.id.tv_file_size);
        TextView tvFileName = (TextView) holder.getView(R.id.tv_file_name);
        ivDelete = (ImageView) holder.getView(R.id.iv_delete_file);//删除按钮

        ivDelete.setOnClickListener(this);
        // The tag holds the row index as an Integer, which is how the single shared listener tells
        // rows apart.
        ivDelete.setTag(i);

        ESNoticeDetailBean.ResultEntity.NoticeFileListEntity noticeFileListEntity = list.get(i);
        // Labels are one-based, so the row at i = 0 reads 附件1：.
        tvFujian.setText("附件" + (i + 1) + "：");
        tvFileName.setText(noticeFileListEntity.getFileName());
        tvFileSize.setText("");
        if (this.isShow) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only when rows are next bound, so the caller must refresh the list to change
     * rows already shown.
     */
    public void setShowCha(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
