/*
 * Declares Retrofit 1 endpoints for tags: listing tags, listing the inquiries, resumes,
 * recruitments, products, topics and company products under one tag, subscribing to a tag, and
 * listing subscribed and product tags. Each tag-scoped lister takes the same two inputs: a
 * ReqSorter whose map entries become query parameters, and a tag id placed in the {tag_id} path
 * segment. Those listers differ only in the path suffix and in the element type of the ResList
 * they deliver. Every method returns void and reports through its ICallBack, so each call runs
 * asynchronously.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit's RestAdapter builds the implementation from these annotations alone, so the verb, path
 * and parameter binding come from the annotations. Renaming a Java method changes nothing on the
 * wire, while editing an annotation does.
 */
public interface TagService {

	/**
	 * This is the unfiltered tag list; with no path variable, the ReqSorter entries are the only
	 * thing that narrows the result. For a map holding page=1, the request becomes GET
	 * /tags?page=1.
	 */
	@GET("/tags")
	void getTagList(@QueryMap ReqSorter sorter, ICallBack<ResList<Tag>> call);
	
	// 获取 某个标签下的 需求
	@GET("/tags/{tag_id}/inquiries")
	void getInquirieListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Inquiry>> call);
	
	// 获取 某个标签下的 求职
	@GET("/tags/{tag_id}/resumes")
	void  getResumeListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Resumes>>  call);

	// 获取 某个标签下的 招聘
	@GET("/tags/{tag_id}/recruitments")
	void getRecruitmentListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Recruitment>> call);

	// 获取 某个标签下的 商品
	@GET("/tags/{tag_id}/products")
	void getProductListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Product>> call);

	// 获取 某个标签下的 动态
	@GET("/tags/{tag_id}/topics")
	void getTopicListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Topics>> call);
	
	// 获取 某个企业下的 标签 的 商品
	@GET("/tags/{tag_id}/company_products")
	void getCompanyProductListByTag(
			@QueryMap ReqSorter sorter,
			@Path("tag_id") @NonNull String tag_id,
			ICallBack<ResList<Product>> call);
	
	// 订阅指定的标签
	@POST("/subscribes_tags")
	void subscribeTag(@Body Tag tag, ICallBack<Res<ResOk>> call);
	
	// 获取订阅标签列表
	@GET("/subscribes_tags")
	void getSubscribeTagList(@Query("tag_id") @NonNull String user_id, ICallBack<ResList<Tag>> call);

	// 获取企业商品的分类标签列表
	@GET("/company/productTags")
	void getProductTags(@QueryMap ReqSorter sorter, ICallBack<ResList<Tag>> call);
	
}
