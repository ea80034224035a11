/*
 * Generic OkGo Converter typed by T whose convertResponse receives the OkHttp Response and returns
 * null.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.okgo;

import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

public class BeanConvert<T> implements Converter {
    @Override
    public T convertResponse(Response response) throws Throwable {
        return null;
    }
}
