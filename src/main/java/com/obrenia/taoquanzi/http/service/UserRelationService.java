/*
 * Declares Retrofit 1 endpoints for groups, friends, blacklists, contacts and the RC token, plus a
 * nested helper that shows a QR code image. Many resources share a path under different verbs; for
 * example, reading, patching, deleting and applying to /groups/{group_id} differ only by verb. The
 * interface methods report through ICallBack. The nested QRCodeService instead builds an image URL
 * from a QRCode map plus the HttpClient host and token, and hands it to ImageLoader.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.http.mode.common.Contact;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.QRCode;
import com.obrenia.taoquanzi.http.mode.common.RcAccessToken;
import com.obrenia.taoquanzi.http.mode.common.Remark;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.MobileSet;
import com.obrenia.taoquanzi.http.mode.request.ReqReason;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.request.UserSet;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResBathInvateGroup;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface UserRelationService {
		@GET("/groups")
		void getGroupsList(@QueryMap ReqSorter sorter, ICallBack<ResList<Group>> call);
		
		/**
		 * Sends GET to /groups/{group_id}; deleteGroup, patchGroupInfo and applyJoinGroup use the
		 * same path with DELETE, PATCH and POST.
		 */
		@GET("/groups/{group_id}")
		void getGroup(@Path("group_id") @NonNull String _id, ICallBack<Res<Group>>  call);
		
		@GET("/users/{user_id}/groups")
		void getGroupByUserId(@QueryMap ReqSorter sorter, @Path("user_id") @NonNull String user_id, ICallBack<ResList<Group>>  call);
		
		@DELETE("/groups/{group_id}")
		void deleteGroup(@Path("group_id") @NonNull String _id, ICallBack<ResOk>  call);
		
		@Headers("Content-Type: application/json")
	    @POST("/groups")
	    void createGroup(@Body Group group, ICallBack<Res<Group>> call);
		
		/**
		 * Puts all invitees in the UserSet into one POST; the reply is parsed as
		 * ResBathInvateGroup.
		 */
		@Headers("Content-Type: application/json")
	    @POST("/groups/{group_id}/join")
	    void invateUsersJoinGroup(@Path("group_id") String group_id, @Body UserSet invites, ICallBack<Res<ResBathInvateGroup>> call);
	    
		@DELETE("/groups/{group_id}/users/{user_id}/join")
		void joinGroup(@Path("group_id") @NonNull String group_id, @Path("user_id")  @NonNull String user_id, ICallBack<ResOk> call);
		
		@DELETE("/groups/{group_id}/users/{user_id}/quit")
		void kickUserById(@Path("group_id") @NonNull String group_id, @Path("user_id")  @NonNull String user_id, ICallBack<ResOk> call);

		@Headers("Content-Type: application/json")
		@PATCH("/groups/{group_id}")
		void patchGroupInfo(@Path("group_id") @NonNull String _id, @Body Group group, ICallBack<Res<Group>> call);
		
		@Headers("Content-Type: application/json")
		@POST("/groups/{group_id}/trans")
		void transferGroup(@Path("group_id") @NonNull String _id, @Body User user, ICallBack<Res<Group>> call);
	    
		@DELETE("/groups/{group_id}/quit")
		void quitGroup(@Path("group_id") @NonNull String _id, ICallBack<ResOk> call);
		
		@Headers("Content-Type: application/json")
		@POST("/friends/mobile")
		void createContact(@Body MobileSet mobile, ICallBack<ResList<Contact>> call);
		
		/**
		 * Sends POST to the group's own path with a ReqReason body, whereas createGroup posts to
		 * /groups with no id.
		 */
		@Headers("Content-Type: application/json")
		@POST("/groups/{group_id}")
		void applyJoinGroup(@Path("group_id")String _id, @Body ReqReason reason, ICallBack<ResOk> call);

		@Headers("Content-Type: application/json")
		@POST("/friends")
		void addFriend(@Body Friend friend, ICallBack<ResOk> call);
		
		/**
		 * Sends no body; the path id alone selects the user, and deleteInBlackList sends DELETE to
		 * the same path.
		 */
		@Headers("Content-Type: application/json")
		@POST("/friends/{user_id}/blacklist")
		void addToBlackList(@Path("user_id") String _id, ICallBack<ResOk> call);

		@DELETE("/friends/{user_id}/blacklist")
		void deleteInBlackList(@Path("user_id") String _id, ICallBack<ResOk> call);

		/**
		 * Ends the friendship with a user.
		 */
		@DELETE("/friends/{user_id}")
		void deleteFriend(@Path("user_id") String _id, ICallBack<ResOk> call);
		
		/**
		 * Approval is a GET and denial a DELETE on the same /friends/{user_id}/apply path.
		 * approveGroupApply and denyGroupApply pair up the same way on the group-member path.
		 */
		@Headers("Content-Type: application/json")
		@GET("/friends/{user_id}/apply")
		void approveFriendApply(@Path("user_id") String _id, ICallBack<ResOk> call);
		
		@DELETE("/friends/{user_id}/apply")
		void denyFriendApply(@Path("user_id") String _id, ICallBack<ResOk> call);

        @GET("/groups/{group_id}/users/{user_id}")
        @Headers("Content-Type: application/json")
        void approveGroupApply(@Path("group_id") String group_id, @Path("user_id") String user_id, ICallBack<ResOk> call);

		@DELETE("/groups/{group_id}/users/{user_id}")
		void denyGroupApply(@Path("group_id")String group_id, @Path("user_id")String user_id, ICallBack<ResOk> call);
		
		@PATCH("/friends/approve")
        @Headers("Content-Type: application/json")
        void handleInvite(@Body Friend friend, ICallBack<ResOk> call);
		
		@GET("/users/rctoken")
		void getRcToken(ICallBack<Res<RcAccessToken>> call);
		
		/**
		 * Uses buddy_id as the path key, sends the Friend body as JSON, and parses the reply as
		 * Remark.
		 */
		@Headers("Content-Type: application/json")
		@POST("/friends/{buddy_id}/friend_update")
		void remarkFriendById(@Path("buddy_id") @NonNull String _id, @Body Friend friend, ICallBack<Res<Remark>> call);

     	@GET("/friends")
        void getFriendsList(@QueryMap ReqSorter sorter, ICallBack<ResList<Friend>> call);

		@GET("/groups/{group_id}/users")
		void getGroupMembers(@QueryMap ReqSorter sorter,@Path("group_id")String _id, ICallBack<ResList<User>> call);

		
		/**
		 * A class nested in an interface is implicitly public and static. RestAdapter only
		 * implements interface methods, so getQRcode runs as a plain static helper.
		 */
		public class QRCodeService{
			// 拼接二维码地址并交给 ImageLoader 加载显示
			@GET("/qrcode")
	        @Headers("Content-Type: image/jpeg")
	        public static void getQRcode(@QueryMap QRCode reqBody, ImageView image ,DisplayImageOptions display_options){
	                // The QRCode is read as a set of string pairs, and each pair becomes one query
	                // parameter in the map's iteration order.
	                Set<Map.Entry<String, String>> set = reqBody.entrySet();
	                Iterator<Map.Entry<String, String>> iterator = set.iterator();
	                // The URL starts from the host_api field of the HttpClient singleton, so the
	                // image URL follows whatever host that client holds.
	                String uriS = HttpClient.getInstance().host_api+"/qrcode?";
	                while(iterator.hasNext()){
	                        Map.Entry<String, String> param = iterator.next();
	                        // Each pair ends with an ampersand. For {w=200, h=200}, the URL reads
	                        // host/qrcode?w=200&h=200& before the token is added, while an empty
	                        // map leaves host/qrcode? .
	                        uriS+=param.getKey()+"="+param.getValue()+"&";
	                }
	                // The token travels in the query string because ImageLoader issues this
	                // request, not HttpClient.
	                uriS+="access_token="+HttpClient.getInstance().getToken();
	                // ImageLoader loads the URL asynchronously into the given ImageView with the
	                // supplied options, so this method returns before the image appears.
	                ImageLoader.getInstance().displayImage(uriS, image, display_options);
	        }
		}
}
