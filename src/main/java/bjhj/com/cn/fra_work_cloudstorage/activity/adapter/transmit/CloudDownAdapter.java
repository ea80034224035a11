/*
 * Binds CloudDownInfo download records into item_transmit rows, each showing the file name and a
 * type icon chosen from the name. The download state decides what else appears: either the
 * progress area (state 1) or a status text (states 0, 2, 3). A retry button appears only on
 * failure (3) and a done mark only on success (2). Button clicks go to a CloudRightButtonListener
 * along with the row position and the state captured when the row was bound, so the receiver can
 * branch on that state.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.CloudRightButtonListener;

import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.litepal.CloudDownInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输列表
 */
public class CloudDownAdapter extends MyBaseAdapter<CloudDownInfo> {
    private List<View> viewList = new ArrayList<>();

    public CloudDownAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_transmit, position);
        ImageView ivHead = holder.getView(R.id.iv_file_head);//图片
        ImageView ivCompleteOk = holder.getView(R.id.iv_complete_ok);//完成了
        TextView tvFileName = holder.getView(R.id.tv_file_name);//文件的名字
        TextView tvStateButton = holder.getView(R.id.tv_state_button);//左下角的按钮
        TextView tvStateShow = holder.getView(R.id.tv_state_show);//右下角的状态
        ProgressBar progressBar = holder.getView(R.id.progress_bar);//进度条
        TextView tvFileInfo = holder.getView(R.id.tv_file_info);//已下载的大小
        LinearLayout llPushingInfo = holder.getView(R.id.ll_pushing_info);//下载中会显示下面的 进度
        //注意，有三部分进度，其中只会显示一部分
        //1 进行中的
        //2 结果
        //3 按钮
        //设置数据
        CloudDownInfo pushInfo = list.get(position);
        // The shown name goes through FileUtil.getFileName, while the icon on the next line is
        // chosen from the raw stored name.
        tvFileName.setText(FileUtil.getFileName(pushInfo.getFileName()));//文件名字
        FileTypeIconUtils.setFileIcon(pushInfo.getFileName(), ivHead);

        // Each branch sets the visibility of all four state views, so a row reused from another
        // state is fully reset. A state outside 0 to 3 changes none of them and keeps what the
        // reused row last showed.
        if (pushInfo.getDownState() == 2) {//已下载成功
            llPushingInfo.setVisibility(View.GONE);
            tvStateShow.setVisibility(View.VISIBLE);
            tvStateShow.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
            // The size is read from the local file at the getOutUrlStr path. The date comes from
            // ESDateUtil.getNowDate when the row is drawn, not from the record.
            tvStateShow.setText(FileSizeUtil.getAutoFileOrFilesSize(getOutUrlStr(pushInfo.getFileName())) + "  " + ESDateUtil.getNowDate());//大小，时间
            tvStateButton.setVisibility(View.GONE);
            ivCompleteOk.setVisibility(View.VISIBLE);
        } else if (pushInfo.getDownState() == 0) {//等待下载
            tvStateShow.setVisibility(View.VISIBLE);
            llPushingInfo.setVisibility(View.GONE);
            tvStateShow.setText("等待下载");
            tvStateButton.setVisibility(View.GONE);
            tvStateShow.setTextColor(context.getResources().getColor(R.color.color_757575));
            ivCompleteOk.setVisibility(View.GONE);
        } else if (pushInfo.getDownState() == 1) {//正在下载
            llPushingInfo.setVisibility(View.VISIBLE);
            tvStateShow.setVisibility(View.GONE);
            tvStateButton.setVisibility(View.GONE);
            ivCompleteOk.setVisibility(View.GONE);

            // A null size leaves tvFileInfo with its previous text, which may belong to another
            // record if the row was reused. The progress value is written either way.
            if (pushInfo.getDownSize() != null) {
                tvFileInfo.setText(pushInfo.getDownSize());
            }
            progressBar.setProgress(pushInfo.getProgress());//设置进度
        } else if (pushInfo.getDownState() == 3) {//下载失败
            llPushingInfo.setVisibility(View.GONE);
            tvStateButton.setVisibility(View.VISIBLE);
            // Only the failure state makes the button visible and labels it for a retry, coloured
            // apart from the red status text.
            tvStateButton.setText("重新下载");
            tvStateShow.setVisibility(View.VISIBLE);
            tvStateShow.setText("下载失败");
            tvStateShow.setTextColor(context.getResources().getColor(R.color.color_d0021b));
            tvStateButton.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
            ivCompleteOk.setVisibility(View.GONE);
        }
        // A listener is attached in every state, even though the button is visible only in state
        // 3. It carries the state so the receiver can branch on it.
        tvStateButton.setOnClickListener(new RightButtonClick(position, tvStateButton, pushInfo.getDownState()));
        return holder.getConvertView();
    }

    /**
     * Builds the local path of a download as AppContent.DOWN_FILE followed directly by the name,
     * with no separator added, so the prefix has to supply one. For example, a prefix "/d/" and
     * name "a.pdf" give "/d/a.pdf".
     */
    private String getOutUrlStr(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppContent.DOWN_FILE);
        sb.append(name);
        return sb.toString();
    }
    //按钮的点击统一交给监听，并带上当前的状态

    private CloudRightButtonListener listener;

    /**
     * Read on each click, so setting it after rows are drawn still works; while it is null, button
     * clicks do nothing.
     */
    public void setRightButtonListener(CloudRightButtonListener listener) {
        this.listener = listener;
    }

    //自定义右下角的按钮
    private class RightButtonClick implements View.OnClickListener {
        /**
         * Position, button and state as they were when the row was bound; a later state change is
         * not seen until getView runs again.
         */
        private int position;
        private int downState;
        private TextView tvStateButton;

        public RightButtonClick(int position, TextView tvStateButton, int downState) {
            this.position = position;
            this.downState = downState;
            this.tvStateButton = tvStateButton;
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener the click is dropped.
            if (listener != null) {
                listener.callBack(position, tvStateButton, downState);
            }
        }
    }


}
