/*
 * Retrofit 1 interface for company profiles, company products and product tags. Methods that take
 * an ICallBack run asynchronously. Overloads on the same path without one return the parsed body
 * and block the calling thread, so they belong on background threads only. The /mycompany paths
 * send no company id at all, while /companies/{id} and /company/products/{product_id} take the id
 * in the path. Reply types differ: getMyCompanyInfo yields a bare Company, and the other calls
 * wrap results in Res or ResList.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface CompaniesService {

    /**
     * 创建公司名片
     */
    @Headers("Content-Type: application/json")
    @POST("/companies")
    void createCompany(@Body Company company, ICallBack<ResOk> callBack);

    /**
     * 修改公司资料
     */
    @Headers("Content-Type: application/json")
    @PATCH("/companies/{id}")
    void updateCompanyProfile(@Path("id") @NonNull String id, @Body Company company, ICallBack<ResOk> callBack);

    /**
     * 获取公司资料（自己公司）
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany")
    void getMyCompanyInfo(ICallBack<Company> callBack);

    /**
     * 获取公司资料（自己公司）
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany")
    Company getMyCompanyInfo();

    /**
     * 获取公司资料（通用）
     */
    @GET("/companies/{id}")
    void getCompanyProfile(@Path("id") @NonNull String id, ICallBack<Res<Company>> callBack);

    /**
     * 获取公司资料（通用）
     */
    @GET("/companies/{id}")
    Res<Company> getCompanyProfile(@Path("id") @NonNull String id);

    /**
     * 获取公司列表
     */
    @Headers("Content-Type: application/json")
    @GET("/companies")
    void getCompaniesList(@QueryMap ReqSorter sorter, ICallBack<ResList<Company>> callBack);

    /**
     * 创建产品
     */
    @Headers("Content-Type: application/json")
    @POST("/company/products")
    void createProduct(@Body ReqProduct product, ICallBack<ResOk> callBack);

    /**
     * 获取产品列表
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany/products")
    void getProductsByCompany(@Query("product_tags") String productTags,
                              @Query("company_id") String id, @QueryMap ReqSorter sorter,
                              ICallBack<ResList<Product>> callBack);

    /**
     * 获取产品列表
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany/products")
    void getProductsByCompany(@QueryMap ReqSorter sorter,
                              ICallBack<ResList<Product>> callBack);

    /**
     * 获取产品列表
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany/products")
    ResList<Product> getProductsByCompany(@QueryMap ReqSorter sorter);

    /**
     * 获取产品详情
     */
    @Headers("Content-Type: application/json")
    @GET("/company/products/{product_id}")
    void getProductDetail(@Path("product_id") String productId, ICallBack<Res<Product>> callBack);

    /**
     * 获取产品详情
     */
    @Headers("Content-Type: application/json")
    @GET("/company/products/{product_id}")
    Res<Product> getProductDetail(@Path("product_id") String productId);

    /**
     * 搜索产品
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany/search")
    void searchProduct(@QueryMap ReqSorter sorter,
                              ICallBack<ResList<Product>> callBack);

    /**
     * 搜索产品
     */
    @Headers("Content-Type: application/json")
    @GET("/mycompany/search")
    ResList<Product> searchProduct(@QueryMap ReqSorter sorter);

    /**
     * 获取所有公司询价标签列表
     */
    @GET("/company/productTags")
    ResList<Tag> getCompanyInqiureTags();

    /**
     * 获取产品标签列表
     */
    @GET("/company/productTags")
    @Headers("Content-Type: application/json")
    void getProductTags(@Query("tag_id") String tagId, @Query("company_id") String id,
                        ICallBack<ResList<Tag>> callBack);

    /**
     * 获取产品标签列表
     */
    @GET("/company/productTags")
    @Headers("Content-Type: application/json")
    ResList<Tag> getProductTagsSync(@Query("tag_id") String tagId, @Query("company_id") String id);

}
