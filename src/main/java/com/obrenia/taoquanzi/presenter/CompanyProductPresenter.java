/*
 * Shows one product's detail and the purchase notes filed against it, and routes the screen's taps
 * either to other fragments or to CompanyManager requests. setProductId must be called before
 * onCreate, because onCreate sends the detail request with productId; initData then asks for up to
 * 500 purchases for the same id. Each request is tagged with a success/failure id pair, and
 * onEventMainThread matches a returning event's id to cache the result and push it to mView. The
 * cached fields let initView send everything again to a freshly bound view.
 */
package com.obrenia.taoquanzi.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.fragment.FragmentAddPurchaseNote;
import com.obrenia.taoquanzi.fragment.FragmentChat;
import com.obrenia.taoquanzi.fragment.FragmentDetailPurchase;
import com.obrenia.taoquanzi.fragment.FragmentMessage;
import com.obrenia.taoquanzi.fragment.FragmentReport;
import com.obrenia.taoquanzi.fragment.FragmentShareToContacts;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.CompanyManager;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.viewlayer.iview.ICompanyProductView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import java.util.List;

public class CompanyProductPresenter extends BasePresenter<ICompanyProductView> {

	/**
	 * Read by onCreate, initData and every purchase refresh, so it must be set before onCreate
	 * runs.
	 */
	private String productId;

	/**
	 * Each success/failure pair tags one kind of request, and onEventMainThread compares event ids
	 * against these fields to tell which reply an event carries.
	 */
	private int successProductData = EventUtils.generateId();
	private int failureProductData = EventUtils.generateId();

	private int successPurchesData = EventUtils.generateId();
	private int failurePurchesData = EventUtils.generateId();

	private int successCollectData = EventUtils.generateId();
	private int failureCollectData = EventUtils.generateId();

	private int successCallPhone = EventUtils.generateId();
	private int failureCallPhone = EventUtils.generateId();

	protected CompanyManager mManager;

