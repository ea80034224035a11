package cn.com.talrenor.lib_utils.weight.okgo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkGo callback that parses the reply body as JSON with Gson into T: the given bean class, or
 * without one the type argument of the anonymous subclass
 * ({@code new JsonCallBack<Bean>() {...}}).
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallBack() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonCallBack needs a bean class or a type argument");
        }
        this.type = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    public JsonCallBack(Class<T> clazz) {
        this.type = clazz;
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
