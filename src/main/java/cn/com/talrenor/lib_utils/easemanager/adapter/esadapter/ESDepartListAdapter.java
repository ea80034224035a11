/*
 * Shows a ListView of departments and people from a single list. A userId of -1 marks a department
 * row, which gets an arrow and a department name. Any other userId is a person row, with a rounded
 * face image and the name highlighted against searchStr. Clicks on the selection button and on the
 * arrow go to separately registered listeners. A Filter narrows the list by name and swaps the
 * adapter's list for the result.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *描述：部门列表的适配器
 */
public class ESDepartListAdapter extends MyBaseAdapter<ESGetDeptAndUserHttp.ResultEntity> implements Filterable{

    //是否有右侧的复选框
    private boolean canSelected = false;
    //选中状态监听
    private SelecteButtonListener listener;
    /**
     * Called from JianTouListener with the position captured when the row was built. If this is
     * null, arrow clicks are ignored.
     */
    private CallBackItemLisenter jiantouListener;
    private cn.com.talrenor.lib_utils.interfaces.FilterListener filterListener = null;
    private MyFilter filter;
    //传递过来的搜索字段
    private String searchStr = "";

    /**
     * Leaves canSelected false, so rows built by this adapter show no selection button.
     */
    public ESDepartListAdapter(Context context, List list) {
        super(context, list);
    }

    public ESDepartListAdapter(Activity esContext, List<ESGetDeptAndUserHttp.ResultEntity> deptList,
                             boolean canSelected) {
        super(esContext, deptList);
        this.canSelected = canSelected;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.company_list_adapter, i);
        ESContactItemLayout esContactLayout = (ESContactItemLayout) holder.getView(R.id.es_contact_layout);
        // Each getView call sets the button state and new listeners on a possibly recycled view,
        // so no listener from an earlier row carries over.
        esContactLayout.setHaveSelectedButton(canSelected);
        RelativeLayout ivSelectedButton = esContactLayout.getIvSelectedButton();
        // The listener captures isSelected as it is now, so the callback reports the state from
        // before the click. The adapter never changes isSelected, so the caller has to update the
        // entity and refresh the list.
        ivSelectedButton.setOnClickListener(new ESSelectedListener(list.get(i).isSelected()));
        // ESSelectedListener reads the position back from this tag. The arrow listener captures
        // the position in its constructor instead.
        ivSelectedButton.setTag(i);

        if (list.get(i).getUserId() == -1) {
            //表示部门
            esContactLayout.setNoLeftFace();
            ImageView rightJiantou = esContactLayout.setHaveRightJiantou();
            rightJiantou.setOnClickListener(new JianTouListener(i));

            esContactLayout.setItemName(list.get(i).getDeptName());
            esContactLayout.setSelectedState(list.get(i).isSelected());
        } else {

            //表示人员
            esContactLayout.setHaveFace();
            esContactLayout.setNoHaveRight();

            GlideUtls.glideRound(context, list.get(i).getUserFace(),
                    esContactLayout.getIvLeftFace());

            esContactLayout.setSelectedState(list.get(i).isSelected());

            TextView tvContactName= esContactLayout.getTvContactName();

            // Only person names are highlighted against searchStr. Department rows set their name
            // as plain text.
            ESTextUtils.setSearchTxt(list.get(i).getName(), searchStr, tvContactName);
        }

        return holder.getConvertView();
    }

    public void setSearchStr(String str){
        this.searchStr = str;
    }

    public void setOnSelectedListener(SelecteButtonListener listener) {
        this.listener = listener;
    }

    public void setJianTouListener(CallBackItemLisenter jiantouListener) {
        this.jiantouListener = jiantouListener;
    }

    public void setFilterListener(cn.com.talrenor.lib_utils.interfaces.FilterListener listener){
        this.filterListener = listener;
    }
    //----------------------------------------------------------------------------------------------

    @Override
    public Filter getFilter() {
        // The filter is made once and keeps the list held at this first call. After later
        // filtering replaces list, each new search still runs over that first full list.
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    class MyFilter extends Filter {
        private List<ESGetDeptAndUserHttp.ResultEntity> original = new ArrayList<>();
        public MyFilter(List<ESGetDeptAndUserHttp.ResultEntity> list) {
            this.original = list;
        }

        @Override
        protected FilterResults performFiltering (CharSequence constraint){
            FilterResults results = new FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<ESGetDeptAndUserHttp.ResultEntity> mList = new ArrayList<>();
                for (ESGetDeptAndUserHttp.ResultEntity s : original) {
                    //遍历原始数据
                    if (s.getName().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        //名称包含过滤字段（不区分大小写）则通过筛选
                        mList.add(s);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @Override
        protected void publishResults (CharSequence constraint, FilterResults results){
            List<ESGetDeptAndUserHttp.ResultEntity> lists = new ArrayList<>();
            if (results.values != null) {
                /* list 是List泛型数据，与原始数据一致即可，不一定是原始数据的原型 */
                lists.addAll((List<ESGetDeptAndUserHttp.ResultEntity>) results.values);
                list = (List<ESGetDeptAndUserHttp.ResultEntity>) results.values;
            }
            if (filterListener != null) {
                filterListener.getFilterData(lists);
            }
            //刷新数据集
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                //无效的数据集
                notifyDataSetInvalidated();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * 选中按钮的接口回调
     */
    public interface SelecteButtonListener {
        /**
         * isChecked is the selection state as it was when the row was last bound, not a toggled
         * value.
         */
        void onSelectedCallBack(View view, int position, boolean isChecked);
    }

    private class ESSelectedListener implements View.OnClickListener {

        //按钮选中状态
        private boolean selecteState;

        public ESSelectedListener(boolean isSeleceted) {
            selecteState = isSeleceted;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSelectedCallBack(v, (int) v.getTag(), selecteState);
            }
        }
    }

    //右侧剪头被点击
    private class JianTouListener implements View.OnClickListener {

        private int position;

        public JianTouListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (jiantouListener != null) {
                jiantouListener.onItemLisenter(v, position);
            }
        }
    }
}
