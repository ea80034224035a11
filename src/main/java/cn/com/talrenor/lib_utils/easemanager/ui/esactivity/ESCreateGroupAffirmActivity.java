/*
 * Shows the members picked for a new group chat so the user can drop some before confirming, and
 * returns the edited pick as the activity result. The received map is copied, so deletions only
 * touch the copy, which the title counts and which the back arrow or back key hands back. A
 * background thread groups the picks by first department and looks each department up in the local
 * LitePal table. It then posts department rows, and after them all person rows, onto the UI thread
 * into the list the adapter shows. The delete callback keeps department counts and the copy in
 * step with that list.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESAffirmListBean;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESGroupAffirmAdapter;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.litepal.ESDepartInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/** 群聊已选人员的最后确认
 */
public class ESCreateGroupAffirmActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Map exactly as received. It drives the list built in initData and deletions never edit it.
     */
    private Map<String ,ESUserInfoBean.ResultEntity> selectedData;
    private ESGroupAffirmAdapter esGroupAffirmAdapter;
    private ListView listView;
    /**
     * Working copy that deletions shrink. Its size is the title count, and it is what goes back to
     * the caller.
     */
    private Map<String,ESUserInfoBean.ResultEntity> copySelectedData = new HashMap<>();

    /**
     * The map is cast to Serializable for the extra, so callers must pass a serializable map such
     * as a HashMap or the cast throws ClassCastException. The result comes back under the same
     * "selectedData" key with RESULT_OK.
     */
    public static void start(Activity context , Map<String,ESUserInfoBean.ResultEntity> seletecdData,
                             int requestCode){
        Intent starter = new Intent(context, ESCreateGroupAffirmActivity.class);
        starter.putExtra("selectedData", (Serializable) seletecdData);
        context.startActivityForResult(starter,requestCode);
    }

    private Map<ESAffirmListBean,List<ESAffirmListBean>> allList = new HashMap<>();
    /**
     * Rows the adapter displays, in the order they are posted: department rows first, then every
     * person row.
     */
    private List<ESAffirmListBean> listData = new ArrayList<>();
    /**
     * One row per selected person, with departNum -1 and, when the person has a first department,
     * that department's id as departIdForPerson.
     */
    private List<ESAffirmListBean> personAllList;

    @SuppressWarnings("unchecked")
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        try{
            // A missing extra gives an empty map, so the list and the title start empty. initView
            // reads copySelectedData for the title, so the copy has to be filled here first.
            selectedData = (Map<String, ESUserInfoBean.ResultEntity>) getIntent().getSerializableExtra("selectedData");
            if(selectedData==null){
                selectedData = new HashMap<>();
            }

            copySelectedData.clear();
            copySelectedData.putAll(selectedData);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_affirm;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        ivBack = findView(R.id.iv_back);
        tvTitle = findView(R.id.tv_title);
        listView = findView(R.id.lv_selected);

        // The title shows the number of entries in the copy, not the number of list rows, so
        // department rows are not counted.
        tvTitle.setText(getString(R.string.group_selected_affirm,""+copySelectedData.size()));

        addClick(ivBack);

        esGroupAffirmAdapter = new ESGroupAffirmAdapter(esContext,listData,
                new ESGroupAffirmAdapter.DeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                // position indexes listData, so the adapter must be showing this same list.
                final ESAffirmListBean affirmListBean = listData.get(position);
                // Deleting a department removes every person row whose departIdForPerson equals
                // the department's id, together with that person's "u"+id key in the copy. The
                // iterator's remove is used because listData is changed while it is walked.
                if(affirmListBean.isDepart()){
                  Iterator<ESAffirmListBean> iterator = listData.iterator();
                  while (iterator.hasNext()){
                      ESAffirmListBean affirmListBeans = iterator.next();
                      if(!affirmListBeans.isDepart()&&affirmListBeans.getDepartIdForPerson()==affirmListBean.getId()){
                          copySelectedData.remove("u"+affirmListBeans.getId());
                          iterator.remove();
                          esGroupAffirmAdapter.notifyDataSetChanged();
                      }
                  }

                  // The department row itself goes last. For example, a department with 3 members
                  // drops 4 rows and 3 map entries, lowering the title count by 3.
                  listData.remove(affirmListBean);
                  esGroupAffirmAdapter.notifyDataSetChanged();
                  tvTitle.setText(getString(R.string.group_selected_affirm,""+copySelectedData.size()));
              } else{
                  // The person row is removed first so the recount below no longer sees it.
                  listData.remove(affirmListBean);
                  for(ESAffirmListBean departRow:listData){
                      // Recounts the remaining members of the person's department and stores that
                      // count on the department row, so 3 members become 2 after one deletion.
                      if(departRow.isDepart()&&departRow.getId()==affirmListBean.getDepartIdForPerson()){
                          int count = 0;
                          for(ESAffirmListBean row:listData){
                              if(!row.isDepart()&&row.getDepartIdForPerson()==departRow.getId()){
                                  count++;
                              }
                          }
                          departRow.setDepartNum(count);
                      }
                  }
                  esGroupAffirmAdapter.notifyDataSetChanged();

                  // The key is rebuilt as "u" plus the id. A key of any other form is not found,
                  // and then the copy and the title stay unchanged.
                  copySelectedData.remove("u"+affirmListBean.getId());
                  tvTitle.setText(getString(R.string.group_selected_affirm,""+copySelectedData.size()));
              }
            }
        });

        listView.setAdapter(esGroupAffirmAdapter);
    }

    @Override
    protected void initData() {

        // Filled on the worker thread and read on the UI thread only inside the final post, after
        // the list is complete.
        personAllList = new ArrayList<>();

        /**提前准备集合数据*/
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Distinct first-department ids in first-seen order. Persons without one are still
                // listed but belong to no department row.
                List<String> departIdList = new ArrayList<>();
                /**获取部门Id集合*/
                synchronized (departIdList){
                    for(String username:selectedData.keySet()){
                        String firstDepartId = selectedData.get(username).getFirstDepartId();
                        if(firstDepartId!=null&&!departIdList.contains(firstDepartId)){
                            departIdList.add(firstDepartId);
                        }
                        ESAffirmListBean bean = new ESAffirmListBean(false);
                        bean.setName(selectedData.get(username).getName());
                        bean.setId(selectedData.get(username).getId());
                        bean.setDepartNum(-1);
                        bean.setUserFace(selectedData.get(username).getUserFace());
                        if(firstDepartId!=null){
                            // Integer.parseInt throws NumberFormatException on a non-numeric id,
                            // which ends the thread before anything is posted.
                            bean.setDepartIdForPerson(Integer.parseInt(firstDepartId));
                        }
                        personAllList.add(bean);
                    }
                }

                /**循环遍历集合，比对，得到新集合*/
                Map<ESAffirmListBean,List<ESAffirmListBean>> departInfoMap = new HashMap<>(departIdList.size());
                synchronized (departInfoMap){
                    for(String departBean:departIdList){
                        List<ESAffirmListBean> departList = new ArrayList<>();
                        for(String username:selectedData.keySet()){
                            String firstDepartId = selectedData.get(username).getFirstDepartId();
                             if(departBean.equals(firstDepartId)){
                                 selectedData.get(username).getDepartName();
                                 ESAffirmListBean bean = new ESAffirmListBean(false);
                                 bean.setName(selectedData.get(username).getName());
                                 bean.setId(selectedData.get(username).getId());
                                 bean.setDepartNum(-1);
                                 bean.setUserFace(selectedData.get(username).getUserFace());
                                 departList.add(bean);
                             }
                        }

                        // Looks up the department by id in the local LitePal table. Only an exact
                        // single match yields a row, so an id with zero or several matches shows
                        // no department row, while its members still appear as person rows.
                        List<ESDepartInfo> esDepartInfos = DataSupport.where("departId=?", departBean).find(ESDepartInfo.class);
                        if(esDepartInfos.size()==1){
                            ESDepartInfo esDepartInfo = esDepartInfos.get(0);
                            final ESAffirmListBean bean = new ESAffirmListBean(true);
                            bean.setName(esDepartInfo.getDepartName());
                            bean.setId(Integer.parseInt(departBean));
                            // The count is the number of selected persons sharing this first
                            // department. For example, 3 persons with first department 7 give a
                            // row for department 7 showing 3.
                            bean.setDepartNum(departList.size());
                            bean.setUserFace(null);
                            departInfoMap.put(bean,departList);
                            // Each department row is posted to the UI thread as it is built, since
                            // listData and the adapter are handled on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listData.add(bean);
                                    esGroupAffirmAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                /**循环放入个人*/
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted after all department posts from this same thread, so the person
                        // rows are appended after the department rows.
                        listData.addAll(personAllList);
                        esGroupAffirmAdapter.notifyDataSetChanged();

                        L.i("修改后的集合===",listData.toString());
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onClick(View v, int id) {
        // The back arrow and the back key both return the edited copy with RESULT_OK, so the
        // caller receives the deletions without a separate confirm step.
        if (v.equals(ivBack)){
            /***
             * 点击返回跳回上一级*/
            Intent intent = new Intent();
            intent.putExtra("selectedData", (Serializable) copySelectedData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; other keys get the default handling.
        if(keyCode==4){
            // Same result as the back arrow. Returning true keeps the default handling from also
            // running.
            Intent intent = new Intent();
            intent.putExtra("selectedData", (Serializable) copySelectedData);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
