// Part of the retrofithttp stand-in: lets Gson read BaseReponseResult and its subclasses — the
// subclass's own fields as usual, plus the envelope's "message" and "result" (as T for
// BaseReponseResult<T>, else as plain JSON values) into BaseReponseResult's transient fields.
package com.laojiang.retrofithttp.weight.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReplyTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        if (!BaseReponseResult.class.isAssignableFrom(type.getRawType())) return null;
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        final Type resultType = resultType(type.getType());
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elements.read(in);
                T value = delegate.fromJsonTree(tree);
                if (value != null && tree != null && tree.isJsonObject()) {
                    JsonObject object = tree.getAsJsonObject();
                    BaseReponseResult reply = (BaseReponseResult) value;
                    JsonElement message = object.get("message");
                    if (message != null && message.isJsonPrimitive()) reply.replyMessage(message.getAsString());
                    JsonElement result = object.get("result");
                    if (result != null && !result.isJsonNull()) reply.setResult(gson.fromJson(result, resultType));
                }
                return value;
            }
        };
    }

    /** T of BaseReponseResult<T> as seen from {@code type}; Object when not given. */
    private static Type resultType(Type type) {
        while (type != null) {
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                if (p.getRawType() == BaseReponseResult.class) {
                    Type arg = p.getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
                type = ((Class<?>) p.getRawType()).getGenericSuperclass();
            } else if (type instanceof Class) {
                if (type == BaseReponseResult.class) return Object.class;
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                return Object.class;
            }
        }
        return Object.class;
    }
}
