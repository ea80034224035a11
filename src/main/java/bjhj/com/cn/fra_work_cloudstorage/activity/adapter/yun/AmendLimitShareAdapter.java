package bjhj.com.cn.fra_work_cloudstorage.activity.adapter.yun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.ShareLimitBean;

import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;

import com.hyphenate.easeui.utils.GlideUtls;

import java.util.List;

/**
 * One permission tier of a shared folder (编辑共享权限): position 0 is the add icon, then one
 * colleague per ShareLimitBean (round head and name). Every tap goes to the callback with its
 * adapter position, so the caller treats 0 as "add" and position - 1 as the list index to remove.
 */
public class AmendLimitShareAdapter extends RecyclerView.Adapter<AmendLimitShareAdapter.ViewHolder> {

    private Context context;
    private List<ShareLimitBean> list;
    private LayoutInflater inflater;
    private CallBackItemLisenter callBackItemLisenter;

    public AmendLimitShareAdapter(Context context, List<ShareLimitBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBackItemLisenter(CallBackItemLisenter callBackItemLisenter) {
        this.callBackItemLisenter = callBackItemLisenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_amend_limit_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == 0) {
            holder.ivHead.setImageResource(R.mipmap.icon_image_add_gray);
            holder.tvName.setText("添加");
        } else {
            ShareLimitBean bean = list.get(position - 1);
            String head = bean.getHeadStr();
            if (head == null || head.isEmpty()) {
                holder.ivHead.setImageResource(R.mipmap.app_head_default);
            } else {
                GlideUtls.glideCircle(context, head, holder.ivHead);
            }
            holder.tvName.setText(bean.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackItemLisenter != null) {
                    // Read at click time, so rows shifted by a removal report where they are now.
                    callBackItemLisenter.onItemLisenter(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The add icon comes first, so an empty tier still shows one item.
        return (list == null ? 0 : list.size()) + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_share_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_share_name);
        }
    }
}
