/*
 * Lists the albums of one zone in a two-column grid, in one of two modes chosen by the "album"
 * permission. The manage mode puts an add-album cell at position 0; the view-only mode shows
 * albums alone. Every `onResume` empties the grid and requests the teacher's classes.
 * `onTeacherClazzBack` checks whether `zoneId` is among those classes and then requests the albums
 * with that flag. If the class request fails, `onError` requests the albums with the flag set to
 * false instead. `albumListCallBack` refills the shared list, refreshes the active adapter and
 * toggles the empty view.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage.AddNewAlbumActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.album.AlbumOnlySeeAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.AlbumListAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.AlbumListRecyclerAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.AlbumListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TeacherClazzCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.recyclerview.SpacesItemDecoration;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册列表
 */
public class AlbumListActivity extends BaseActivity implements AlbumListCallBack, TeacherClazzCallBack {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private GridView gvAlbums;
    /**
     * Together with `REQUEST_CLAZZ_LIST`, this code tells `onError` which of the two chained
     * requests failed.
     */
    private static final int REQUEST_ALBUM_LIST = 1;
    private static final int REQUEST_CLAZZ_LIST = 2;
    private int zoneId;
    private AlbumListAdapter albumListAdapter;
    /**
     * The single list instance given to whichever adapter is active; it is refilled in place with
     * `clear` and `addAll` and then the adapter is notified.
     */
    private List<AlbumListBean.ResultEntity> listData;
    private RecyclerView recyclerView;
    private AlbumListRecyclerAdapter albumAdapter;
    private AlbumOnlySeeAdapter albumOnlySeeAdapter;
    /**
     * Set true when `zoneId` equals a class id in the teacher-class response, and passed to
     * `getAlbums` as its flag.
     */
    private boolean isContainClass;
    private boolean havePermession;


    public static void start(Context context, int zoneId) {
        Intent starter = new Intent(context, AlbumListActivity.class);
        starter.putExtra("zoneId", zoneId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Defaults to 0 when the extra is absent; this id is used both to match the teacher's
        // classes and to fetch albums.
        zoneId = getIntent().getIntExtra("zoneId", 0);
        L.i("获取到的zoneId==", "" + zoneId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_albums;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_album);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjxc_bg);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有班级相册哦");
        listData = new ArrayList<>();
        titleBar.setTextTitle("相册", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(esContext, 10)));
        GridLayoutManager manager = new GridLayoutManager(esContext, 2);
        recyclerView.setLayoutManager(manager);

        // Checked once per view creation, so the adapter and the click handling chosen here hold
        // for the life of the activity.
        havePermession= BJKJPermessionUtils.isHavePermession("album");

        if (havePermession) {
            albumAdapter = new AlbumListRecyclerAdapter(listData, esContext);
            recyclerView.setAdapter(albumAdapter);
        } else {
            albumOnlySeeAdapter =new AlbumOnlySeeAdapter(listData, esContext);
            recyclerView.setAdapter(albumOnlySeeAdapter);
        }
        initListener();
    }

    private void initListener() {
        if (havePermession) {
            albumAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    // In the manage grid, position 0 is the add-album cell, so albums sit one
                    // place later; position 3 maps to `listData` index 2.
                    if (position == 0) {
                        AddNewAlbumActivity.start(esContext, zoneId);
                    } else {
                        position=position-1;
                        //点击进入照片列表
                        PhotosListActivity.start(esContext, listData.get(position).getId(),
                                listData.get(position).getName(), listData.get(position).getImageCount(),
                                listData.get(position).getId(),zoneId, listData.get(position).getAuthority());
                    }
                }
            });
        } else {
            // The view-only grid has no add cell, so the position indexes `listData` directly.
            albumOnlySeeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    //点击进入照片列表
                    PhotosListActivity.start(esContext, listData.get(position).getId(),
                            listData.get(position).getName(), listData.get(position).getImageCount(),
                            listData.get(position).getId(),zoneId, listData.get(position).getAuthority());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume keeps stale albums from showing while the reload runs, for
        // example after returning from `AddNewAlbumActivity` or `PhotosListActivity`.
        if(listData!=null){
            listData.clear();
            if (havePermession) {
                albumAdapter.notifyDataSetChanged();
            } else {
                albumOnlySeeAdapter.notifyDataSetChanged();
            }
        }

        L.i("班级id==", "" + zoneId);
        // This is the first of two chained requests; albums are requested only from
        // `onTeacherClazzBack` or from `onError`.
        ESBJKJHelper.getInstance().getTeacherClazz(esContext, REQUEST_CLAZZ_LIST,this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            this.finish();

        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // A failure of either request empties the grid and shows the empty view.
        if (listData != null)
            listData.clear();
        if (havePermession) {
            albumAdapter.notifyDataSetChanged();
        }else {
            albumOnlySeeAdapter.notifyDataSetChanged();
        }
        noData.setVisibility(View.VISIBLE);
        // A failed class request still loads the albums, with the class flag false; a failed album
        // request is only logged.
        if (requestCode == REQUEST_CLAZZ_LIST) {
            ESBJKJHelper.getInstance().getAlbums(esContext, REQUEST_ALBUM_LIST, zoneId, false, this);
        }else {
            L.i("获取相册列表失败==",msg+"\n"+code);
        }
    }

    @Override
    public void albumListCallBack(List<AlbumListBean.ResultEntity> list) {
        // A null list leaves the grid and the empty view as they are.
        if (list != null) {
            if (listData != null)
                listData.clear();
            else {
                listData = new ArrayList<>();
            }
            for (AlbumListBean.ResultEntity ar : list) {
            }
            // Both adapters see the new items because they share this list instance.
            listData.addAll(list);
            if (havePermession) {
                albumAdapter.notifyDataSetChanged();
            }else {
                albumOnlySeeAdapter.notifyDataSetChanged();
            }
            // In view-only mode the empty view follows the list; the manage grid always hides it.
            if (!havePermession) {
                if (listData.size()==0) {
                    noData.setVisibility(View.VISIBLE);
                }else {
                    noData.setVisibility(View.GONE);
                }
            } else {
                noData.setVisibility(View.GONE);
            }
        }

    }

    //获取班级回调
    @Override
    public void onTeacherClazzBack(SelectTeacherClazzBean.ResultEntity listClazz) {
        // A null class response counts as not containing the zone.
        if (listClazz == null) {
            isContainClass = false;
        } else {
            List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity> gradeAndClass = listClazz.getGradeAndClass();
            if (gradeAndClass != null) {
                for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity srg : gradeAndClass) {
                    if (srg == null) {
                        continue;
                    }
                    List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazz = srg.getClazz();
                    if (clazz == null) {
                        continue;
                    }
                    for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity srgc : clazz) {
                        if (srgc == null) {
                            continue;
                        }
                        // Any single match sets the flag; null grades, null class lists and null
                        // entries are skipped.
                        if (srgc.getClassId() == zoneId) {
                            isContainClass = true;
                        }
                    }
                }
            } else {
                isContainClass = false;
            }
        }
        // Albums are requested after every class response, whatever the match result.
        ESBJKJHelper.getInstance().getAlbums(esContext, REQUEST_ALBUM_LIST, zoneId, isContainClass, this);
    }
}
