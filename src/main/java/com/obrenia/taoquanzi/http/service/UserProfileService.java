/*
 * Declares Retrofit 1 endpoints for user profiles and accounts: reading one or many users,
 * searching, updating the profile, changing or resetting the password, uploading an avatar, and
 * fetching grade, VIP, recommendation and identity data. Several names are overloaded. Retrofit
 * sends whichever request is annotated on the Java overload the caller resolves to, so the
 * argument list decides the path.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.NumberGrade;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.common.VipInfo;
import com.obrenia.taoquanzi.http.mode.request.ReqAlterPswd;
import com.obrenia.taoquanzi.http.mode.request.ReqResetPswd;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface UserProfileService {
		@GET("/users")
		void getUserProfile(@QueryMap ReqSorter sorter, ICallBack<ResList<User>> call);
		
		/**
		 * The three getUserProfile overloads differ by argument. A ReqSorter queries /users for a
		 * list, no argument fetches /me, and an id string fetches /users/{user_id}.
		 */
		@GET("/me")
        @Headers("Content-Type: application/json")
	    void getUserProfile(ICallBack<Res<User>> call);
		
		@GET("/users/{user_id}")
	    @Headers("Content-Type: application/json")
		void getUserProfile(@Path("user_id") @NonNull String _id, ICallBack<Res<User>> call);
		
		@PATCH("/users")
	    @Headers("Content-Type: application/json")
		void updateUserProfile(@Body User u, ICallBack<Res<User>>  call);
		
		@GET("/search/users")
		void searchUserProfile(@QueryMap ReqSorter sorter, ICallBack<ResList<User>> call);
		
		/**
		 * Has the same path, verb and signature as searchUserProfile, so both send identical
		 * requests.
		 */
		@GET("/search/users")
		void getSearchUsers(@QueryMap ReqSorter sorter, ICallBack<ResList<User>> call);
		
		// 修改密码
		@PUT("/password")
		@Headers("Content-Type: application/json")
		void updateUserPswd(@Body ReqAlterPswd pswd ,  ICallBack<ResOk> call);
		
		// 重置密码
		@PUT("/password/reset")
		@Headers("Content-Type: application/json")
		void updateUserPswd(@Body ReqResetPswd pswd ,  ICallBack<ResOk> call);
		
		/**
		 * Sends a multipart request with one part named file, which carries the TypedFile's bytes
		 * under its own MIME type. The result is a Res wrapping a String.
		 */
		@Multipart
		@POST("/users/{user_id}/avatar")
		void uploadAvatar(@Path("user_id") @NonNull String _id, @Part("file") TypedFile uploadFile, ICallBack<Res<String>> call);
		
		
		@GET("/grade")
		void getGradeContent( ICallBack<List<NumberGrade>> call);
		
		@GET("/vipinfo")
		void getVipInfo( ICallBack<Res<VipInfo>> call);
		
		/**
		 * A POST without a body.
		 */
		@POST("/recommend/users")
		void getRecommedUsers(ICallBack<ResList<User>> call);

		@GET("/identities")
		void getIdentities(ICallBack<ResList<String>> call);
}
