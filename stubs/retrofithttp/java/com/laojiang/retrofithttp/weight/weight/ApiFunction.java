// Stand-in for retrofithttp's ApiFunction: unwraps BaseReponseResult — code 1 gives its result,
// any other code (or a missing result) an ApiException carrying the code and the reply's message.
// It is a raw io.reactivex Function (callers' T is only a label): callers map a reply with an
// ApiFunction whose T differs from the reply's result type and subscribe with the result type.
package com.laojiang.retrofithttp.weight.weight;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.functions.Function;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ApiFunction<T> implements Function {

    @Override
    public T apply(Object value) throws Exception {
        if (!(value instanceof BaseReponseResult)) throw new ApiException(-1, "empty reply");
        BaseReponseResult<T> reply = (BaseReponseResult<T>) value;
        if (reply.getCode() != 1) throw new ApiException(reply.getCode(), reply.getMsg());
        T result = reply.getResult();
        if (result == null) throw new ApiException(reply.getCode(), reply.getMsg());
        return result;
    }
}
