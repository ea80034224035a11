/*
 * Uploads a batch of selected images as the consumer side of a producer/consumer pair: run takes,
 * once per selected photo, an MD5 and file path from the shared PublishFileBase that
 * ProduceInfoBean fills. For each, checkMD5 asks the server whether that MD5 is already stored; on
 * a hit the returned URL is recorded, otherwise uploadFile sends the file and records the URL it
 * gets back. Both paths bump fileNum and post message 0 to the handler, which calls
 * fileBase.canProduce() and, once every photo is accounted for, passes the comma-joined URLs to
 * the listener. setUploadFileListener has to be called before the last file completes.
 */
package cn.com.talrenor.lib_utils.bean.uploadfile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePublishFileBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePushFileMD5;
import cn.com.talrenor.lib_utils.interfaces.uploadfile.UploadFileListener;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.InfoStateLayout;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.HHYBusinessUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class ConsumerFileBean implements Runnable
{

    private ArrayList<MediaDataBean> selectedPhotos;
    private PublishFileBase fileBase;
    private Context context;
    private InfoStateLayout infoStateLayout;
    private String contentWord;
    private File file;
    private MultipartBody.Part part;
    private RequestBody md5;
    private RequestBody state;
    private RequestBody accessTokenBody;
    private String fileMD5;
    /**
     * Collects each file's URL in completion order, comma-separated: after two files it reads
     * "u1,u2".
     */
    private StringBuffer sbPath = new StringBuffer();
    /**
     * Counts files whose URL has been recorded, whether found by MD5 or uploaded; completion is
     * when it equals selectedPhotos.size().
     */
    private int fileNum = 0;
    private int visibleRange = 1;
    private UploadFileListener listener;

    public ConsumerFileBean(int visibleRange,
                            String contentWord,
                            InfoStateLayout infoStateLayout, Context context, ArrayList<MediaDataBean>
                                    selectedPhotos, PublishFileBase fileBase)
    {
        this.visibleRange = visibleRange;
        this.contentWord = contentWord;
        this.infoStateLayout = infoStateLayout;
        this.context = context;
        this.selectedPhotos = selectedPhotos;
        this.fileBase = fileBase;
        // Read once at construction and reused by both requests; if the preference is absent the
        // given default is used.
        accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

    }

    @Override
    public void run()
    {
        // If either the photo list or fileBase is null, run does nothing and the listener is never
        // called.
        if (selectedPhotos != null)
        {
            if (fileBase != null)
            {
                // The index only counts passes; each pass takes its MD5 and path from fileBase
                // rather than from selectedPhotos.get(i).
                for (int i = 0; i < selectedPhotos.size(); i++)
                {
                    //根据生产提供的初始数据，读取文件MD5
                    fileMD5 = fileBase.getMD5();
                    L.i("生产信息==" + fileMD5 + "\n" + fileBase.getFilePath());
                    file = new File(String.valueOf(fileBase.getFilePath()));

                    //服务端校验文件md5是否存在，存在则不进行文件上传，
                    checkMD5();
                }
            }
        }
    }

    private final String accessToken;

    /**
     * Builds the request from the current accessToken and fileMD5 fields; a successful response
     * whose isSuccess is true means the server already holds the file, so its URL is recorded
     * without uploading, and any other successful response falls through to uploadFile.
     */
    private void checkMD5()
    {

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack()
        {
            @Override
            public void callBack(Retrofit retrofit)
            {
                // The request runs on the io scheduler and its callbacks are delivered on the main
                // thread, so the toast, sbPath and fileNum are touched from the main thread.
                retrofit.create(ESHttpService.class).pushMD5(accessToken, fileMD5, 1).map(new ApiFunction<ESCirclePushFileMD5.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ESCirclePushFileMD5.ResultEntity>()
                {

                    @Override
                    protected void onError(String ex, int code)
                    {
                        // A failed check shows a toast and does not advance fileNum, so the count
                        // for this batch can no longer reach the list size and the listener is not
                        // called.
                        infoStateLayout.setShowType(false).setToastText("请求失败，请重试").tsShow();
                    }

                    @Override
                    protected void onSuceess(ESCirclePushFileMD5.ResultEntity resultBean)
                    {
                        boolean isSuccess = resultBean.isSuccess();
                        L.i("校验md5值===", resultBean.toString());
                        if (isSuccess)
                        {
                            fileNum++;
                            // The first URL is appended bare and later ones get a leading comma,
                            // so "a" then becomes "a,b".
                            if (sbPath.toString().equals(""))
                            {
                                sbPath.append(resultBean.getFileUrl());
                            } else
                            {
                                sbPath.append("," + resultBean.getFileUrl());
                            }
                            handler.sendEmptyMessage(0);
                        } else
                        {
                            uploadFile();
                        }
                    }
                });
            }
        })
                .start();

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has one.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // With three photos, the third recorded URL makes fileNum 3, equal to the
                    // size, and the listener receives "u1,u2,u3".
                    if (fileNum == selectedPhotos.size())
                    {
                        listener.startUpload(sbPath.toString());
                    }
                    break;
            }

            // Runs after every message, including the one that completes the batch, so fileBase is
            // released once per recorded file.
            fileBase.canProduce();
        }
    };

    private void uploadFile()
    {
        // Wraps the file as a multipart part named "uploadFile" with content type image/jpg.
        PushFileManage pushFileManage = new PushFileManage(context, true, file, "uploadFile", "image/jpg");
        part = pushFileManage.pushFileBackPart();
        md5 = RequestBody.create(MediaType.parse("text/plain"), fileMD5);
        state = RequestBody.create(MediaType.parse("text/plain"), "1");
        // Sent as a text/plain part alongside the file part in pushFile.
        accessTokenBody = RequestBody.create(MediaType.parse("text/plain"), accessToken);

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack()
        {
            @Override
            public void callBack(Retrofit retrofit)
            {


                retrofit.create(ESHttpService.class).pushFile(accessTokenBody, part).map(new ApiFunction<ESCirclePublishFileBean.ResultEntity>())

                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ESCirclePublishFileBean.ResultEntity>()
                {

                    @Override
                    protected void onError(String ex, int code)
                    {
                        infoStateLayout.setShowType(false).setToastText("图片上传失败，请重试").tsShow();
                    }

                    @Override
                    protected void onSuceess(ESCirclePublishFileBean.ResultEntity resultBean)
                    {
                        // A finished upload counts exactly like an MD5 hit and goes through the
                        // same URL joining and handler message.
                        fileNum++;
                        L.i("上传文件成功===", resultBean.toString());
                        if (sbPath.toString().equals(""))
                        {
                            sbPath.append(resultBean.getFileUrl());
                        } else
                        {
                            sbPath.append("," + resultBean.getFileUrl());
                        }
                        handler.sendEmptyMessage(0);
                    }

                });
            }
        }).start();

    }

    /**
     * handleMessage calls the listener directly, so it must be set before the batch finishes.
     */
    public void setUploadFileListener(UploadFileListener listener)
    {
        this.listener = listener;
    }
}
