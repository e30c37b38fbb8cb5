/*
 * Declares the order and payment calls of the app's REST client. It covers estimates, logistics,
 * creating, reading, updating, deleting and confirming orders, fetching payment parameters,
 * payment records, one-time quotation payments and membership grade orders. Each method returns
 * void and takes, as its last parameter, an ICallBack whose type argument names the expected
 * response. That is usually a Res, ResList or ResOk wrapper; getGradeList alone expects a bare
 * List. Path ids fill the URL template, @Query values are appended as query parameters, and @Body
 * objects are sent as the request body, with a JSON Content-Type header where @Headers declares
 * it.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.android.util.pay.wxpay.ReqPay;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Consignment;
import com.obrenia.taoquanzi.http.mode.common.Estimate;
import com.obrenia.taoquanzi.http.mode.common.GradeInfo;
import com.obrenia.taoquanzi.http.mode.common.LogisticsInfo;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.Payment;
import com.obrenia.taoquanzi.http.mode.common.SimpleOrder;
import com.obrenia.taoquanzi.http.mode.request.ReqCannel;
import com.obrenia.taoquanzi.http.mode.request.ReqEstimate;
import com.obrenia.taoquanzi.http.mode.request.ReqPaymentInfo;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.viewmode.VOrder;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Several methods share one endpoint and differ only in argument or response type. Both
 * createOrder overloads POST /orders, one with an Orders body and one with a VOrder body.
 * getWxPayParams and getAliPayParams call the same payments URL with a channel query, one parsing
 * the reply as ReqPay and the other as a String, and getOneYuanWxPayParams and getOneYuanPayParams
 * split the same way. getOrderByQuotationId is GET /orders filtered by quotation_id, where
 * getOrdersList passes a ReqSorter instead. getVipGradeOrder adds a time query to getGradeOrder's
 * URL. Because the URL does not decide how the reply is parsed, callers pick the variant by the
 * response type they expect.
 */
public interface OrdersPayService {

    /**
     * Payment channels, each holding a string code from "1" to "4" in declaration order; the
     * methods below take channel as a plain String, not as this enum.
     */
    enum PaymentChannel {
        // 线下
        OFFLINE("1"),
        // 支付宝
        ALIPAY("2"),
        // 微信
        WECHAT("3"),
        // 银行卡
        BANK("4");

        /**
         * Stores the code given by each constant, e.g. WECHAT("3") leaves value as "3"; the
         * constructor body runs after the field initializer, so it overwrites the field's initial
         * value.
         */
        PaymentChannel(String channelCode) {
            value = channelCode;
        }

        /**
         * Package-private, so code in the same package can also read it directly.
         */
        String value = "";

        /**
         * Returns the code set by the constructor, e.g. ALIPAY.value() is "2".
         */
        public String value() {
            return value;
        }
    }

    /**
     * Interface fields are implicitly public static final, so this is a shared constant readable
     * as OrdersPayService.PLAY_CALLBACK_ENDPOINT.
     */
    String PLAY_CALLBACK_ENDPOINT = "https://www.shop-api.example/notify_url";

    /**
     * 评估
     */
    @Headers("Content-Type: application/json")
    @POST("/estimates")
    public void commitEstimate(@Body ReqEstimate request, ICallBack<Res<Estimate>> call);

    /**
     * 获取评估列表
     */
    @GET("/estimates")
    @Headers("Content-Type: application/json")
    public void getEstimates(@QueryMap ReqSorter request, ICallBack<ResList<Estimate>> callBack);

    /**
     * 物流
     */
    @Headers("Content-Type: application/json")
    @POST("/logistics")
    public void confirmConsignment(@Body Consignment consignment, ICallBack<ResOk> call);

    /**
     * 获取物流信息
     */
    @Headers("Content-Type: application/json")
    @GET("/logistics/{logistics_id}")
    public void getLogisticsInfo(@Path("logistics_id") @NonNull String logisticsId, ICallBack<Res<LogisticsInfo>> call);

