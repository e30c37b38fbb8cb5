/*
 * Product endpoints: listing all products, or those of one user or one company, each paged by a
 * ReqSorter query map, plus create, read, update and delete on /products. Writes send a ReqProduct
 * as a JSON body. Create and read deliver a Res<Product>, while update and delete only report
 * ResOk.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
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

/**
 * In the user and company listings the ReqSorter comes before the path id. Retrofit binds
 * arguments by their annotations, so callers must follow this declared order, but the URL comes
 * out the same either way.
 */
public interface ProductService {

    /**
     * 获取产品信息列表
     */
    @GET("/products")
    public void getProductsList(@QueryMap ReqSorter request, ICallBack<ResList<Product>> call);

    /**
     * 获取用户产品信息列表
     */
    @GET("/users/{user_id}/products")
    public void getProductsByUserId(@QueryMap ReqSorter request, @Path("user_id") String user_id, ICallBack<ResList<Product>> call);

    /**
     * 获取公司产品信息列表
     */
    @GET("/companies/{company_id}/products")
    public void getProductsByCompanyId(@QueryMap ReqSorter request, @Path("company_id") String company_id, ICallBack<ResList<Product>> call);

    /**
     * 创建产品信息
     */
    @Headers("Content-Type: application/json")
    @POST("/products")
    public void createProduct(@Body ReqProduct product, ICallBack<Res<Product>> call);

    /**
     * 修改产品信息
     */
    @Headers("Content-Type: application/json")
    @PATCH("/products/{product_id}")
    public void updateProduct(@Path("product_id") String product_id, @Body ReqProduct product, ICallBack<ResOk> call);

    /**
     * 删除产品信息
     */
    @DELETE("/products/{product_id}")
    public void deleteProduct(@Path("product_id") String product_id, ICallBack<ResOk> call);

    /**
     * 获取产品信息
     */
    @GET("/products/{product_id}")
    public void getProduct(@Path("product_id") String product_id, ICallBack<Res<Product>> call);
}
