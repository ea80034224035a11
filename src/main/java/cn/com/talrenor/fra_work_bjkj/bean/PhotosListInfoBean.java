/*
 * Pairs a time label with a list of album photo entries. Unlike CommentInfoData, setListData keeps
 * the reference it is given, so caller and bean share the list.
 */
package cn.com.talrenor.fra_work_bjkj.bean;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;

import java.util.ArrayList;
import java.util.List;

public class PhotosListInfoBean {
    private String timeName;
    /**
     * Starts empty and not null, but setListData(null) makes getListData return null.
     */
    private List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> listData = new ArrayList<>();

    @Override
    public String toString() {
        return "PhotosListInfoBean{" +
                "timeName='" + timeName + '\'' +
                ", listData=" + listData +
                '}';
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> getListData() {
        return listData;
    }

    public void setListData(List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> listData) {
        this.listData = listData;
    }
}
