/*
 * Builds share text and web links for products, inquiries, job posts and resumes, and sends them
 * to WeChat chats or Moments through ShareSDK. Each builder composes a title, a multi-line text
 * and a URL of the form host_web/share/<id>/<kind>, takes the first image if there is one, and
 * hands everything to share. share checks the fields, records a statistics event and routes by
 * share name. The two platform methods fill webpage share params and report results as toasts and
 * EventBus events, posted through the fragment's UI handler.
 */
package com.obrenia.taoquanzi.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WeiChatShareUtils {

	/**
	 * share compares the share name against these two values; any other non-empty name does
	 * nothing.
	 */
	public static String ShareWXFriend = "share_wx_friend";
	public static String ShareWXCircle = "share_wx_circle";

	/**
	 * 公司产品的分享
	 * @param fragment
	 * @param name
	 * @param data
     */
	public static void shareCompanyProduct(final BaseFragment fragment,final String name, final Product data){
		String title = "最新陶瓷产品供应信息--来自陶朋友";
		String text = "";
		// With both company and product names, the line reads "<company> 供应<product>". With only
		// the product name, it reads "供应 :<product>".
		if (data.getCompany() != null && !TextUtils.isEmpty(data.getCompany().getName())
				&& !TextUtils.isEmpty(data.getName())) {
			    text =  data.getCompany().getName() + " 供应" + data.getName();
		} else if(!TextUtils.isEmpty(data.getName())){
			text += "供应 :" + data.getName();
		}
		// An empty quantity or "0" becomes "若干". That branch adds no newline, so for name A with
		// no quantity and no unit the text is "供应 :A数量 :若干片".
		if (!TextUtils.isEmpty(data.getQuantity()) && !"0".equals(data.getQuantity())) {

			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "数量 :" + data.getQuantity();
		} else {
			text += "数量 :若干";
		}
		// The unit is appended right after the quantity and defaults to "片": quantity "200" with
		// no unit gives "数量 :200片".
		if (!TextUtils.isEmpty(data.getUnit())) {
			text += data.getUnit();
		} else {
			text += "片";
		}
		if (!TextUtils.isEmpty(data.getDescription())) {
			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "描述 :" + data.getDescription();
		}
		// For id 15 this gives host_web + "/share/15/product". The string "company_product" below
		// is the statistics type.
		String url =	HttpClient.getInstance().host_web + "/share/" + data.getId()+"/product";
		String imageUrl = null;
		if (data.getImages() != null && data.getImages().size() > 0)
			imageUrl = data.getImages().get(0);
		share(fragment, title, text,url,imageUrl,null, name,"company_product", data.getId());
	}
	/**
	 * 招聘信息
	 * @param fragment
	 * @param name
	 * @param mData
     */
	public static void shareRecruitment(final BaseFragment fragment,final String name, final Recruitment mData){
		String text = "";
		if (!TextUtils.isEmpty(mData.getName()) && !TextUtils.isEmpty(mData.getCompanyName())) {
			text += mData.getCompanyName() + "招聘 :" + mData.getName();
		} else if (!TextUtils.isEmpty(mData.getName())) {
			text += "职位名称 :" + mData.getName();
		}

		if (!TextUtils.isEmpty(mData.getDescription())) {
			if (!TextUtils.isEmpty(text))
				text += "\n";
			// Descriptions longer than 51 characters are cut to their first 50. A description of
			// exactly 51 characters is kept whole; one of 52 keeps 50.
			if (mData.getDescription().length() > 51) {
				text += "岗位要求 :" + mData.getDescription().substring(0, 50);
			} else {
				text += "岗位要求 :" + mData.getDescription();
			}
		}

		String url = HttpClient.getInstance().host_web + "/share/" + mData.getId() + "/recruitment";
		// Passes no image URL or bitmap, so the friend share falls back to the launcher icon.
		share(fragment,"最新陶瓷企业招聘--来自陶朋友",text,url,null,null, name,"recruit", mData.getId());

	}
	/**
	 * 简历
	 * @param fragment
	 * @param name
	 * @param mData
     */
	public static void shareResume(BaseFragment fragment, String name, Resumes mData){

		String text = "";

		// If both name and advantage are empty, the text stays empty, and share only shows the
		// "分享内容为空" toast.
		if (!TextUtils.isEmpty(mData.getName())) {
			text += "应聘岗位 :" + mData.getName();
		}

		if (!TextUtils.isEmpty(mData.getAdvantage())) {

			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "个人优势 :" + mData.getAdvantage();
		}
		String url = HttpClient.getInstance().host_web + "/share/" + mData.getId() + "/resume";
		share(fragment, "最新陶瓷人才简历--来自陶朋友", text,url,null,null, name,"resume", mData.getId());
	}
	/**
	 * Same layout as the company product, but without the company name and with statistics type
	 * "product".
	 */
	public static void shareProduct(final BaseFragment fragment,final String name, final Product data) {
		String text = "";

		if (!TextUtils.isEmpty(data.getName())) {
			text += "供应商品 :" + data.getName();
		}
		if (!TextUtils.isEmpty(data.getQuantity()) && !"0".equals(data.getQuantity())) {

			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "数量 :" + data.getQuantity();
		} else {
			text += "数量 :若干";
		}
		if (!TextUtils.isEmpty(data.getUnit())) {
			text += data.getUnit();
		} else {
			text += "片";
		}
		if (!TextUtils.isEmpty(data.getDescription())) {
			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "描述 :" + data.getDescription();
		}

		String url =	HttpClient.getInstance().host_web + "/share/" + data.getId()+"/product";
		String imageUrl = null;
		if (data.getImages() != null && data.getImages().size() > 0)
			imageUrl = data.getImages().get(0);

		share(fragment, "最新陶瓷产品供应信息--来自陶朋友", text,url,imageUrl,null, name,"product", data.getId());
	}

	/**
	 * Same steps as shareProduct, with the "求购商品" label, the /inquiry path and the inquiry title.
	 */
	public static void shareInquiry(final BaseFragment fragment,final String name, final Inquiry data) {
		String text = "";

		if (!TextUtils.isEmpty(data.getName())) {
			text += "求购商品 :" + data.getName();
		}
		if (!TextUtils.isEmpty(data.getQuantity()) && !"0".equals(data.getQuantity())) {

			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "数量 :" + data.getQuantity();
		} else {
			text += "数量 :若干";
		}
		if (!TextUtils.isEmpty(data.getUnit())) {
			text += data.getUnit();
		} else {
			text += "片";
		}
		if (!TextUtils.isEmpty(data.getDescription())) {
			if (!TextUtils.isEmpty(text))
				text += "\n";
			text += "描述 :" + data.getDescription();
		}

		String url =	HttpClient.getInstance().host_web + "/share/" + data.getId()+"/inquiry";
		String imageUrl = null;
		if (data.getImages() != null && data.getImages().size() > 0)
			imageUrl = data.getImages().get(0);

		share(fragment, "最新陶瓷产品求购信息--来自陶朋友", text,url,imageUrl,null, name,"inquiry", data.getId());
	}

	public static void share(final BaseFragment fragment, String title, String text, String url, String imageurl, Bitmap bitmap, String sharename, String shareType, String id) {
		// Only the first missing field, in the order title, text, url, share name, is reported.
		// The image, bitmap and id are not checked.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)
				|| TextUtils.isEmpty(url) || TextUtils.isEmpty(sharename)) {
			if (TextUtils.isEmpty(title)) {
				ToastUtils.show(fragment.getActivity(), "分享标题为空");
			} else if (TextUtils.isEmpty(text)) {
				ToastUtils.show(fragment.getActivity(), "分享内容为空");
			} else if (TextUtils.isEmpty(url)) {
				ToastUtils.show(fragment.getActivity(), "分享链接为空");
			} else if (TextUtils.isEmpty(sharename)) {
				ToastUtils.show(fragment.getActivity(), "分享平台失败");
			}
		} else {
			if (ShareWXFriend.equals(sharename)) {
				StatisticsUtils.share(fragment.getActivity(),"微信好友",shareType);
				shareWXFriend(fragment, title, text,url,imageurl,bitmap, id);
			} else if (ShareWXCircle.equals(sharename)) {
				StatisticsUtils.share(fragment.getActivity(),"微信朋友圈",shareType);
				// Moments gets the title and text joined by a newline as its title, and a single
				// space as its text.
				shareWXCircle(fragment, title + "\n" + text, " ",url,imageurl,bitmap, id);
			}
		}
	}

	/**
	 * 分享微信好友
	 * 
	 */
	public static void shareWXFriend(final BaseFragment fragment, String title, String text,String url,String imageurl,Bitmap bitmap, final String id) {
		// Uses the fragment's activity and resources, so the fragment must still be attached when
		// this runs.
		Platform p = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
		// 微信好友
		Wechat.ShareParams tmp = new Wechat.ShareParams();
		tmp.text = text;
		tmp.title = title;
		tmp.shareType = Platform.SHARE_WEBPAGE;
		tmp.url = url;
		// An image URL takes priority; without one, the supplied bitmap is used, or else the
		// launcher icon decoded from resources.
		if(TextUtils.isEmpty(imageurl)){
			if(bitmap == null){
				tmp.imageData = BitmapFactory.decodeResource(fragment.getResources(),
						R.mipmap.ic_launcher);
			}else{
				tmp.imageData = bitmap;
			}
		}else{
			tmp.imageUrl = imageurl;
		}
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtils.showLog(true, "-->share wxFriend error");
				// Results are posted to the fragment's UI handler instead of running inside the
				// callback.
				fragment.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(fragment.getActivity(), "分享失败");
					}
				});
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtils.showLog(true, "-->share wxFriend complete");
				fragment.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						// Only success posts an event for a friend share, carrying the item id. An
						// error shows a toast and a cancel does nothing.
						EventBus.getDefault().post(new BaseEvent(EventUtils.SHARE_WXfRIEND_SUCCESS,id));
						ToastUtils.show(fragment.getActivity(), "分享成功");
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		// share
		p.share(tmp);
	}

	/**
	 * 分享微信朋友圈
	 * 
	 */
	public static void shareWXCircle(final BaseFragment fragment, String title, String text,String url,String imageurl,Bitmap bitmap, final String id) {
		Platform p = ShareSDK.getPlatform(fragment.getActivity(), WechatMoments.NAME);
		WechatMoments.ShareParams tmp = new WechatMoments.ShareParams();
		tmp.text = text;
		tmp.title = title;
		tmp.shareType = Platform.SHARE_WEBPAGE;
		tmp.url = url;
		if(TextUtils.isEmpty(imageurl)){
			if(bitmap == null){
				tmp.imageData = BitmapFactory.decodeResource(fragment.getResources(),
						R.mipmap.ic_launcher);
			}else{
				tmp.imageData = bitmap;
			}
		}else{
			tmp.imageUrl = imageurl;
		}
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtils.showLog(true, "-->share wxCircle error");
				fragment.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						// A Moments error posts a failure event with the item id, as well as
						// showing a toast.
						EventBus.getDefault().post(new BaseEvent(EventUtils.SHARE_WXCIRCLE_FAILE,id));
						ToastUtils.show(fragment.getActivity(), "分享失败");
					}
				});
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtils.showLog(true, "-->share wxCircle complete");
				fragment.getUIHandler().post(new Runnable() {

					@Override
					public void run() {
						EventBus.getDefault().post(new BaseEvent(EventUtils.SHARE_WXCIRCLE_SUCCESS,id));
						ToastUtils.show(fragment.getActivity(), "分享成功");
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				// A cancel posts the failure event with a null id, directly rather than through
				// the UI handler, and shows no toast.
				EventBus.getDefault().post(new BaseEvent(EventUtils.SHARE_WXCIRCLE_FAILE, null));
			}
		});
		p.share(tmp);
	}
}
