/*
 * Turns the circle feed into CircleItem view models and relays feed, like, comment, repost, delete
 * and attention-list requests between the view and CircleModel. Each public method checks the
 * model, calls one CircleModel operation and gives it an anonymous IDataRequestListener; that
 * callback then calls the matching update2… method on the view or showError with a fixed code. The
 * two feed loaders build their results in one shared list, datas, which is cleared and refilled on
 * each successful page. recycle() clears the view reference, so any callback that arrives later is
 * dropped because every callback checks view for null first.
 */
package test.circle.mvp.presenter;

import android.content.Context;
import android.view.View;

import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import test.circle.bean.ArticalItem;
import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;
import test.circle.bean.CommentItem;
import test.circle.bean.FavortItem;
import test.circle.bean.LinkItem;
import test.circle.bean.MusicItem;
import test.circle.bean.PhotoInfo;
import test.circle.bean.User;
import test.circle.bean.VideoItem;
import test.circle.listener.IDataRequestListener;
import test.circle.mvp.contract.CircleContract;
import test.circle.mvp.modle.CircleModel;

public class CirclePresenter implements CircleContract.Presenter {

    /**
     * Shared result list for both feed loaders; it is created lazily on the first successful load
     * and is the same object handed to the view, so the next successful load clears what the view
     * was given.
     */
    private List<CircleItem> datas;
    /**
     * Built once in the constructor from the supplied Context and never reassigned, so the null
     * checks before each call only matter if that changes.
     */
    private CircleModel circleModel;

    /**
     * Target of every callback; set to null by recycle(), and each callback tests it before use.
     */
    private CircleContract.CircleView view;
    /**
     * The model is created here, so the Context must be valid when the presenter is built.
     */
    public CirclePresenter(CircleContract.CircleView view,Context context){
        circleModel = new CircleModel(context);
        this.view = view;
    }

