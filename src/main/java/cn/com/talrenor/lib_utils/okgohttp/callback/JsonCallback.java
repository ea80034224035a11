package cn.com.talrenor.lib_utils.okgohttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkGo callback that parses the reply body as JSON with Gson into T, the type argument of the
 * anonymous subclass (e.g. {@code new JsonCallback<BaseResponse<ArticleBean>>() {...}}), generic
 * arguments included.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallback() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonCallback needs its type argument: new JsonCallback<Bean>() {...}");
        }
        this.type = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String json = body.string();
        T data = new Gson().fromJson(json, type);
        if (data == null) {
            throw new JsonParseException("empty reply");
        }
        return data;
    }
}
