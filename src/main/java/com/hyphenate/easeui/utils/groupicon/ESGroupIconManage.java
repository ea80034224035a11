/*
 * Builds a group's composite avatar from up to nine member heads and caches it as PNG bytes in a
 * LitePal row keyed by group and current user. getGroupHead fetches the group on a worker thread,
 * then on the UI thread either decodes the cached icon or starts one head load per tile slot. Each
 * slot uses the local person row if there is one, otherwise the server, then Glide, and falls back
 * to a default image. Every finished slot appends to bitmaps and posts to handler, which composes,
 * shows and saves the icon once the expected count is reached. Per-build state lives in fields, so
 * overlapping calls on one instance share bitmaps, allMemeber and group.
 */
package com.hyphenate.easeui.utils.groupicon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ESHttpService;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.litepal.GroupIconInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * description：群组关系的头像(由网络获取的head头像)
 */

public class ESGroupIconManage {

    private Context context;
    private final String userIdMyself;
    private final String accessToken;


    /**
     * Heads gathered for the current build, in the order their loads finish rather than member
     * order.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<BitmapBean> bitmapEntiys;
    /**
     * Square-scaled copies of bitmaps, handed to the combiner.
     */
    private Bitmap bitmapsMore[];

    private String TAG = "群组头像";
    /**
     * ivHead, allMemeber and group are set by getGroupHead and later read by handler, after the
     * asynchronous loads finish.
     */
    private ImageView ivHead;
    private List<String> allMemeber;
    private EMGroup group;

    public ESGroupIconManage(Context context) {
        this.context = context;
        // Both values are read once here: userIdMyself scopes the cache rows to the current user,
        // and accessToken goes with every user-info request.
        userIdMyself = PreferenceUtils.getPrefString(context, "person_userId", "");
        accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
    }


