/*
 * Shows one class's members in a list: students when the type argument is 1, teachers when it is
 * 2. newInstance packs the type and class id into arguments, and beforSetContentView reads them
 * back. initView binds the ListView to an adapter over listData, and initData asks ESBJKJHelper
 * for the member list, passing this fragment as the callback. The answer arrives in
 * onClazzPersonCallBack or onError, which build CommonPersonInfoBean rows, report counts to the
 * activity registered through setActivityContext, and toggle the empty-state view.
 */
package cn.com.talrenor.fra_work_bjkj.fragment.clazzperson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzperson.BjkjClazzPersonListActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClazzPersonAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.clazzperson.CommonPersonInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.clazzperson.FragmentPersonCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzPersonCallBack;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.utils.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClazzPersonFragment extends BaseFragment implements ClazzPersonCallBack, FragmentPersonCallBack {
    /**
     * Request code sent with the member request; onError only reacts when the failing request
     * carries this code.
     */
    private static final int REQUEST_PERSON = 1;
    private int classId = 0;
    private ListView lvPerson;
    private ClazzPersonAdapter clazzPersonAdapter;
    private List<CommonPersonInfoBean> listData;
    private int type;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    /**
     * Host activity that receives student or teacher counts; it stays null until
     * setActivityContext is called, and until then no counts are reported.
     */
    private BjkjClazzPersonListActivity callBack;

    /**
     * The keys "classId" and "type" must match the ones read back in beforSetContentView.
     */
    public static ClazzPersonFragment newInstance(int type, int classId) {
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("type", type);
        ClazzPersonFragment fragment = new ClazzPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Relies on arguments set by newInstance; getArguments returns null for a fragment created
        // without them.
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        classId = arguments.getInt("classId");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_fragment;
    }

    @Override
    protected void initView(View mContentView) {
        lvPerson = (ListView) findView(R.id.lv_person);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjcy_bg);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有成员哦");
        // The same list instance is handed to the adapter, so later clear and add calls on
        // listData change what the ListView shows once notifyDataSetChanged runs.
        listData = new ArrayList<>();
        clazzPersonAdapter = new ClazzPersonAdapter(esContext, listData);
        lvPerson.setAdapter(clazzPersonAdapter);
        initListener();
    }

    private void initListener() {
        // Only teacher mode (type 2) opens detail pages; student mode clears any listener, and any
        // other type value leaves the list without one.
        if (type == 2) {
            lvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommonPersonInfoBean infoBean = listData.get(position);
                    // Skips rows of type 1 and rows without a positive id; the id is prefixed with
                    // "u" to form the identifier passed to the detail screen.
                    if (infoBean.getType() != 1 && infoBean.getPersonId() > 0) {
                        ESPersonInfoDetailActivity.start(getContext(), "u" + infoBean.getPersonId());
                    }
                }
            });
        } else if (type == 1) {
            lvPerson.setOnItemClickListener(null);
        }
    }

    @Override
    protected void initData() {
        // The fragment passes itself as the callback, so results come back through
        // onClazzPersonCallBack or onError.
        ESBJKJHelper.getInstance().getClazzPersonList(esContext, REQUEST_PERSON, classId, this);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        if (requestCode == REQUEST_PERSON) {
            // A code of -999 shows the empty-state view instead of a toast, and any other code
            // shows a load-failure toast; errors for other request codes are ignored.
            if (code == -999) {
                noData.setVisibility(View.VISIBLE);
            } else {
                T.showThort(getContext(), "加载失败");
            }

        }
    }

    @Override
    public void onClazzPersonCallBack(ClazzPersonBean.ResultEntity listPerson) {
        if (listPerson != null) {
            if (listData != null) {
                listData.clear();
            }
            if (type == 1) {
                List<ClazzPersonBean.ResultEntity.StudentListEntity> studentList = listPerson.getStudentList();
                if (callBack != null) {
                    // Reports the raw student count before any rows are built.
                    callBack.onStudentNum(studentList.size());
                }
                for (ClazzPersonBean.ResultEntity.StudentListEntity crs : studentList) {
                    CommonPersonInfoBean infoBean = new CommonPersonInfoBean();
                    infoBean.setName(crs.getStudentName());
                    infoBean.setPersonId(crs.getStudentId());
                    infoBean.setType(type);
                    infoBean.setUserFace(crs.getUserFace());
                    listData.add(infoBean);
                    clazzPersonAdapter.notifyDataSetChanged();
                }

            } else if (type == 2) {
                // Head teachers are added before subject teachers, so they take the front
                // positions of listData; null entries are skipped.
                List<ClazzPersonBean.ResultEntity.HeadTeacherEntity> headTeacher = listPerson.getHeadTeacher();
                for (ClazzPersonBean.ResultEntity.HeadTeacherEntity crh : headTeacher) {
                    if (crh != null) {
                        CommonPersonInfoBean infoBean = new CommonPersonInfoBean();
                        infoBean.setName(crh.getTeacherName());
                        infoBean.setPersonId(crh.getTeacherId());
                        infoBean.setType(3);//类型判断3代表班主任老师
                        infoBean.setUserFace(crh.getTeacherFace());
                        infoBean.setMobile(crh.getMobole());
                        infoBean.setCourseName(crh.getCurriculumChooiceName());
                        listData.add(infoBean);
                        clazzPersonAdapter.notifyDataSetChanged();
                    }
                }
                List<ClazzPersonBean.ResultEntity.TeacherListEntity> teacherList = listPerson.getTeacherList();

                for (ClazzPersonBean.ResultEntity.TeacherListEntity crt : teacherList) {
                    CommonPersonInfoBean infoBean = new CommonPersonInfoBean();
                    infoBean.setName(crt.getTeacherName());
                    infoBean.setPersonId(crt.getTeacherId());
                    infoBean.setType(2);
                    infoBean.setCourseName(crt.getCurriculumChooiceName());
                    infoBean.setUserFace(crt.getTeacherFace());
                    infoBean.setMobile(crt.getMobole());
                    // A subject teacher who is also a head teacher is not added again; instead the
                    // existing type 3 row takes this teacher's course name.
                    boolean b = isConTainTeacher(headTeacher, crt);
                    if (b == false) {
                        listData.add(infoBean);
                        clazzPersonAdapter.notifyDataSetChanged();
                    } else {
                        // Because type 3 rows sit together at the front, counting only those rows
                        // keeps i equal to the matching row's index. Example: head teachers 7 and
                        // 8 sit at positions 0 and 1, so for subject teacher 8 the match is found
                        // with i at 1 and row 1 is updated.
                        int i = 0;
                        for (CommonPersonInfoBean listBean : listData) {
                            if (listBean.getType() == 3) {
                                if (listBean.getPersonId() == crt.getTeacherId()) {
                                    listData.get(i).setCourseName(crt.getCurriculumChooiceName());
                                    clazzPersonAdapter.notifyDataSetChanged();
                                }
                                i++;
                            }
                        }
                    }
                }
                //添加老师数量
                if (callBack != null && type == 2) {
                    // The teacher count is the number of rows, meaning head teachers plus subject
                    // teachers not already listed. Example: head teacher 7 and subject teachers 7
                    // and 9 give 2 rows and a count of 2.
                    callBack.onTeacherNum(listData.size());
                }
            }
            //判断是否需要显示提示
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches by teacher id only and skips null head-teacher entries; returns false when
     * headTeacher is null or empty.
     */
    public boolean isConTainTeacher(List<ClazzPersonBean.ResultEntity.HeadTeacherEntity> headTeacher, ClazzPersonBean.ResultEntity.TeacherListEntity crt) {
        if (headTeacher != null) {
            for (ClazzPersonBean.ResultEntity.HeadTeacherEntity crh : headTeacher) {
                if (crh != null && crh.getTeacherId() == crt.getTeacherId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setActivityContext(BjkjClazzPersonListActivity activity) {
        // Stores the activity that receives onStudentNum and onTeacherNum; it must be set before
        // data arrives for the counts to be reported.
        this.callBack = activity;
    }
}