    /**
     * 订单列表
     */
    @GET("/orders")
    public void getOrdersList(@QueryMap ReqSorter request, ICallBack<ResList<Orders>> callBack);

    /**
     * 删除订单
     */
    @DELETE("/orders/{order_id}")
    public void deleteOrders(@Path("order_id") String orderId, ICallBack<ResOk> call);

    /**
     * 获取订单
     */
    @GET("/orders/{order_id}")
    public void getOrders(@Path("order_id") String orderId, ICallBack<Res<Orders>> call);

    /**
     * 下单
     */
    @Headers("Content-Type: application/json")
    @POST("/orders")
    public void createOrder(@Body Orders order, ICallBack<Res<Orders>> call);

    /**
     * 下单
     */
    @Headers("Content-Type: application/json")
    @POST("/orders")
    public void createOrder(@Body VOrder order, ICallBack<Res<Orders>> call);

    /**
     * 修改订单
     */
    @PATCH("/orders/{order_id}")
    @Headers("Content-Type: application/json")
    public void updateOrders(@Path("order_id") String orderId, @Body Orders order, ICallBack<ResOk> call);

    /**
     * 下单确认
     */
    @GET("/orders/{order_id}/confirm")
    public void confirmOrder(@Path("order_id") String orderId, ICallBack<ResOk> call);

    /**
     * 获取微信支付参数
     */
    @GET("/orders/{order_id}/payments")
    @Headers("Content-Type: application/json")
    public void getWxPayParams(@Path("order_id") String orderId, @Query("channel") String channel,
                               ICallBack<Res<ReqPay>> call);

    /**
     * 获取支付宝支付参数
     */
    @GET("/orders/{order_id}/payments")
    @Headers("Content-Type: application/json")
    public void getAliPayParams(@Path("order_id") String orderId, @Query("channel") String channel,
                                ICallBack<Res<String>> call);

    /**
     * 获取支付记录
     */
    @GET("/payments/{order_id}")
    public void getPayment(@Path("order_id") String orderId, ICallBack<Res<Payment>> call);

    /**
     * 创建支付记录
     */
    @Headers("Content-Type: application/json")
    @POST("/payments")
    public void createPayment(@Body Payment payment, @Query("channel") String channel, ICallBack<ResOk> call);

    /**
     * 报价支付参数
     */
    @Headers("Content-Type: application/json")
    @POST("/onetimes_quotation")
    public void getOneYuanWxPayParams(@Body ReqCannel cannelObj, ICallBack<Res<ReqPay>> call);

    /**
     * 报价支付参数
     */
    @Headers("Content-Type: application/json")
    @POST("/onetimes_quotation")
    public void getOneYuanPayParams(@Body ReqCannel cannelObj, ICallBack<Res<String>> call);

    /**
     * 根据报价id获取订单
     */
    @GET("/orders")
    @Headers("Content-Type: application/json")
    public void getOrderByQuotationId(@Query("quotation_id") String quotationId, ICallBack<ResList<Orders>> call);

    /**
     * 提交支付信息
     */
    @Headers("Content-Type: application/json")
    @POST("/paymentinfos")
    public void commitPaymentInfo(@Body ReqPaymentInfo reqPaymentInfo, ICallBack<ResOk> call);

    /**
     * 会员信息价格
     */
    @GET("/grade")
    @Headers("Content-Type: application/json")
    void getGradeList(ICallBack<List<GradeInfo>> call);

    /**
     * 获取会员支付订单
     */
    @GET("/users/grades/{grade_id}")
    @Headers("Content-Type: application/json")
    void getGradeOrder(@Path("grade_id") @NonNull String grade_id, ICallBack<Res<SimpleOrder>> call);

    /**
     * 获取会员支付订单
     */
    @GET("/users/grades/{grade_id}")
    @Headers("Content-Type: application/json")
    void getVipGradeOrder(@Path("grade_id") @NonNull String grade_id, @Query("time") String time, ICallBack<Res<SimpleOrder>> call);


}