    /**
     * @param groupId 群的ID
     */
    public void getGroupHead(final String groupId, final ImageView avatar) {

        // Kept in a field so the handler can set the composed image once the last tile arrives.
        ivHead = avatar;
        allMemeber = new ArrayList<>();

        // getGroupFromServer is a blocking network call, so it runs off the UI thread. A
        // HyphenateException is only logged and leaves the view unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                    // 当前群主的ID
                    String owner = group.getOwner();
                    // 获取当前群的群成员
                    List<String> members = group.getMembers();
                    // 当前群的所有成员
                    allMemeber.add(owner);
                    // The owner is added first, so it takes the first tile slot.
                    allMemeber.addAll(members);

                    final List<GroupIconInfo> groupAll = DataSupport.where("groupId=? and userId=?", group.getGroupId(), userIdMyself).find(GroupIconInfo.class);
                    Log.i(TAG, "群组人数==" + group.getGroupId() + "\n" + groupAll.size());

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any matching row counts as a cache hit. With no row, a
                            // new icon is built and inserted.
                            if (groupAll != null && groupAll.size() >= 1) {
                                // The first row's headShowNum is the tile count of the icon saved
                                // last time, and it decides whether the cache still fits.
                                int headShowNum = groupAll.get(0).getHeadShowNum();
                                Log.i(TAG, group.getGroupName() + "数据库存储头像个数==" + headShowNum + "群组总人数==" + allMemeber.size());

                                // Example: with 12 members, a stored count of 9 is reused. A
                                // stored count of 6 means the icon was saved while the group was
                                // smaller, so it is rebuilt and the row updated. A count above 9
                                // matches neither branch, and nothing is shown.
                                if (allMemeber.size() > 9) {
                                    if (headShowNum == 9) {
                                        // 当群成员发生改变并显示改变以后才不去网络获取，否则继续去获取
                                        byte[] images = groupAll.get(0).getBitmapIcon();
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(images, 0, images.length);
                                        if (bitmap != null) {
                                            avatar.setImageBitmap(bitmap);
                                        }
                                    } else if (headShowNum < 9) {
                                        needUpdate = true;
                                        getBitmap(group, allMemeber, true);
                                    }

                                } else {
                                    Log.i(TAG, "判断小头像的人数==" + headShowNum + "群组里面的人数==" + allMemeber.size());
                                    // With nine or fewer members, the stored count must equal the
                                    // member count. For example, 5 stored against 6 members
                                    // triggers a rebuild.
                                    if (allMemeber.size() == headShowNum) {
                                        byte[] images = groupAll.get(0).getBitmapIcon();
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(images, 0, images.length);
                                        if (images != null) {
                                            avatar.setImageBitmap(bitmap);
                                        }
                                    } else {
                                        needUpdate = true;
                                        getBitmap(group, allMemeber, true);
                                    }
                                }
                            } else {
                                needUpdate = false;
                                // No row exists yet, so the finished icon is inserted rather than
                                // updated.
                                getBitmap(group, allMemeber, false);
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * The handler reads this field when saving. getBitmap's parameter of the same name is not used
     * inside it.
     */
    boolean needUpdate;

    private void getBitmap(EMGroup group, List<String> allMemeber, final boolean needUpdate) {
        Log.i(TAG, "获取成员数据量==" + allMemeber.toString());
        // Cleared so the handler's count checks start from zero for this build.
        bitmaps.clear();
        synchronized (bitmaps) {
            for (int i = 0; i < allMemeber.size(); i++) {
                // Only the first nine members get a tile. On every path shown, each started slot
                // ends by adding exactly one bitmap and posting exactly one message.
                if (i < 9) {
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("hxId=?", allMemeber.get(i)).find(ESPersonInfo.class);
                    // 根据ID去本地寻找有无数据，如果没有从网络获取
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        // Exactly one local row is required. Zero or several rows fall through to
                        // the server lookup.
                        getBitmap(esPersonInfos.get(0).getUserface(), i);
                    } else {

                        getUserHead(allMemeber.get(i), i);
                    }
                }
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have one, normally the main thread. Messages run one at a time there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The index travels with each message, but the decision below uses only the counts.
            int index = (int) msg.obj;

            // Example: with 12 members, the icon is composed when the 9th tile arrives. With 4
            // members, the else branch composes it at the 4th tile. With exactly 9, both
            // conditions agree.
            if (allMemeber.size() >= 9 && bitmaps.size() == 9 ) {
                Bitmap bitmap = makeHeadData();
                if (ivHead != null) {
                    ivHead.setImageBitmap(bitmap);
                }

                saveDataSuport(bitmap, group, needUpdate);
            } else if (bitmaps.size() == allMemeber.size()) {
                Bitmap bitmap = makeHeadData();
                if (ivHead != null) {
                    ivHead.setImageBitmap(bitmap);
                }

                saveDataSuport(bitmap, group, needUpdate);
            }
            Log.i(TAG, "临时存储到的bitmap" + bitmaps.size() + "\n" + "成员数量==" + allMemeber.size());
        }
    };

    /**
     * 存入数据库
     *
     * @param bitmap
     * @param group
     */
    private void saveDataSuport(Bitmap bitmap, EMGroup group, boolean needUpdate) {
        if (group != null) {
            Log.i(TAG, "存入群组数据库中的数据==" + userIdMyself + "\n" + group.getGroupId() + "\n" + needUpdate);

            GroupIconInfo info = new GroupIconInfo();
            info.setGroupId(group.getGroupId());
            byte[] images = img(bitmap);
            info.setBitmapIcon(images);
            info.setUserId(userIdMyself);
            // This is at most 9, and it equals the member count for small groups. getGroupHead
            // compares it on the next call to judge whether the cache still fits.
            info.setHeadShowNum(bitmaps.size());

            if (needUpdate) {
                // Updates every row matching this group and user, so the count stays consistent
                // across them.
                info.updateAll("groupId=? and userId=?", "" + group.getGroupId(), userIdMyself);
            } else {
                info.save();
            }

        }
    }

    /**
     * bitmap转为PNG字节数组
     *
     * @param bitmap
     * @return
     */
    private byte[] img(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        return bitmapByte;
    }

    /**
     * 调用工具类生成bitamp
     *
     * @return
     */
    private Bitmap makeHeadData() {
        // The layout is read from the raw data resource under the key for the tile count. For
        // example, 4 tiles read the entry "4".
        bitmapEntiys = getBitmapEntitys(bitmaps.size());

        bitmapsMore = new Bitmap[bitmaps.size()];
        // 比例缩放
        for (int i = 0; i < bitmaps.size(); i++) {
            // The first entry's width is used for both dimensions, so every tile is scaled to the
            // same square. extractThumbnail centre-crops to that size.
            bitmapsMore[i] = ThumbnailUtils.extractThumbnail(bitmaps.get(i), (int) bitmapEntiys.get(0).getWidth(), (int) bitmapEntiys.get(0).getWidth());
            // ##ThumbnailUtils提取缩率图
            // ##ThumbnailUtils.extractThumbnail(param1, param2, param3);
            // param1 source 要缩放的图像,
            // param2 width 缩放后的宽度
            // param3 height缩放后的高度
        }

        Bitmap finalBitmap = BitmapUtils.getCombineBitmaps(bitmapEntiys, bitmapsMore);

        return finalBitmap;
    }

    /**
     * Adds the default head as the tile at index, so the tile count still advances.
     */
    private void addDefaultTile(int index) {
        // The default head, scaled by BitmapUtils, stands in for a head that could not be loaded.
        Bitmap scaleBitmap = BitmapUtils.getScaleBitmap(context.getResources(), R.mipmap.app_head_default);
        bitmaps.add(scaleBitmap);

        // The message is posted just as for a real load, so the handler's count check still fires
        // and the build can complete.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = index;
        handler.sendMessage(msg);
    }

    /**
     * 通过环信ID获取服务器的头像用户信息
     *
     * @param hxId
     */
    private void getUserHead(final String hxId, final int index) {

        // Builds Retrofit against the HttpHead base and passes it to the callback, where the
        // request is made.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                ESHttpService service = retrofit.create(ESHttpService.class);

                // The request runs on the io scheduler and results are delivered on the main
                // thread, so appends to bitmaps happen on the handler's thread.
                service.getUserInfoForHX(accessToken, hxId)
                        .map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                // A default tile is added on error, so the tile count for this
                                // group still advances.
                                Log.i(TAG, "获取用户信息失败==" + message + "!!!!" + code);
                                addDefaultTile(index);
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> resultEntities) {
                                Log.i(TAG, "获取用户信息==" + resultEntities.toString());
                                // Only a single result is used. An empty list or several results
                                // fall back to the default tile.
                                if (resultEntities != null && resultEntities.size() == 1) {

                                    String userFace = resultEntities.get(0).getUserFace();
                                    // The server's face URL then goes through the same Glide path
                                    // as a locally stored one.
                                    getBitmap(userFace, index);
                                } else {
                                    // 放一个默认的头像到bitmaps里面
                                    addDefaultTile(index);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * @param url
     */
    private void getBitmap(String url, final int index) {
        Log.i(TAG, "获取到的用户地址" + url);
        // glide加载
        Glide.with(context).
                load(url).
                asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.i(TAG, "glide加载异常");

                        addDefaultTile(index);


                        // Returning false lets Glide carry on with its normal failure handling
                        // after the default tile is added.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Log.i(TAG, "glide加载成功");
                        // The bitmap is taken in the listener, which is where the tile is counted.
                        bitmaps.add(resource);

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = index;
                        handler.sendMessage(msg);

                        // Returning false lets Glide still deliver the resource to the target
                        // below.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {

                    // The target does nothing. into() is only needed to start the load, and the
                    // result is used in the listener.
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                    }
                });
    }

    /**
     * 获取bitmap的属性
     *
     * @param count
     * @return
     */
    private List<BitmapBean> getBitmapEntitys(int count) {
        List<BitmapBean> mList = new ArrayList<>();
        // The entry is a list of tiles separated by ";", each "x,y,width,height" as floats.
        String data = PropertiesUtil.readData(context, String.valueOf(count), R.raw.data);
        for (String news : data.split(";")) {
            String[] anew = news.split(",");
            BitmapBean entity = null;
            // Each pass builds the same entity from the first four fields, so the entity added is
            // the one from the last pass.
            for (int i = 0; i < anew.length; i++) {
                entity = new BitmapBean();
                entity.setX(Float.valueOf(anew[0]));
                entity.setY(Float.valueOf(anew[1]));
                entity.setWidth(Float.valueOf(anew[2]));
                entity.setHeight(Float.valueOf(anew[3]));
            }
            // One BitmapBean is added per tile entry, in resource order, matching the order of
            // bitmapsMore when combined.
            mList.add(entity);
        }
        return mList;
    }


}
