/*
 * Wraps each circle server call behind an IDataRequestListener callback: loading feeds, deleting
 * posts, forwarding, liking, commenting, replying, deleting comments, opening a zone and fetching
 * the followed-user list. Every method follows the same path. RJRetrofitHttp.load hands a Retrofit
 * to a callback, which creates ESHttpService and runs the request on the io scheduler. The result
 * goes to an ApiSubscriber on the Android main thread, which then calls the listener. The access
 * token is read from preferences once, in the constructor, and is sent with every request. Each
 * loadError call in this class gets a non-null message, falling back to fixed default text.
 */
package test.circle.mvp.modle;

import android.content.Context;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.utils.L;

import com.google.gson.Gson;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;
import test.circle.bean.CommentItem;
import test.circle.listener.IDataRequestListener;

/**
 * Apart from context and token it holds no state, so each call builds its own independent request
 * chain.
 */
public class CircleModel {

    /**
     * Passed to RJRetrofitHttp.load on every request and used for the token lookup.
     */
    private Context context;
    private String accessToken;

    public CircleModel(Context context) {
        this.context = context;
        // The token is captured only here. A token written to preferences after construction is
        // not seen by this instance, and every request sends the captured value.
        accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

    }

    /**
     * 加载朋友圈数据
     *
     * @param loadType
     * @param id
     * @param state
     * @param listener
     */
    public void loadData(final int loadType, final long id, final int state, final IDataRequestListener<ESCircleMainDataList.ResultEntity> listener) {
        // Logs the same values that are sent: loadType 1 is logged as load state "2", any other
        // loadType as "1", and the page size is always 20.
        L.i("圈子参数==", "state=" + state + "loadState=" + (loadType == 1 ? "2" : "1") + "id=" + id + "pageSize=" + 20);
        RJRetrofitHttp.
                load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                    // The request chain is built and subscribed inside this callback, after
                    // RJRetrofitHttp has supplied the Retrofit instance.
                    @Override
                    public void callBack(Retrofit retrofit) {
                        // The server receives state as a string, the mapped load flag (for example
                        // loadType 1 gives "2", loadType 0 gives "1"), the id, and a fixed page
                        // size of 20. ApiFunction then maps the response to the typed
                        // ResultEntity.
                        retrofit.create(ESHttpService.class).getCircleListData(accessToken, state + "", loadType == 1 ? "2" : "1", id, 20)
                                .map(new ApiFunction<ESCircleMainDataList.ResultEntity>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<ESCircleMainDataList.ResultEntity>() {
                                    @Override
                                    protected void onError(String s, int i) {
                                        L.i("获取圈子失败===", s + "---" + i);
                                        // A null message is replaced with the default text, and
                                        // the subscriber's error code is passed through unchanged.
                                        listener.loadError(s == null ? "加载数据失败" : s, i);
                                    }

                                    @Override
                                    protected void onSuceess(ESCircleMainDataList.ResultEntity result) {
                                        // This runs on the main thread because of observeOn above,
                                        // so the listener can update views directly.
                                        listener.loadSuccess(result);
                                    }
                                });
                    }
                }).start();
    }

    /**
     * 删除动态
     *
     * @param id
     * @param listener
     */
    public void deleteCircle(final long id, final IDataRequestListener listener) {
        // The listener is a raw type, so loadSuccess here accepts the Boolean sent below.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // There is no ApiFunction mapping, so the subscriber gets the raw
                // BaseReponseResult and must inspect its code itself.
                retrofit.create(ESHttpService.class).deleteCircle(accessToken, id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                listener.loadError(s == null ? "删除失败请重新尝试" : s, i);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // Code 1 means the delete succeeded and the listener gets true.
                                // Any other code becomes loadError with code 0 and the server
                                // message, or the default text if that message is null.
                                if (baseReponseResult.getCode() == 1) {
                                    listener.loadSuccess(true);
                                } else {
                                    listener.loadError(baseReponseResult.getMsg() == null ? "删除失败请重新尝试" : baseReponseResult.getMsg(), 0);
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     * 转发
     *
     * @param transpondType
     * @param tvContent
     * @param circleItem
     * @param listener
     */
    public void onTranspondCircle(final int transpondType, final String tvContent, CircleItem circleItem, final IDataRequestListener listener) {
        // The item's message is a JSON string. It is parsed with Gson on the calling thread,
        // before the request is set up.
        String messageStr = circleItem.getMessage();
        Gson gson = new Gson();
        // The parsed message and the item fields below are copied into finals so that the
        // anonymous callback can read them later.
        final ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity message = gson.fromJson(messageStr, ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity.class);
        final int dynamicType = circleItem.getDynamicType();
        final long dynamicId = circleItem.getDynamicId();
        final long zoneId = circleItem.getZoneId();
        final String name = circleItem.getName();
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The zone name falls back to the item's own name when the message has none. The
                // text sent is textOne when present and text otherwise. dynamicId is passed in two
                // argument positions. The remaining message fields are sent as parsed, whether or
                // not they are null.
                retrofit.create(ESHttpService.class).transpondCircle(accessToken, dynamicType, 1, tvContent, transpondType, dynamicId, zoneId
                        , message.getZoneName() == null ? name : message.getZoneName(), dynamicId, message.getTextOne() == null ? message.getText() : message.getTextOne(), message.getFilePath(), message.getTitle(), message.getContent(), message.getUrl()
                        , message.getPictureUrl(), message.getAuthor())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("转发失败===", i + "--" + s);
                                listener.loadError(s == null ? "转发失败请重新尝试" : s, i);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // Only code 1 counts as success, and the listener then receives a
                                // fixed success string instead of the response.
                                if (baseReponseResult.getCode() == 1) {
                                    listener.loadSuccess("转发成功");
                                } else {
                                    // Server-side refusals use error code 0, which keeps them
                                    // separate from the codes reported through onError.
                                    listener.loadError(baseReponseResult.getMsg() == null ? "转发失败请重新尝试" : baseReponseResult.getMsg(), 0);
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     * 取消点赞
     *
     * @param dynamicId
     * @param zoneId
     * @param listener
     */
    public void onDeleteFavort(final long dynamicId, final long zoneId, final IDataRequestListener listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // changeLike receives zoneId first and dynamicId second, the reverse of this
                // method's parameter order.
                retrofit.create(ESHttpService.class).changeLike(accessToken, zoneId, dynamicId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("点赞失败==", s + "===" + i);
                                listener.loadError(s == null ? "点赞失败" : s, i);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {

                                // Any response that reaches onSuceess is reported as success with
                                // fixed text; the BaseReponseResult is not passed on.
                                listener.loadSuccess("点赞成功");
                            }

                        });
            }
        }).start();
    }

    /**
     * 添加评论
     *
     * @param content
     * @param config
     * @param listener
     */
    public void onCommentAdd(final String content, final CommentConfig config, final IDataRequestListener<Integer> listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The zone and dynamic ids come from config rather than from parameters, so config
                // must hold both.
                long zoneId = config.getZoneId();
                long dynamicId = config.getDynamicId();
                // ApiFunction maps the response to an Integer, which is handed unchanged to
                // loadSuccess.
                retrofit.create(ESHttpService.class).commentCircle(accessToken, zoneId, dynamicId, content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String s, int i) {
                                listener.loadError(s == null ? "评论失败" : s, i);
                            }

                            @Override
                            protected void onSuceess(Integer baseReponseResult) {
                                listener.loadSuccess(baseReponseResult);
                            }
                        });

            }
        }).start();
    }

    /**
     * 回复别人的评论
     *
     * @param content
     * @param config
     * @param listener
     */
    public void onCOmmentReply(final String content, final CommentConfig config, final IDataRequestListener<Integer> listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                long zoneId = config.getZoneId();
                long dynamicId = config.getDynamicId();
                // Besides the ids that onCommentAdd uses, a reply also sends config.commentId and
                // the user id from config.replyUser, so replyUser must be set before this is
                // called.
                retrofit.create(ESHttpService.class).replyCircle(accessToken, zoneId, config.commentId, dynamicId, config.replyUser.getUserId(), content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String s, int i) {
                                listener.loadError(s == null ? "回复失败" : s, i);
                            }

                            @Override
                            protected void onSuceess(Integer baseReponseResult) {
                                listener.loadSuccess(baseReponseResult);
                            }
                        });

            }
        }).start();
    }

    /**
     * 删除自己的评论
     *
     * @param commentItem
     * @param listener
     */
    public void onDeleteComment(final CommentItem commentItem, final IDataRequestListener<Boolean> listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Zone id, comment id and the comment author's user id all come from commentItem,
                // so its user must be set.
                retrofit.create(ESHttpService.class).deleteComment(accessToken, commentItem.getZoneId(), commentItem.getCommentId(), commentItem.getUser().getUserId())
                        .map(new ApiFunction<Boolean>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Boolean>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("删除失败==", s + "===" + i);
                                listener.loadError(s == null ? "删除评论失败" : s, i);
                            }

                            @Override
                            protected void onSuceess(Boolean aBoolean) {
                                // A false result becomes loadError with code 0, so loadSuccess
                                // here only ever receives true.
                                if (aBoolean) {
                                    listener.loadSuccess(true);
                                } else {
                                    listener.loadError("删除评论失败", 0);
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     * 开通空间
     *
     * @param listener
     */
    public void onOpenZone(final IDataRequestListener listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // As in deleteCircle, nothing is mapped, so the code check happens in onSuceess
                // below.
                retrofit.create(ESHttpService.class).openZone(accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String s, int i) {
                        L.i("开通失败===", s + "===" + i);
                        listener.loadError(s == null ? "开通空间失败" : s, i);
                    }

                    @Override
                    protected void onSuceess(BaseReponseResult b) {
                        // Code 1 counts as success. Any other code is reported as a failure
                        // with code 0.
                        if (b.getCode() == 1) {
                            // The listener receives the whole response object, not a flag or fixed
                            // text.
                            listener.loadSuccess(b);
                        } else {
                            listener.loadError(b.getMsg() == null ? "开通空间失败" : b.getMsg(), 0);
                        }
                    }
                });
            }
        }).start(false);
    }

    /**
     * 获取关注人列表
     *
     * @param listener
     */
    public void getAttentionList(final IDataRequestListener<List<ESAttentionDataBean.ResultEntity>> listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Sends the token plus a fixed second argument of 1, and maps the response to a
                // list of followed-user entries.
                retrofit.create(ESHttpService.class).initAttentionList(accessToken, 1)
                        .map(new ApiFunction<List<ESAttentionDataBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<ESAttentionDataBean.ResultEntity>>() {
                    @Override
                    protected void onError(String s, int i) {
                        listener.loadError(s == null ? "获取关注人列表失败" : s, i);
                    }

                    @Override
                    protected void onSuceess(List<ESAttentionDataBean.ResultEntity> attionList) {
                        // A null or empty list is reported as an error with code 0, so loadSuccess
                        // always gets at least one entry.
                        if (attionList == null || attionList.size() == 0) {
                            listener.loadError("获取关注人列表失败", 0);
                        } else {
                            listener.loadSuccess(attionList);
                        }
                    }
                });
            }
        }).start(false);
    }

    /**
     * 根据用户id加载动态
     *
     * @param loadType
     * @param id
     * @param companyId
     * @param zoneId
     * @param listener
     */
    public void onLoadDataForUserId(final int loadType, final long id, final long companyId, final long zoneId, final IDataRequestListener<ESCircleMainDataList.ResultEntity> listener) {
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Uses the same load-flag mapping and page size as loadData (loadType 1 gives "2",
                // otherwise "1", 20 items), but it is scoped by id, companyId and zoneId and sends
                // no state.
                retrofit.create(ESHttpService.class).getPersonCircleListData(accessToken, id, companyId, zoneId, loadType == 1 ? "2" : "1", 20)
                        .map(new ApiFunction<ESCircleMainDataList.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESCircleMainDataList.ResultEntity>() {
                            @Override
                            protected void onError(String s, int i) {
                                listener.loadError(s == null ? "加载数据失败" : s, i);
                            }

                            @Override
                            protected void onSuceess(ESCircleMainDataList.ResultEntity result) {
                                // The result reaches the listener unchanged, in the same shape as
                                // loadData's, so both feeds can share one handler.
                                listener.loadSuccess(result);
                            }
                        });
            }
        }).start(true);
    }
}
