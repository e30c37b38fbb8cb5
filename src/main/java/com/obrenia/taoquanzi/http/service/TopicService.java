/*
 * Declares Retrofit 1 endpoints for topics: listing, fetching, listing by user, creating,
 * patching, deleting, two upvote-style GETs and posting a comment. Writes send a Topics object as
 * the JSON body. Reads take either a ReqSorter map as query parameters or an id in the path. All
 * results arrive through ICallBack.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Topics;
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

public interface TopicService {

	@GET("/topics")
	void getTopicsList(@QueryMap ReqSorter sorter, ICallBack<ResList<Topics>> call);
	
	@GET("/topics/{topic_id}")
	void getTopics(@Path("topic_id") @NonNull String _id, ICallBack<Res<Topics>> call);
	
	@GET("/users/{user_id}/topics")
	void getTopicsByUserId(@QueryMap ReqSorter sorter, @Path("user_id") @NonNull String user_id, ICallBack<Res<Topics>>  call);
	
	/**
	 * PATCH sends the Topics body to the same /topics/{topic_id} path that getTopics reads and
	 * deleteTopics removes; only the HTTP verb tells the three apart.
	 */
	@Headers("Content-Type: application/json")
	@PATCH("/topics/{topic_id}")
	void updateTopics(@Path("topic_id") @NonNull String _id, @Body Topics topic, ICallBack<ResOk> call);
	
	@Headers("Content-Type: application/json")
	@POST("/topics")
	void createTopic(@Body Topics topic, ICallBack<ResOk>  call);
	
	@DELETE("/topics/{topic_id}")
	void deleteTopics(@Path("topic_id") @NonNull String _id, ICallBack<ResOk>  call);
	
	/*
	 * 为动态点赞
	 * @param _id
	 * @param call
	 */
	@GET("/topics/zan/{topic_id}")
	void like(@Path("topic_id") @NonNull String _id, ICallBack<ResOk>  call);
	
	/*
	 * 为动态点赞
	 * @param _id
	 * @param call
	 */
	@GET("/topics/{topic_id}/upvote")
	void thumbsUp(@Path("topic_id") @NonNull String _id, ICallBack<ResOk>  call);
	
	/**
	 * A comment is posted using the Topics model as its body, with the parent topic id given only
	 * in the path.
	 */
	@Headers("Content-Type: application/json")
    @POST("/topics/{topic_id}/comments")
    void createComment(@Path("topic_id") String topic_id, @Body Topics comment, ICallBack<ResOk>  call);
}
