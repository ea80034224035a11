/*
 * Lists class members of one kind, students when type is 1 and teachers when it is 2, so the user
 * can pick one. initData shows a loading dialog and requests the permission-user list.
 * onPermessionUserList turns that list into userIdList and only then requests the class member
 * list, so the exclusions are in place before onClazzPersonCallBack runs. That callback drops
 * members whose id is in userIdList, gives each remaining one an index letter, sorts the list and
 * reports the count to the activity. A tapped row is passed to the activity through callBack,
 * which setActivityContext must set; until then taps and counts are ignored.
 */
package cn.com.talrenor.fra_work_bjkj.fragment.clazzmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.SelectPersonAcitvity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClazzPersonAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.clazzperson.CommonPersonInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzPersonCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PermessionUserListCallBack;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Desc：选择参加人列表
 */

public class SelectPersonFragment extends BaseFragment implements ClazzPersonCallBack, FragmentSelectPersonCallBack,
        PermessionUserListCallBack {
    /**
     * Both request codes are distinguished in onError to choose how a failure is shown.
     */
    private static final int REQUEST_PERSON = 1;
    private static final int REQUEST_PERMESSION_USER = 2;
    private ListView lvPerson;
    private List<CommonPersonInfoBean> listData;
    private ClazzPersonAdapter clazzPersonAdapter;
    private int type;
    private int classId;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private SelectPersonAcitvity callBack;
    /**
     * Ids returned by the permission-user request; members with these ids are left out of the
     * list.
     */
    private List<Integer> userIdList = new ArrayList<>();

    public static SelectPersonFragment newInstance(int type, int classId) {
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("type", type);
        SelectPersonFragment fragment = new SelectPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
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
        tvNodate.setText("还没有成员哦");
        listData = new ArrayList<>();
        clazzPersonAdapter = new ClazzPersonAdapter(esContext, listData);
        lvPerson.setAdapter(clazzPersonAdapter);
        initListener();
    }

    private void initListener() {
        lvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted listData directly because the adapter shows that
                // same list.
                CommonPersonInfoBean infoBean = listData.get(position);
                int personId = infoBean.getPersonId();
                String name = infoBean.getName();
                if (callBack != null) {
                    callBack.onSelected(type,personId, name, infoBean.getCompanyId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoading("正在加载数据...");
        // The class member list is requested only after this call succeeds; if it fails, onError
        // runs and no member request is made.
        ESBJKJHelper.getInstance().getPermessionUserList(esContext, REQUEST_PERMESSION_USER, classId, this);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        disMissLoading();
        L.i("获取结果==", code + "\n" + msg);
        // A failed member request always shows the empty view together with a toast of the
        // message, or of a default text when the message is null.
        if (requestCode == REQUEST_PERSON) { //请求班级人员
            noData.setVisibility(View.VISIBLE);
            cn.com.talrenor.lib_utils.utils.T.showThort(esContext, msg == null ? "加载失败，请重试" : msg);
        } else if (requestCode == REQUEST_PERMESSION_USER) {
            // For the permission request, code -999 shows only the empty view; any other code
            // shows a toast and leaves the view as it is.
            if (code == -999) {
                noData.setVisibility(View.VISIBLE);
            } else {
                cn.com.talrenor.lib_utils.utils.T.showThort(esContext, msg == null ? "加载失败，请重试" : msg);
            }
        }
    }

    @Override
    public void onClazzPersonCallBack(ClazzPersonBean.ResultEntity listPerson) {
        disMissLoading();
        if (listData != null) {
            // Clear and redraw first so that a repeated callback does not append to a previous
            // result.
            listData.clear();
            clazzPersonAdapter.notifyDataSetChanged();
        }
        // A type other than 1 or 2 adds nobody, so the list stays empty and the empty view is
        // shown.
        if (type == 1) {
            List<ClazzPersonBean.ResultEntity.StudentListEntity> studentList = listPerson.getStudentList();
            // Counts only members actually added, so the number sent to the activity leaves out
            // excluded ids.
            int i = 0;
            for (ClazzPersonBean.ResultEntity.StudentListEntity crs : studentList) {
                if (!userIdList.contains(crs.getStudentId())) {
                    CommonPersonInfoBean infoBean = new CommonPersonInfoBean();
                    infoBean.setName(crs.getStudentName());
                    infoBean.setPersonId(crs.getStudentId());
                    infoBean.setType(type);
                    infoBean.setCompanyId(crs.getCompanyId());
                    infoBean.setUserFace(crs.getUserFace());
                    // Index letter: the name's first character is converted with HanziToPinyin,
                    // and the first letter of the first token's target is upper-cased.
                    String zimu = HanziToPinyin.getInstance().get(crs.getStudentName().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                    infoBean.setInitialLetter(zimu);
                    char header = zimu.toLowerCase().charAt(0);
                    // Anything outside a to z, such as a digit, is grouped under "#".
                    if (header < 'a' || header > 'z') {
                        infoBean.setInitialLetter("#");
                    }
                    listData.add(infoBean);
                    i++;
                }
            }
            if (callBack != null) {
                callBack.onStudentNum(i);
            }
        } else if (type == 2) {
            int j = 0;
            List<ClazzPersonBean.ResultEntity.TeacherListEntity> teacherList = listPerson.getTeacherList();
            for (ClazzPersonBean.ResultEntity.TeacherListEntity crt : teacherList) {
                // Besides excluded ids, a teacher whose name equals nameMyself is skipped as well.
                if (!userIdList.contains(crt.getTeacherId()) && !crt.getTeacherName().equals(nameMyself)) {
                    CommonPersonInfoBean infoBean = new CommonPersonInfoBean();
                    infoBean.setName(crt.getTeacherName());
                    infoBean.setPersonId(crt.getTeacherId());
                    infoBean.setType(2);
                    infoBean.setUserFace(crt.getTeacherFace());
                    infoBean.setCompanyId(crt.getCompanyId());
                    infoBean.setMobile(crt.getMobole());
                    String zimu = HanziToPinyin.getInstance().get(crt.getTeacherName().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                    infoBean.setInitialLetter(zimu);
                    char header = zimu.toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                        infoBean.setInitialLetter("#");
                    }
                    listData.add(infoBean);
                    j++;
                }
            }
            if (callBack != null) {
                callBack.onTeacherNum(j);
            }
        }
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // Orders rows by index letter and, within one letter, by name; "#" rows always go
            // last, so with "B" and "#" the B row comes first.
            Collections.sort(listData, new Comparator<CommonPersonInfoBean>() {
                @Override
                public int compare(CommonPersonInfoBean lhs, CommonPersonInfoBean rhs) {
                    if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                        return lhs.getName().compareTo(rhs.getName());
                    } else {
                        if ("#".equals(lhs.getInitialLetter())) {
                            return 1;
                        } else if ("#".equals(rhs.getInitialLetter())) {
                            return -1;
                        }
                        // Both letters are upper-case here, so plain string comparison gives A to
                        // Z order.
                        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                    }
                }
            });
            // Only this branch needs a refresh after sorting; in the empty case the adapter was
            // already refreshed when the list was cleared.
            clazzPersonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setActivityContext(SelectPersonAcitvity callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onPermessionUserList(List<PermessionUserListBean.ResultEntity> list) {
        // A null list leaves userIdList unchanged, but the member list is still requested.
        if (list != null) {
            for (PermessionUserListBean.ResultEntity pr : list) {
                if (pr != null) {
                    userIdList.add(pr.getUserId());
                }
            }
        }
        ESBJKJHelper.getInstance().getClazzPersonList(esContext, REQUEST_PERSON, classId, this);
    }
}
