/*
 * Lets a teacher pick one or more classes to publish homework to, and returns them to the calling
 * screen as a ClazzBean list under "clazzList". The caller may pass in classes already chosen;
 * their ids are collected before the layout is built. initData then asks for the teacher's classes
 * asynchronously, and onTeacherClazzBack flattens the grade groups into one list that the adapter
 * shows, marking the passed-in classes as selected. Taps toggle a class only within one school
 * section, tracked by sectionTAGId. The confirm button is enabled only while something is
 * selected, and pressing it copies the selected entries into the result.
 */
package cn.com.talrenor.fra_work.activity.homework.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.homework.push.SelectClazzAdapter;
import cn.com.talrenor.fra_work.bean.homework.ClazzBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TeacherClazzCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectClazzActivity extends BaseActivity implements TeacherClazzCallBack {
    private ESMineTitleView titleBar;
    private TextView tvRight;
    private ImageView ivBack;
    private ListView listView;
    /**
     * Every class from every grade group in the response, in one flat list. The adapter was built
     * over this same list, and each entry's selected flag is the selection state.
     */
    private List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazzInfoList = new ArrayList<>();
    private boolean haveSelect;
    private ImageView ivNoData;
    private TextView tvNodate;
    private static final int REQUEST_CLAZZ_LIST = 21;
    private View noData;
    private SelectClazzAdapter selectClazzAdapter;
    private StringBuffer sb = new StringBuffer();
    private ArrayList<ClazzBean> clazzList;
    /**
     * Both start methods use this request code with startActivityForResult, so the caller matches
     * it in onActivityResult.
     */
    public static final int REQUEST_BACK = 111;
    private ArrayList<ClazzBean> clazzList1 = new ArrayList<>();
    /**
     * Ids of the classes the caller passed in. They are used to preselect matching classes when
     * the list arrives, and to decide whether confirm starts enabled.
     */
    private List<Integer> clazzIdList = new ArrayList<>();

    /**
     * No classes are preselected here, so the confirm button starts disabled.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, SelectClazzActivity.class);
        context.startActivityForResult(starter, REQUEST_BACK);
    }

    public static void start(Activity context, ArrayList<ClazzBean> clazzList) {
        Intent starter = new Intent(context, SelectClazzActivity.class);
        starter.putParcelableArrayListExtra("clazzList", clazzList);
        context.startActivityForResult(starter, REQUEST_BACK);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // When the extra is absent this assigns null over the empty list, which is why the loop is
        // guarded.
        clazzList1 = getIntent().getParcelableArrayListExtra("clazzList");
        if (clazzList1 != null) {
            for (ClazzBean bean : clazzList1) {
                clazzIdList.add(bean.getClassId());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_course_clazz;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        listView = (ListView) findView(R.id.lv_course);
        titleBar = (ESMineTitleView) findView(R.id.es_title_course);
        titleBar.setTextTitle("班级选择", 1);
        tvRight = titleBar.setRightTextButton("确定");
        // Confirm starts enabled when the caller passed classes, since they will show as selected
        // once the list loads.
        if (clazzIdList.size() > 0) {
            tvRight.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
            tvRight.setEnabled(true);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.b3b3));
            tvRight.setEnabled(false);
        }
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(tvRight);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        //无数据界面
        ivNoData.setImageResource(R.mipmap.pic_nodata_clazz);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("没有可选班级");

        //初始化适配器
        selectClazzAdapter = new SelectClazzAdapter(esContext, clazzInfoList);
        listView.setAdapter(selectClazzAdapter);
        initListener();
    }

    /**
     * The section id that every current selection must share. 0 means no section is locked yet. It
     * is set by the first tap or by a preselected class, and reset when the last selection is
     * removed.
     */
    private int sectionTAGId;

    private void initListener() {
        //班级选择
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores positions outside the loaded list.
                    if (position < clazzInfoList.size()) {
                        SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity clazzEntity = clazzInfoList.get(position);
                        int sectionId = clazzEntity.getSectionId();

                        // For example, with the tag at 0, tapping a section-2 class locks the tag
                        // to 2 and selects it. Tapping a section-3 class then only shows the
                        // toast. Deselecting the section-2 class leaves nothing selected, so the
                        // tag goes back to 0.
                        if (sectionId == sectionTAGId) {
                            sectionTAGId = sectionId;
                            if (clazzEntity.isSelected()) {
                                clazzEntity.setSelected(false);
                            } else {
                                clazzEntity.setSelected(true);
                            }
                        } else if (sectionTAGId == 0) {
                            sectionTAGId = sectionId;
                            if (clazzEntity.isSelected()) {
                                clazzEntity.setSelected(false);
                            } else {
                                clazzEntity.setSelected(true);
                            }
                        } else {
                            // The tapped class keeps its state, and the message says classes from
                            // different sections can't be chosen together.
                            T.showThort(esContext, "不能选择不属于同一学段的班级");
                        }
                        selectClazzAdapter.notifyDataSetChanged();
                        // Button state is recomputed after every tap, because a tap can remove the
                        // last selection.
                        if (isHaveSelect()) {
                            tvRight.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                            tvRight.setEnabled(true);
                        } else {
                            // Clearing the tag lets the next tap start a selection in any section.
                            sectionTAGId = 0;
                            tvRight.setTextColor(getResources().getColor(R.color.b3b3));
                            tvRight.setEnabled(false);
                        }
                    }
            }
        });
    }

    /**
     * 是否有选中班级
     */
    public boolean isHaveSelect() {
        // Scans the whole list and returns false for an empty one.
        boolean haveSelect = false;
        for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity clazzEntity : clazzInfoList) {
            if (clazzEntity.isSelected()) {
                haveSelect = true;
            }
        }
        return haveSelect;
    }

    @Override
    protected void initData() {
        // The result arrives asynchronously in onTeacherClazzBack or onError through this
        // callback.
        ESBJKJHelper.getInstance().getTeacherClazz(esContext, REQUEST_CLAZZ_LIST, this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Back returns RESULT_CANCELED with no data.
        if (v.equals(ivBack)) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.equals(tvRight)) {
            if (tvRight.isEnabled()) {
                // The same list is reused across taps and cleared, so entries from an earlier tap
                // don't pile up.
                if (clazzList == null) {
                    clazzList = new ArrayList<>();
                } else {
                    clazzList.clear();
                }
                for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity clazzEntity : clazzInfoList) {
                    if (clazzEntity.isSelected()) {
                        ClazzBean clazzBean = new ClazzBean();
                        clazzBean.setClassId(clazzEntity.getClassId());
                        clazzBean.setClassName(clazzEntity.getClassName());
                        clazzBean.setGradeId(clazzEntity.getGradeId());
                        clazzBean.setGradeName(clazzEntity.getGradeName());
                        // The section and semester ids were copied onto each class in
                        // onTeacherClazzBack. The course screen reads them from the first returned
                        // class.
                        clazzBean.setSectionId(clazzEntity.getSectionId());
                        clazzBean.setSemesterId(clazzEntity.getSemesterId());
                        clazzList.add(clazzBean);
                    }
                }
                if (clazzList.size() == 0) {
                    T.showThort(esContext, "请选择发布班级");
                } else {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("clazzList", clazzList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }



    @Override
    public void onError(int requestCode, int code, String msg) {
        // Failure is only logged, and the list stays as it was.
        L.i("获取所教班级失败==", code + "\n" + msg);
    }

    @Override
    public void onTeacherClazzBack(SelectTeacherClazzBean.ResultEntity listClazz) {
        // A null result changes nothing, and the no-data view stays hidden.
        if (listClazz != null) {
            int semesterId = listClazz.getSemesterId();
            List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity> gradeAndClass = listClazz.getGradeAndClass();
            for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity gradeAndClassEntity : gradeAndClass) {
                if (gradeAndClassEntity != null) {
                    int sectionId = gradeAndClassEntity.getSectionId();
                    List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazz = gradeAndClassEntity.getClazz();
                    for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity clazzEntity : clazz) {
                        if (clazzEntity != null) {
                            // A preselected class is marked selected and locks the tag to its
                            // group's section; with several, the last one found sets it.
                            if (clazzIdList.contains(clazzEntity.getClassId())) {
                                clazzEntity.setSelected(true);
                                sectionTAGId = sectionId;
                            }
                            // Section and semester ids live on the grade group and the response.
                            // They are copied down so each class carries them through selection
                            // and into the returned ClazzBean.
                            clazzEntity.setSectionId(sectionId);
                            clazzEntity.setSemesterId(semesterId);
                            clazzInfoList.add(clazzEntity);
                            selectClazzAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The empty state shows only when no class survived the null checks.
            if (clazzInfoList.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
