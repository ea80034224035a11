/*
 * Lets the teacher pick one course for the classes chosen on the previous screen, and returns it
 * under "courseList". The caller must pass a non-empty class list. Otherwise the screen finishes
 * before its layout is built. initData sends the classes' grade ids, together with the first
 * class's section and semester, to the course request. onCousreCallBack fills the list that the
 * adapter was built over. Taps keep a single course selected, and confirm turns the selected entry
 * into a CourseBean result.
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
import cn.com.talrenor.fra_work.adapter.homework.push.SelectCourseAdapter;
import cn.com.talrenor.fra_work.bean.homework.ClazzBean;
import cn.com.talrenor.fra_work.bean.homework.CourseBean;
import cn.com.talrenor.fra_work.helper.ESWorkHelper;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESHomeWorkCourseBean;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkCourseCallBack;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseActivity extends BaseActivity implements HomeWorkCourseCallBack {
    private ESMineTitleView titleBar;
    private TextView tvRight;
    private ImageView ivBack;
    private ListView listView;
    private SelectCourseAdapter selectCourseAdapter;
    /**
     * The caller's classes, which are the only input that parameterizes the course request.
     */
    private ArrayList<ClazzBean> clazzList;
    private StringBuffer sb;
    private ArrayList<CourseBean> list;
    private List<ESHomeWorkCourseBean.ResultEntity> listData;
    public static final int REQUEST_COURSE = 1;

    public static void start(Activity context, ArrayList<ClazzBean> clazzList) {
        Intent starter = new Intent(context, SelectCourseActivity.class);
        starter.putParcelableArrayListExtra("clazzList", clazzList);
        context.startActivityForResult(starter, REQUEST_COURSE);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        clazzList = getIntent().getParcelableArrayListExtra("clazzList");
        // Finishing here ends the screen when there are no classes to query courses for.
        if (clazzList == null || clazzList.size() == 0) {
            finish();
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
        titleBar.setTextTitle("科目选择", 1);
        tvRight = titleBar.setRightTextButton("确定");
        tvRight.setTextColor(getResources().getColor(R.color.mine_outlogin_end));
        addClick(tvRight);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        listData = new ArrayList<>();
        selectCourseAdapter = new SelectCourseAdapter(esContext, listData);
        listView.setAdapter(selectCourseAdapter);
        initListener();
    }

    private void initListener() {
        //科目选择
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection by index, so tapping position 2 of 4 sets entry 2 true and
                // entries 0, 1 and 3 false.
                int i = 0;
                for (ESHomeWorkCourseBean.ResultEntity resultEntity : listData) {
                    //每次点击的时候先将所有的设置为未选中
                    //然后将选中的设置为选中，刷新当前列表
                    if (i == position) {
                        resultEntity.setSelected(true);
                    } else {
                        resultEntity.setSelected(false);
                    }
                    selectCourseAdapter.notifyDataSetChanged();
                    i++;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Builds a comma-separated id string, adding a separator only once the buffer is
        // non-empty. Grade ids 3, 3 and 4 give "3,3,4", and duplicates are kept.
        sb = new StringBuffer();
        for (ClazzBean clazzBean : clazzList) {
            if (sb.toString().isEmpty()) {
                sb.append(clazzBean.getGradeId());
            } else {
                sb.append("," + clazzBean.getGradeId());
            }
        }
        L.i("获取年级id==", sb.toString());
        // Long.parseLong throws NumberFormatException if the inherited companyIdMyself is not
        // numeric. Section and semester come from the first class only.
        ESWorkHelper.getInstance().getHomeWorkCourse(esContext, REQUEST_COURSE, Long.parseLong(companyIdMyself),
                clazzList.get(0).getSectionId(), clazzList.get(0).getSemesterId(), sb.toString(), this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.equals(tvRight)) {
            // Reused across taps and cleared, so repeated confirms don't duplicate entries.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            // After any tap only the tapped entry is selected, so this normally yields one course.
            for (ESHomeWorkCourseBean.ResultEntity resultEntity : listData) {
                if (resultEntity.isSelected()) {
                    CourseBean courseBean = new CourseBean();
                    courseBean.setCourseId(resultEntity.getId());
                    courseBean.setCourseName(resultEntity.getCurriculumName());
                    list.add(courseBean);
                }
            }
            // Nothing has been tapped yet, so the screen stays open with a prompt.
            if (list.size() == 0) {
                T.showThort(esContext, "请选择科目");
            } else {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("courseList", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Failure is only logged, and the list stays empty.
        L.i("获取科目失败==", code + "\n" + msg);
    }

    @Override
    public void onCousreCallBack(List<ESHomeWorkCourseBean.ResultEntity> listCourse) {
        L.i("获取科目==", listCourse.toString());
        // Clear plus addAll keeps the same list instance the adapter was given in initView, so it
        // sees the new data. Each callback replaces the previous contents.
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            listData.clear();
        }
        listData.addAll(listCourse);
        selectCourseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this screen, so no callback touches it after it is
        // destroyed.
        ESWorkHelper.getInstance().cancelRequest(this);
    }
}
