/*
 * Quotation endpoints: create, three lists, adopt, read, update and delete. The lists are all
 * quotations with a ReqSorter, one user's quotations with no query, and one inquiry's quotations
 * with a ReqSorter. Create and update both send a ReqQuotation and return the resulting
 * Res<Quotation>, while adopt and delete only return ResOk. A quotation id is also what
 * OrdersPayService.getOrderByQuotationId sends as quotation_id when looking up orders.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.request.ReqQuotation;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface QuotationService {

    /**
     * 发起报价
     */
    @Headers("Content-Type: application/json")
    @POST("/quotations")
    public void createQuotation(@Body ReqQuotation quotation, ICallBack<Res<Quotation>> call);

    /**
     * 查看所有报价列表
     */
    @GET("/quotations")
    public void getQuotationsList(@QueryMap ReqSorter request, ICallBack<ResList<Quotation>> call);

    /**
     * 查看某一个用户报价列表
     */
    @GET("/users/{user_id}/quotations")
    public void getQuotationsListById(@Path("user_id") String userId, ICallBack<ResList<Quotation>> call);


    /**
     * 查看某一个求购得所有报价
     */
    @GET("/inquiries/{inquiry_id}/quotations")
    public void getQuotationsListByInquiryId(@QueryMap ReqSorter request, @Path("inquiry_id") String inquiry_id, ICallBack<ResList<Quotation>> call);

    /**
     * 采购
     */

    @Headers("Content-Type: application/json")
    @POST("/quotations/{quotation_id}/adopt")
    public void adoptQuotation(@Path("quotation_id") String quotation_id, ICallBack<ResOk> call);

    /**
     * 查看报价信息
     */
    @GET("/quotations/{quotation_id}")
    public void getQuotation(@Path("quotation_id") @NonNull String quotation_id, ICallBack<Res<Quotation>> call);

    /**
     * 修改报价信息
     */
    @Headers("Content-Type: application/json")
    @PATCH("/quotations/{quotation_id}")
    public void updateQuotation(@Path("quotation_id") @NonNull String quotation_id, @Body ReqQuotation quotation, ICallBack<Res<Quotation>> call);

    /**
     * 删除报价信息
     */
    @DELETE("/quotations/{quotation_id}")
    public void deleteQuotation(@Path("quotation_id") @NonNull String quotation_id, ICallBack<ResOk> call);
}
