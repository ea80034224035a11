/*
 * Declares a Retrofit GET call that sends an access token and a string of easemob ids as query
 * parameters and emits the wrapped list of user-info entries as a Flowable.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ESHttpService {

    @GET("teacher/selectUserList")
    Flowable<BaseReponseResult<List<ESUserInfoBean.ResultEntity>>> getUserInfoForHX(@Query("accessToken") String accessToken,
                                                                                    @Query("easemobIds") String studentVoList);


}
