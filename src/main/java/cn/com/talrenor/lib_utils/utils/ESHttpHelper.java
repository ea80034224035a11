/*
 * Lazily created, synchronized singleton that routes a response code to a listener. The
 * login-timeout code calls noLogin, the no-permission code calls noJurisdiction, and any other
 * code or a null listener only gets the code logged. It also holds a code and message pair that
 * callers set and read; setHttpListener neither reads nor writes that pair.
 */
package cn.com.talrenor.lib_utils.utils;

import com.hyphenate.easeui.content.HttpContent;

public class ESHttpHelper {

    private static ESHttpHelper instance=null;

    private int code;
    private String message;
    private ESHttpHelper(){
    }

    public static synchronized ESHttpHelper getInstance(){
        if(instance==null){
            instance=new ESHttpHelper();
        }
        return instance;
    }

    public void setHttpListener(int code,HttpListener listener){
        L.i("执行了退出登录方法==",""+code);
        if(listener!= null){
            if(code==HttpContent.REUQEST_CODE_NO_LOGIN){//登录超时
                listener.noLogin();
            }else if(code==HttpContent.REUQEST_CODE_NO_LIMIT){//无权限
                listener.noJurisdiction();
            }
        }

    }
    public interface HttpListener{
        /**
         * 登录超时调用方法
         */
        void noLogin();

        /**
         * 没有权限调用方法
         */
        void noJurisdiction();
        boolean isCanIntentLogin();

    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