	/**
	 * Cached replies, filled in by events and sent again by initView; myPurchase holds the current
	 * user's own purchase, which is taken out of listPurchase.
	 */
	private Product data;
	private List<Purchases> listPurchase;
	private Purchases myPurchase;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager only exists once onCreate has run, so initData and the listener callbacks
		// that use mManager depend on that order.
		mManager = new CompanyManager();
		mManager.getProductDetail(successProductData, failureProductData,
				productId);
	}

	@Override
	protected void initData() {
		ReqSorter sort = new ReqSorter();
		// With 500 per page the purchases come back in one request; no later pages are requested
		// anywhere.
		sort.setPerPage(500);
		mManager.getPurchaseListByProductId(successPurchesData,
				failurePurchesData, productId, sort);
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		if (event.id == successCallPhone) {
			mView.notifyCallPhone(true, (Res) event.getData(), null);
		} else if (event.id == failureCallPhone) {
			mView.notifyCallPhone(false, null, event.getData());
		} else if (event.id == successCollectData) {
			inflateProductCollect();
		} else if (event.id == failureCollectData) {
			// For all three request failures the only reaction is closing the waiting dialog if it
			// is shown; nothing reaches the view.
			if (WaittingDialog.isShow())
				WaittingDialog.dismiss();
		} else if (event.id == successProductData) {
			if (event.getData() != null) {
				// The product is flagged as read before it is cached and pushed to the view.
				data = (Product) event.getData();
				data.setRead(true);
				inflateProductData();
			}
		} else if (event.id == failureProductData) {
			if (WaittingDialog.isShow())
				WaittingDialog.dismiss();
		} else if (event.id == successPurchesData) {
			if (event.getData() != null) {
				@SuppressWarnings("unchecked")
				ResList<Purchases> temp = (ResList<Purchases>) event.getData();
				listPurchase = temp == null ? null : temp.getData();

				if (listPurchase != null && listPurchase.size() > 0) {
					// Finds the first purchase whose user id equals the logged-in user's, moves it
					// into myPurchase and removes it from the list, so the view gets it apart from
					// the others. Break ends the loop right after the removal, so the shifted
					// indexes are never read. Example: [A(u1), B(u2), C(u1)] with user u1 gives
					// myPurchase A and list [B, C].
					for (int i = 0; i < listPurchase.size(); i++) {
						if (UserInfoHelper
								.getInstance()
								.getUser()
								.getId()
								.equals(listPurchase.get(i).getUser().getId())) {
							myPurchase = listPurchase.get(i);
							listPurchase.remove(i);
							break;
						}
					}
				}
				// Runs even for an empty list; inflateProductPurches decides whether the view is
				// told.
				inflateProductPurches();
			}
		} else if (event.id == failurePurchesData) {
			if (WaittingDialog.isShow())
				WaittingDialog.dismiss();
		} else if (event.id == EventUtils.REFLESH_ADD_PURCHASE) {
			ReqSorter sort = new ReqSorter();
			sort.setPerPage(500);
			mManager.getPurchaseListByProductId(successPurchesData,
					failurePurchesData, productId, sort);
		}
	}

	private void inflateProductData() {
		// Does nothing until a view is attached and the product reply has arrived; initView calls
		// it again later.
		if (mView != null && data != null) {
			mView.notifyProuductData(data);
		}
	}

	private void inflateProductPurches() {
		// Either part is enough: myPurchase set with listPurchase null still notifies the view,
		// and both may be passed as null.
		if (mView != null && (myPurchase != null || listPurchase != null)) {
			mView.notifyPurcher(myPurchase, listPurchase);
		}
	}

	private void inflateProductCollect() {
		if (mView != null) {
			mView.notifyCommonCollect();
		}
	}

	@Override
	public void initView() {
		// Before any reply has arrived both calls do nothing, so calling this early is harmless.
		inflateProductData();
		inflateProductPurches();
	}

	@Override
	public void initListener() {
		mView.setOnClickCompanyProductListener(new onCompanyProductListener() {

			@Override
			public void onClickReport(BaseFragment baseFragment, String id) {
				Bundle arg = new Bundle();
				// The report fragment gets the product id under "detail_id" plus the
				// report-product feedback type code.
				arg.putString("detail_id", id);
				arg.putInt("type",
						FeedbackType.TYPE_REPORT_PRODUCT.value());
				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentReport.class,
						FragmentReport.class.getCanonicalName(), arg);
			}

			@Override
			public void onClickAddPurchse(BaseFragment baseFragment,
					Product data) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("product",
						data);
				// Stored next to the product as the plain string "company_product" under the
				// KEY_ENUM_TYPE key.
				bundle.putSerializable(
						"KEY_ENUM_TYPE",
						"company_product");
				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentAddPurchaseNote.class,
						FragmentAddPurchaseNote.class.getCanonicalName(),
						bundle);
			}

			@Override
			public void onClickCollect(BaseFragment baseFragment, String id) {
				// An empty or null id sends no request, so no collect event follows.
				if (!TextUtils.isEmpty(id)) {
					mManager.createCollection(successCollectData,
							failureCollectData, new Collection(id,
									"product", null));
				}
			}

			@Override
			public void onClickCallPhone(BaseFragment baseFragment,
					String mobile) {

				// The owner id comes from the cached product, so this relies on the detail reply
				// having arrived; the outcome reaches notifyCallPhone through the
				// successCallPhone/failureCallPhone events.
				mManager.call(successCallPhone, failureCallPhone, data.getUser()
						.getId(), mobile,
						PointService.CommodityClass.PRODUCT.value());
			}

			@Override
			public void onClickAdversize(BaseFragment baseFragment,
					Product data) {
				UriManager uriManager = new UriManager(baseFragment.getContext());
				uriManager.handleUri(data.advertisement.url, data.getName());
			}

			@Override
			public void onClickShare(BaseFragment baseFragment, Product data,
					String platform) {
				// The two WeChat targets go to WeiChatShareUtils, "TaoPengYou" opens the in-app
				// contact share, and any other platform string does nothing.
				if (platform.equals(WeiChatShareUtils.ShareWXCircle)
						|| platform.equals(WeiChatShareUtils.ShareWXFriend)) {
					WeiChatShareUtils.shareCompanyProduct(baseFragment,
							platform, data);

				} else if (platform.equals("TaoPengYou")) {
					Bundle arg = new Bundle();
					String quantity = data.getQuantity();
					String description = data.getDescription();
					String unit = data.getUnit();
					String img = null;
					// Builds the quantity text. Example: quantity "0" with empty unit gives "若干片";
					// quantity "20" with unit "箱" gives "20箱". The description, when present,
					// follows on a new line.
					if (TextUtils.isEmpty(quantity)
							|| quantity.equals(String.valueOf(0))) {
						quantity = "若干";
					}
					if (!TextUtils.isEmpty(unit)) {
						quantity = quantity + unit;
					} else {
						quantity = quantity + "片";
					}
					// Only the first image is shared; without images img stays null.
					if (data.getImages() != null && data.getImages().size() > 0) {
						img = data.getImages().get(0);
					}
					arg.putSerializable(
							"sharedata",
							new ShareData(String.valueOf(data.getId()),
									"company_product",
									"供应:" + data.getName(),
									TextUtils.isEmpty(description) ? "数量：" + quantity
											: "数量：" + quantity + "\n"
													+ data.getDescription(),
									img, null));
					FragmentManagerHelper.getInstance().addFragment(baseFragment,
							FragmentShareToContacts.class,
							FragmentShareToContacts.class.getCanonicalName(),
							arg);
				}

			}

			@Override
			public void onClickOtherPurchse(final BaseFragment baseFragment,
					Purchases data, Product product) {
				Bundle arg = new Bundle();
				// Other users' purchases and the user's own open the same detail fragment with the
				// same two arguments.
				arg.putSerializable("detail_id",
						data.getId());
				arg.putSerializable("purchase_product", product);
				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentDetailPurchase.class,
						FragmentDetailPurchase.class.getCanonicalName(), arg);
			}

			@Override
			public void onClickMyPurchse(BaseFragment baseFragment,
					Purchases data, Product product) {
				Bundle arg = new Bundle();
				arg.putSerializable("detail_id",
						data.getId());
				arg.putSerializable("purchase_product", product);

				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentDetailPurchase.class,
						FragmentDetailPurchase.class.getCanonicalName(), arg);
			}

			@Override
			public void onClickMessageList(BaseFragment baseFragment) {
				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentMessage.class,
						FragmentMessage.class.getCanonicalName());
			}

			@Override
			public void onClickSendMessage(BaseFragment baseFragment,
					Product data) {

				// Without a product or its owner no chat is opened; the owner is converted by
				// TransformCode before being passed as "friend".
				if ((data != null) && (data.getUser() != null)) {
					Bundle args = new Bundle();
					args.putSerializable("friend",
							TransformCode.transUser(0, data.getUser()));
					FragmentManagerHelper.getInstance().addFragment(
							baseFragment, FragmentChat.class,
							FragmentChat.class.getCanonicalName(), args);
				}

			}

		});

	}

	/**
	 * Implemented in initListener and handed to the view, which calls these methods on user taps.
	 */
	public interface onCompanyProductListener {
		void onClickShare(BaseFragment baseFragment, Product data,
				String platform);

		void onClickCollect(BaseFragment baseFragment, String id);

		void onClickReport(BaseFragment baseFragment, String id);

		void onClickAddPurchse(BaseFragment baseFragment, Product data);

		void onClickOtherPurchse(BaseFragment baseFragment, Purchases data,
				Product product);

		void onClickMyPurchse(BaseFragment baseFragment, Purchases data,
				Product product);

		void onClickCallPhone(BaseFragment baseFragment, String mobile);

		void onClickAdversize(BaseFragment baseFragment, Product data);

		void onClickMessageList(BaseFragment baseFragment);

		void onClickSendMessage(BaseFragment baseFragment, Product data);
	}

}