    /**
     * Loads one page of the main feed; id is the dynamic id of the last item already shown, and
     * the callback reports a new cursor the caller can pass back as id for the next page.
     */
    @Override
    public void loadData(final int loadType,final int state,final  long id) {

        L.i("获取圈子信息最后一条id",""+id);
        if(circleModel!=null)
        {
            // Note that the model takes (loadType, id, state) while this method receives
            // (loadType, state, id); the arguments are reordered here.
            circleModel.loadData(loadType,id,state, new IDataRequestListener<ESCircleMainDataList.ResultEntity>() {
                @Override
                public void loadSuccess(ESCircleMainDataList.ResultEntity object) {
                    // Reuse the shared list rather than replace it, so datas stays the one
                    // instance across pages.
                    if (datas != null) {
                        datas.clear();
                    } else {
                        datas = new ArrayList<>();
                    }
                    List<ESCircleMainDataList.ResultEntity.ListEntity> list = object.getList();

                    // A response with no list is reported with error code 2, the same code
                    // loadDataByUserId uses for load failures, and the view is not updated.
                    if(list == null)
                    {
                        if(view!=null)
                            view.showError("数据加载失败",2);

                    }
                    else {
                        // Logs the raw entry count and contents before any mapping, including
                        // posts that will later be skipped.
                        L.i("获取圈子信息原始数据==", list.size()+ "\n" + list.toString());

                        CircleItem circleItem;

                        // A full page is 20 entries; fewer means nothing follows. For example, 13
                        // entries give lastPage true and 20 give false. The count is taken from
                        // the raw list, before posts with unparseable messages are dropped.
                        boolean lastPage = false;
                        if (list.size()<20) {
                                lastPage = true;
                        }
                        for (ESCircleMainDataList.ResultEntity.ListEntity bean : list) {

                            circleItem = new CircleItem();

                            circleItem.setDynamicPraise(bean.getDynamicPraise());

                            // Only relay == 1 marks the post as one that can be reposted; any
                            // other value, including 0 or unexpected numbers, gives false.
                            int relay = bean.getRelay();
                            if (relay == 1) {
                                //需要转发
                                circleItem.setTranspond(true);
                            } else {
                                circleItem.setTranspond(false);
                            }
                            // The poster is keyed by zone id, and a missing user face becomes an
                            // empty avatar string rather than null.
                            User user = new User(bean.getZoneId(), bean.getName(), bean.getUserface()==null?"":bean.getUserface().toString());

                            user.setCompanyId(bean.getCompanyId());

                            circleItem.setUser(user);

                            // A fresh Gson per post; it is only used to parse this post's message
                            // string.
                            Gson gson = new Gson();

                            String messageStr = bean.getMessage();

                            circleItem.setMessage(messageStr);

                            circleItem.setName(bean.getName());
                            circleItem.setHeadImag(bean.getUserface()==null?"":bean.getUserface().toString());
                            circleItem.setCreateTime(bean.getCreatedTime());
                            circleItem.setZoneId(bean.getZoneId());
                            circleItem.setDynamicId(bean.getId());

                            // Praises and comments arrive as separate lists on the bean and are
                            // converted into FavortItem and CommentItem lists below.
                            List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = bean.getZoneDynamicPraiseList();

                            List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = bean.getDynamicCommentList();

                            FavortItem favortItem;

                            List<FavortItem> favortItems = new ArrayList<>();

                            // Each like copies the post's dynamic and zone ids so the view can
                            // match it back to this post; the liker's avatar is left empty.
                            for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity erlz : zoneDynamicPraiseList) {

                                favortItem = new FavortItem();

                                favortItem.setDynamicId(bean.getId());
                                favortItem.setZoneId(bean.getZoneId());
                                favortItem.setUser(new User(erlz.getUserId(), erlz.getName(), ""));
                                favortItems.add(favortItem);
                            }

                            circleItem.setFavortItems(favortItems);

                            CommentItem commentItem;

                            List<CommentItem> commentItemList = new ArrayList<>();

                            // Each comment also carries the post's ids plus its own comment id,
                            // which deleteComment later hands to the view.
                            for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity erld : dynamicCommentList) {

                                commentItem = new CommentItem();

                                commentItem.setDynamicId(bean.getId());
                                commentItem.setZoneId(bean.getZoneId());
                                commentItem.setContent(erld.getContent());
                                commentItem.setCommentId(erld.getId());

                                commentItem.setUser(new User(erld.getUserId(), erld.getName(), ""));

                                // State 1 is treated as a plain comment; any other state makes it
                                // a reply, and the replied-to user is built from the entry's
                                // commentId and commentName.
                                if (erld.getState() != 1) {
                                    commentItem.setToReplyUser(new User(erld.getCommentId(), erld.getCommentName(), ""));
                                }

                                commentItemList.add(commentItem);
                            }

                            circleItem.setCommentItems(commentItemList);

                            // The message is a JSON string; if it is null or malformed the whole
                            // post is left out of datas, even though likes and comments were
                            // already built for it.
                            ESCircleMessageContentBean message = parseMessage(gson, messageStr);
                            if (message == null) {
                                continue;
                            }

                            // The parsed message also carries the reposted author's zone, name and
                            // image, used as the reposted user.
                            circleItem.setContent(message.getText());
                            circleItem.setTranspondedUser(new User(message.getZoneId(), message.getZoneName(), message.getUrlImage()));
                            circleItem.setIsTranspondedContent(message.getTextOne());
                            circleItem.setDynamicType(bean.getDynamicType());


                            // Maps the server dynamic type to the view's type code: 1→"0" text,
                            // 2→"2" photos, 3→"6" article, 4→"4" audio, 5→"3" video, 6→"1" link.
                            // Any other value leaves the type unset.
                            switch (bean.getDynamicType()) {
                                case 1:
                                    //文本动态消息
                                    circleItem.setType("0");
                                    break;

                                case 2:

                                    //图片动态消息
                                    circleItem.setType("2");

                                    // The file path holds comma-separated URLs; "a.jpg,b.jpg"
                                    // yields two PhotoInfo entries, and a single URL yields one.
                                    String filePath = "" + message.getFilePath();
                                    String[] paths = filePath.split(",");

                                    PhotoInfo photoInfo;

                                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                                    for (int i = 0; i < paths.length; i++) {
                                        photoInfo = new PhotoInfo();
                                        photoInfo.setPhotoUrl(paths[i]);
                                        photoInfoList.add(photoInfo);
                                    }
                                    circleItem.setPhotoInfos(photoInfoList);
                                    break;

                                case 3:
                                    //文章消息
                                    circleItem.setType("6");
                                    ArticalItem articalItem = new ArticalItem();

                                    // Missing article title or content become empty strings, so
                                    // the article view never receives null from here.
                                    articalItem.setTitle(message.getTitle() == null ? "" : message.getTitle());
                                    articalItem.setContent(message.getContent() == null ? "" : message.getContent());

                                    circleItem.setArticalItem(articalItem);

                                    break;

                                case 4:
                                    //音频消息
                                    String filePathMusic = "" + message.getFilePath();
                                    String[] pathsMusic = filePathMusic.split(",");
                                    circleItem.setType("4");
                                    // A music item is attached only when the path holds exactly
                                    // one URL; "x.mp3" yields one, while "x.mp3,y.mp3" leaves the
                                    // post with type "4" but no MusicItem.
                                    if (pathsMusic.length == 1) {
                                        MusicItem musicItem = new MusicItem();
                                        musicItem.setMusicAuthor(message.getAuthor());
                                        musicItem.setHeadUrl(message.getPictureUrl());
                                        musicItem.setTitleName(message.getTitle());
                                        musicItem.setUrl(pathsMusic[0]);
                                        circleItem.setMusicItem(musicItem);
                                    }
                                    break;

                                case 5:
                                    //视频消息
                                    circleItem.setType("3");
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.setHeadUrl(message.getPictureUrl());
                                    // Unlike photos and audio, the video URL is the raw file path,
                                    // not split on commas.
                                    videoItem.setUrl(message.getFilePath());
                                    circleItem.setVideoItem(videoItem);
                                    break;
                                case 6:
                                    //链接消息
                                    circleItem.setType("1");

                                    LinkItem linkItem = new LinkItem();
                                    // A link without a title shows its URL as the title; a missing
                                    // preview image becomes an empty string.
                                    linkItem.setTitleName(message.getTitle() == null ? message.getUrl() : message.getTitle());
                                    linkItem.setHeadUrl(message.getUrlImage() == null ? "" : message.getUrlImage());
                                    linkItem.setUrl(message.getUrl());

                                    circleItem.setLinkItem(linkItem);
                                    break;
                            }

                            // Reached only for posts whose message parsed, so datas can hold fewer
                            // items than the raw list.
                            datas.add(circleItem);
                        }

                        if(view!=null) {

                            // The paging cursor is the dynamic id of the last kept post, or 0 when
                            // every post was skipped or the page was empty. For example, if the
                            // last raw post was skipped, the cursor is the id of the one before
                            // it.
                            long dynamicId = 0;
                            if (datas.size() > 0) {
                                dynamicId = datas.get(datas.size() - 1).getDynamicId();
                            }

                            // loadType is passed back untouched so the view can tell which kind of
                            // load this page answers.
                            view.update2loadData(loadType, datas, lastPage,dynamicId);
                        }
                    }
                }

                // Model failures are forwarded with the model's own code, unlike the fixed codes
                // used elsewhere in this class.
                @Override
                public void loadError(String msg, int i) {
                    if(view!=null)
                        view.showError(msg, i);
                }
            });
        }
    }


    /**
     * Deletes a post on the server, and on success tells the view which list position and dynamic
     * id to remove.
     */
    @Override
    public void deleteCircle(final int position, final long dynamicId) {
        if(circleModel!=null)
        {
            // The success payload is ignored; only completion matters.
            circleModel.deleteCircle(dynamicId, new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {

                    if(view!=null)
                        view.update2DeleteCircle(position,dynamicId);
                }

                // Failures give the view no callback at all, so the post simply stays in the list.
                @Override
                public void loadError(String msg, int i) {

                }
            });
        }
    }

    /**
     * Sends the post's dynamic and zone ids to the model; on success the given FavortItem is
     * handed to the view unchanged for insertion at circlePosition, and failures use error code 3.
     */
    @Override
    public void addFavort(final int circlePosition, final FavortItem favortItem, final long dynamicId,final long zoneId) {
        if(circleModel!=null)
        {
            circleModel.onDeleteFavort(dynamicId, zoneId, new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {

                    if(view!=null)
                        view.update2AddFavort(circlePosition,favortItem);
                }

                @Override
                public void loadError(String msg, int i) {

                    if(view!=null)
                        view.showError(msg, 3);
                }
            });
        }
    }

    /**
     * Same request shape as addFavort, but on success the view is asked to remove the item at
     * circlePosition; failures also use code 3.
     */
    @Override
    public void deleteFavort(final int circlePosition, final FavortItem item, final long dynamicId,final long zoneId) {
        if(circleModel!=null)
        {
            circleModel.onDeleteFavort(dynamicId, zoneId, new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {

                    if(view!=null)
                        view.update2DeleteFavort(circlePosition,item);
                }

                @Override
                public void loadError(String msg, int i) {

                    if(view!=null)
                        view.showError(msg,3);
                }
            });
        }
    }

    /**
     * The view is told which comment to remove by the comment id held in the item passed in, not
     * by anything the server returns.
     */
    @Override
    public void deleteComment(final int circlePosition, final CommentItem commentItem) {
        if(circleModel!=null)
        {
            // The Boolean result is not inspected, so any successful completion counts as deleted.
            circleModel.onDeleteComment(commentItem, new IDataRequestListener<Boolean>() {
                @Override
                public void loadSuccess(Boolean object) {

                    if(view!=null)
                        view.update2DeleteComment(circlePosition,commentItem.getCommentId());
                }

                @Override
                public void loadError(String msg, int i) {

                    if(view!=null)
                        view.showError(msg,5);
                }
            });
        }
    }


    /**
     * Reposts circleItem with the user's added text; the view gets a bare update2Transpond() with
     * no data, and failures use error code 1.
     */
    @Override
    public void transpond(int transpondType, String tvContent, CircleItem circleItem) {
        if(circleModel!=null)
        {
            circleModel.onTranspondCircle(transpondType, tvContent, circleItem, new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {
                    if(view!=null)
                        view.update2Transpond();
                }

                @Override
                public void loadError(String msg, int i) {
                    if(view!=null)
                        view.showError(msg, 1);
                }
            });
        }
    }

    /**
     * Asks the model to open the user's zone; on success the view's upodate2OpenZone() is called,
     * and failures use code 6.
     */
    @Override
    public void initOpenZone() {
        if(circleModel!=null)
        {
            circleModel.onOpenZone(new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {
                    if(view!=null)
                        view.upodate2OpenZone();
                }

                @Override
                public void loadError(String msg, int i) {
                    if(view!=null)
                        view.showError(msg,6);
                }
            });
        }
    }

    /**
     * Fetches the attention list and passes the model's result straight to the view without
     * conversion; failures use code 7.
     */
    public void initAttentionList() {
        if(circleModel!=null)
        {
            circleModel.getAttentionList(new IDataRequestListener<List<ESAttentionDataBean.ResultEntity>>() {
                @Override
                public void loadSuccess(List<ESAttentionDataBean.ResultEntity> object) {

                    if(view!=null)
                        view.update2AttentionList(object);
                }

                @Override
                public void loadError(String msg, int i) {

                    if(view!=null)
                        view.showError(msg,7);
                }
            });
        }
    }

    /**
     * Posts a new comment or a reply, depending on config.commentType, and then builds the
     * CommentItem locally from the caller's data plus the id returned by the server.
     */
    public void addCommentOrReply(final String content, final CommentConfig config, final User userMY) {


        // A null config, or a type other than PUBLIC and REPLY, sends nothing and gives no
        // callback.
        if(config!=null)
        {
            if(config.commentType == CommentConfig.Type.PUBLIC)
            {
                //发表评论

                if(circleModel!=null)
                {
                    // The Integer the model returns is used as the new comment's id, so later
                    // deletion by commentId works on this locally built item.
                    circleModel.onCommentAdd(content, config, new IDataRequestListener<Integer>() {
                        @Override
                        public void loadSuccess(Integer object) {

                            if(view!=null) {

                                 // The author is the supplied userMY, not a user read back from
                                 // the server.
                                 CommentItem commentItem = new CommentItem();
                                        commentItem.setCommentId(object);
                                        commentItem.setDynamicId(config.getDynamicId());
                                        commentItem.setZoneId(config.getZoneId());
                                        commentItem.setUser(userMY);
                                        commentItem.setContent(content);

                                   view.update2AddComment(config.circlePosition,commentItem);
                            }
                        }

                        @Override
                        public void loadError(String msg, int i) {

                            // Both comment paths report failures with code 4.
                            if(view!=null)
                                view.showError(msg,4);
                        }
                    });
                }

            }else if(config.commentType == CommentConfig.Type.REPLY)
            {

                if(circleModel!=null)
                {
                    // Same flow as a public comment, except the item also records config.replyUser
                    // as the replied-to user.
                    circleModel.onCOmmentReply(content, config, new IDataRequestListener<Integer>() {
                        @Override
                        public void loadSuccess(Integer object) {

                            if(view!=null) {

                                CommentItem commentItem = new CommentItem();
                                 commentItem.setCommentId(object);
                                 commentItem.setDynamicId(config.getDynamicId());
                                 commentItem.setZoneId(config.getZoneId());
                                 commentItem.setUser(userMY);
                                 commentItem.setToReplyUser(config.replyUser);
                                 commentItem.setContent(content);
                                view.update2AddComment(config.circlePosition,commentItem);
                            }
                        }

                        @Override
                        public void loadError(String msg, int i) {

                            if(view!=null)
                                view.showError(msg,4);
                        }
                    });
                }
            }
        }
    }


    /**
     * 显示
     * @param commentConfig
     */
    public void showEditTextBody(CommentConfig commentConfig) {


        // Only ever shows the input body; this method never passes a hidden visibility.
        if(view!=null)
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }

    /**
     * Call when the view is going away; afterwards all pending and future callbacks skip the view,
     * while the model and datas are kept.
     */
    public void recycle() {
        view = null;
    }

    /**
     * The post's message, or null when it is missing or not valid JSON; such a post is skipped.
     */
    private static ESCircleMessageContentBean parseMessage(Gson gson, String messageStr) {
        // Gson returns null for a null input string, which callers treat the same as malformed
        // JSON.
        try {
            return gson.fromJson(messageStr, ESCircleMessageContentBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Loads one page of a single user's posts, chosen by company and zone, using the same cursor,
     * page size and mapping as loadData and the same shared datas list.
     */
    public void loadDataByUserId(final int loadType,final long companyId,final long zoneId,final long id)
    {
        if(circleModel!=null)
        {
            // The cursor id comes before companyId and zoneId in the model's argument order,
            // unlike this method's own parameters.
            circleModel.onLoadDataForUserId(loadType, id, companyId, zoneId, new IDataRequestListener<ESCircleMainDataList.ResultEntity>() {
                @Override
                public void loadSuccess(ESCircleMainDataList.ResultEntity object) {

                    // Clearing the shared list here also empties any page the view still holds
                    // from loadData.
                    if (datas != null) {
                        datas.clear();
                    } else {
                        datas = new ArrayList<>();
                    }
                    List<ESCircleMainDataList.ResultEntity.ListEntity> list = object.getList();

                    // A missing list is reported with code 2, as in loadData.
                    if(list == null)
                    {
                        if(view!=null)
                            view.showError("数据加载失败",2);

                    }
                    else {
                        L.i("获取圈子信息原始数据==", list.size()+ "\n" + list.toString());

                        CircleItem circleItem;

                        boolean lastPage = false;
                        // Same 20-entry page rule as loadData, counted before unparseable posts
                        // are skipped.
                        if (list.size()<20) {
                            lastPage = true;
                        }
                        for (ESCircleMainDataList.ResultEntity.ListEntity bean : list) {

                            circleItem = new CircleItem();

                            circleItem.setDynamicPraise(bean.getDynamicPraise());

                            int relay = bean.getRelay();
                            if (relay == 1) {
                                //需要转发
                                circleItem.setTranspond(true);
                            } else {
                                circleItem.setTranspond(false);
                            }
                                 User user = new User(bean.getZoneId(), bean.getName(), bean.getUserface()==null?"":bean.getUserface().toString());

                            user.setCompanyId(bean.getCompanyId());

                            circleItem.setUser(user);

                            Gson gson = new Gson();

                            String messageStr = bean.getMessage();

                            circleItem.setMessage(messageStr);

                            circleItem.setName(bean.getName());
                            circleItem.setHeadImag(bean.getUserface()==null?"":bean.getUserface().toString());
                            circleItem.setCreateTime(bean.getCreatedTime());
                            circleItem.setZoneId(bean.getZoneId());
                            circleItem.setDynamicId(bean.getId());

                            List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = bean.getZoneDynamicPraiseList();

                            List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = bean.getDynamicCommentList();

                            FavortItem favortItem;

                            List<FavortItem> favortItems = new ArrayList<>();

                            // Likes and comments are mapped exactly as in loadData, tied to this
                            // post's dynamic and zone ids.
                            for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity erlz : zoneDynamicPraiseList) {

                                favortItem = new FavortItem();

                                favortItem.setDynamicId(bean.getId());
                                favortItem.setZoneId(bean.getZoneId());
                                favortItem.setUser(new User(erlz.getUserId(), erlz.getName(), ""));
                                favortItems.add(favortItem);
                            }

                            circleItem.setFavortItems(favortItems);

                            CommentItem commentItem;

                            List<CommentItem> commentItemList = new ArrayList<>();

                            for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity erld : dynamicCommentList) {

                                commentItem = new CommentItem();

                                commentItem.setDynamicId(bean.getId());
                                commentItem.setZoneId(bean.getZoneId());
                                commentItem.setContent(erld.getContent());
                                commentItem.setCommentId(erld.getId());

                                commentItem.setUser(new User(erld.getUserId(), erld.getName(), ""));

                                // State 1 is a plain comment; any other state is treated as a
                                // reply to commentId and commentName.
                                if (erld.getState() != 1) {
                                    commentItem.setToReplyUser(new User(erld.getCommentId(), erld.getCommentName(), ""));
                                }

                                commentItemList.add(commentItem);
                            }

                            circleItem.setCommentItems(commentItemList);

                            // Posts whose message is null or not valid JSON are dropped here, just
                            // as in loadData.
                            ESCircleMessageContentBean message = parseMessage(gson, messageStr);
                            if (message == null) {
                                continue;
                            }

                            circleItem.setContent(message.getText());
                            circleItem.setTranspondedUser(new User(message.getZoneId(), message.getZoneName(), message.getUrlImage()));
                            circleItem.setIsTranspondedContent(message.getTextOne());
                            circleItem.setDynamicType(bean.getDynamicType());


                            // Same dynamic-type-to-view-type mapping as loadData; unknown types
                            // leave the type unset.
                            switch (bean.getDynamicType()) {
                                case 1:
                                    //文本动态消息
                                    circleItem.setType("0");
                                    break;

                                case 2:

                                    //图片动态消息
                                    circleItem.setType("2");

                                    String filePath = "" + message.getFilePath();
                                    String[] paths = filePath.split(",");

                                    PhotoInfo photoInfo;

                                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                                    for (int i = 0; i < paths.length; i++) {
                                        photoInfo = new PhotoInfo();
                                        photoInfo.setPhotoUrl(paths[i]);
                                        photoInfoList.add(photoInfo);
                                    }
                                    circleItem.setPhotoInfos(photoInfoList);
                                    break;

                                case 3:
                                    //文章消息
                                    circleItem.setType("6");
                                    ArticalItem articalItem = new ArticalItem();

                                    articalItem.setTitle(message.getTitle() == null ? "" : message.getTitle());
                                    articalItem.setContent(message.getContent() == null ? "" : message.getContent());

                                    circleItem.setArticalItem(articalItem);

                                    break;

                                case 4:
                                    //音频消息
                                    String filePathMusic = "" + message.getFilePath();
                                    String[] pathsMusic = filePathMusic.split(",");
                                    circleItem.setType("4");
                                    // As in loadData, audio gets a MusicItem only when the path
                                    // holds exactly one URL.
                                    if (pathsMusic.length == 1) {
                                        MusicItem musicItem = new MusicItem();
                                        musicItem.setMusicAuthor(message.getAuthor());
                                        musicItem.setHeadUrl(message.getPictureUrl());
                                        musicItem.setTitleName(message.getTitle());
                                        musicItem.setUrl(pathsMusic[0]);
                                        circleItem.setMusicItem(musicItem);
                                    }
                                    break;

                                case 5:
                                    //视频消息
                                    circleItem.setType("3");
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.setHeadUrl(message.getPictureUrl());
                                    videoItem.setUrl(message.getFilePath());
                                    circleItem.setVideoItem(videoItem);
                                    break;
                                case 6:
                                    //链接消息
                                    circleItem.setType("1");

                                    LinkItem linkItem = new LinkItem();
                                    linkItem.setTitleName(message.getTitle() == null ? message.getUrl() : message.getTitle());
                                    linkItem.setHeadUrl(message.getUrlImage() == null ? "" : message.getUrlImage());
                                    linkItem.setUrl(message.getUrl());

                                    circleItem.setLinkItem(linkItem);
                                    break;
                            }

                            datas.add(circleItem);
                        }

                        if(view!=null) {

                            // The cursor is the last kept post's id, or 0 when nothing was kept.
                            long dynamicId = 0;
                            if (datas.size() > 0) {
                                dynamicId = datas.get(datas.size() - 1).getDynamicId();
                            }

                            view.update2loadData(loadType, datas, lastPage,dynamicId);
                        }
                    }
                }

                // Unlike loadData, which forwards the model's code, failures here always report
                // code 2.
                @Override
                public void loadError(String msg, int i) {
                    if(view!=null)
                            view.showError(msg, 2);
                }
            });
        }
    }
}
