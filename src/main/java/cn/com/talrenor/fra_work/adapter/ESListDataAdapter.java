package cn.com.talrenor.fra_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeListBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;

import java.util.List;

/**
 * Shows one row per notice plus a single footer row that is always last, even when the list is
 * empty.
 */
public class ESListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Values accepted by changeMoreStatus to choose the footer text or hide the footer.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MOERE_DATA = 2;
    /**
     * View types 3 and 4 are only compared with getItemViewType and never with the load status
     * values 0 to 2.
     */
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;
    private Context context;
    private final LayoutInflater inflater;
    private List<ESNoticeListBean.ResultEntity.ListEntity> listData;
    private int load_more_status;
    public ESListDataAdapter(List<ESNoticeListBean.ResultEntity.ListEntity> data, Context context) {
        this.listData = data;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_COMMON or TYPE_FOOTER, so the holder is set on every
        // path that is actually used.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_COMMON) {
            View view = inflater.inflate(R.layout.layout_notice_list, parent, false);
            holder = new NoticeViewHolder(view);
            // Only notice rows are clickable; the footer gets a position tag but no listener.
            view.setOnClickListener(this);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.app_loading_more, parent, false);

            holder = new FootViewHolder(view);
        }

        return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            // Positions before the footer map directly onto listData indexes.
            ESNoticeListBean.ResultEntity.ListEntity listEntity = listData.get(position);
            String title = listEntity.getTitle();
            Spanned tit;
            // An important notice gets a blue prefix. The title text is placed inside the markup
            // as it is, so Html.fromHtml renders any tags it contains.
            if (listEntity.getImportant() == 1) {
                tit = Html.fromHtml("<font color=#3997F9 size = 16>重要：</font>" +
                        "<font color=#333333 size = 16>" + title + "</font>");
            } else {
                tit = Html.fromHtml("<font color=#333333 size = 16>" + title + "</font>");
            }

            // An unread notice shows the red point, and the title moves 11dp right to clear it.
            // New params on every bind reset the margin of recycled rows.
            if (listEntity.getViewState() == 1) {
                noticeViewHolder.redPoint.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpText.setMargins(DensityUtil.dip2px(context, 11), 0, 0, 0);
                noticeViewHolder.tvTitle.setLayoutParams(lpText);
            } else {
                noticeViewHolder.redPoint.setVisibility(View.GONE);
                LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpText.setMargins(0, 0, 0, 0);
                noticeViewHolder.tvTitle.setLayoutParams(lpText);
            }
            noticeViewHolder.tvTitle.setText(tit);
            noticeViewHolder.tvContent.setText(listEntity.getIntro());
            // Notice type 2 shows the company name; every other type shows the creator's name.
            if (listEntity.getNoticeType() == 2) {
                noticeViewHolder.tvDepart.setText(listEntity.getCompanyName());
            } else {
                noticeViewHolder.tvDepart.setText(listEntity.getCreatedUname());
            }
            // A publish time of 0 falls back to the creation time.
            noticeViewHolder.tvTime.setText(ESDateUtil.getStandardDate(listEntity.getPublishTime ()==0?listEntity.getCreatedTime ():listEntity.getPublishTime ()));
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Any other status leaves the footer as it was last bound.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case NO_MOERE_DATA:
                    footViewHolder.hindView();
                    break;
            }
        }
        // onClick reads this tag back as the adapter position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The + 1 is the footer row: 10 notices give 11 items.
        return listData.size () + 1;
    }

    /**
     * 在这里判断是否需要上拉加载更多Item
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With 10 notices, position 10 is the footer and positions 0 to 9 are notices.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_COMMON;
        }
    }


    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClickListener(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemListener listener) {
        this.listener = listener;
    }

    private OnItemListener listener;

    public interface OnItemListener {
        void onItemClickListener(View v, int position);
    }

    /**
     * Rebinds every row, not only the footer, so notices re-render too.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView redPoint;
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvDepart;
        private final TextView tvTime;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_red_point);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDepart = (TextView) itemView.findViewById(R.id.tv_depart);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    //定义ViewHolder类，内部有TextView对象
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;

        private View view;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        //当分页结束时，调用此方法隐藏FootView
        public void hindView() {
            // Besides GONE, the height is set to 0.5dp so the hidden footer takes almost no space.
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        //开始加载，显示foot
        public void showView() {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The footer height comes from an integer resource in dp and is converted to pixels
            // here.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }
}
