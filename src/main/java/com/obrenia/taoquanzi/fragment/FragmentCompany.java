/*
 * Shows one supplier's header (logo, name and phone) above a product list, and loads products page
 * by page as the user scrolls. createView inflates the layout, binds the header views and appends
 * a recycler list to rootView. initData takes the company from the arguments or fetches it by id,
 * fills the header, and then either reuses the products it already has or requests a first page.
 * requestData, onSuccess and onFailure share the loading flag, the page held in reqSorter and the
 * data list, so only one product request runs at a time and a failed next page is rolled back.
 */
package com.obrenia.taoquanzi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.ProductAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class description: 供应商页面
 */
public class FragmentCompany extends BaseFragment {

	public static final String TAG = "FragmentCompany";
	/**
	 * Page size sent with every product request; it is set once, when reqSorter is first built.
	 */
	private static final int PER_PAGE = 20;
	@Bind(R.id.bar)
	MsgGuideBar bar;
	@Bind(R.id.iv_image)
	ImageView image;
	@Bind(R.id.tv_company_name)
	TextView companyName;
	@Bind(R.id.tv_company_phone)
	TextView phone;
	@Bind(R.id.root_view)
	LinearLayout rootView;
	/**
	 * Not bound by ButterKnife; createView builds a new list each time the view is made.
	 */
	RecyclerView list;

	private String companyId;
	private ViewGroup mView;
	private Company company;
	private ProductAdapter adapter;
	private ReqSorter reqSorter;
	/**
	 * Products loaded so far across pages; onDestroyView nulls it, so a recreated view asks for
	 * products again.
	 */
	private ArrayList data;
	/**
	 * True while a product request is outstanding; requestData ignores calls while it is set, and
	 * both result handlers clear it.
	 */
	private boolean loading = false;
	private View.OnClickListener onRightBarButtonClickListener;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * One placeholder image is shown while loading, for an empty URI and on failure; logos are
	 * cached in memory and on disk and drawn with rounded corners of radius 6.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mqg_1080)
		.showImageForEmptyUri(R.mipmap.mqg_1080).showImageOnFail(R.mipmap.mqg_1080).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6)).build();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_company_list, null);
		ButterKnife.bind(this, mView);
		// The list is added in code as the last child of rootView, below the header views, and
		// matches the parent in both directions.
		list = new OverRecyclerView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		list.setLayoutParams(params);
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		list.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
		rootView.addView(list);
		return mView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Reads the id under "detail_id" and the company under "KEY_OBJ_COMMON"; with no
		// arguments, nothing is shown or requested.
		Bundle bundle = getArguments();
		if (bundle != null) {
			companyId = bundle.getString("detail_id");
			// A company already set through setData or by an earlier detail request is kept and
			// not replaced from the bundle.
			if (company == null) {
				company = (Company)bundle.getSerializable("KEY_OBJ_COMMON");
			}
			// With no company, only the detail request starts; requestCompanyDetail stores the
			// company when it arrives and then calls rebuild.
			if (company == null) {
				requestCompanyDetail(companyId);
			} else {
				bar.setOnCenterText("供应厂家");
				ImageLoader.getInstance().displayImage(company.logo, image, options);
				companyName.setText(company.getName());
				phone.setText(company.getMobile());
				if (adapter == null) {
					adapter = new ProductAdapter(company);
				}
				// Products already held are reused; otherwise a refresh request starts unless one
				// is already running, so a rebuilt view does not fire a second fetch.
				if (data != null) {
					adapter.setData(data);
				} else if (!loading) {
					requestData(true);
				}
				list.setAdapter(adapter);
			}
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Reattaches the existing adapter to the list that createView made, once a company is
		// known.
		if (company != null) {
			list.setAdapter(adapter);
		}
	}

	@Override
	protected void initListener() {
		// Uses bar and list, so this must run after createView has bound and built them.
		bar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
			}
		});
		// The right-button listener is read at click time, so setOnRightBarButtonClickListener
		// works whether it is called before or after this.
		bar.setOnRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRightBarButtonClickListener != null) {
					onRightBarButtonClickListener.onClick(v);
				}
			}
		});
		list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (!loading) {
					// Takes the adapter position of the last visible child and asks for the next
					// page when that child is the last loaded product. Example: with 20 products
					// loaded, a last child at position 19 calls requestData(false). Nothing is
					// requested while data is null.
					int lastViewPosition = view.getChildCount() - 1;
					if (lastViewPosition >= 0) {
						View lastView = view.getChildAt(lastViewPosition);
						if (lastView != null) {
							int lastItemPosition = view.getChildAdapterPosition(lastView);
							if (data != null && data.size() - 1 == lastItemPosition) {
								// requestData sets the loading flag itself
								requestData(false);
							}
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}
		});
		// Applies an item listener that was set before the adapter existed;
		// setmOnItemClickListener handles one set later.
		if (mOnItemClickListener != null && adapter != null) {
			adapter.setOnItemClickListener(mOnItemClickListener);
		}
	}

	/**
	 * Needs company to be non-null, since its id is sent as a string; returns this so calls can be
	 * chained.
	 */
	public FragmentCompany requestData(final boolean refresh) {
		if (!loading) {
			loading = true;
			// The first request only fixes the page size and sends ReqSorter's default page. Later
			// calls go back to page 1 on refresh or step one page forward; from page 2, a
			// non-refresh call asks for page 3.
			if (reqSorter == null) {
				reqSorter = new ReqSorter();
				reqSorter.setPerPage(PER_PAGE);
			} else {
				if (refresh) {
					reqSorter.setPage(1);
				} else {
					reqSorter.setPage(reqSorter.getPage_() + 1);
				}
			}
			ProductService service = createService(ProductService.class);
			service.getProductsByCompanyId(reqSorter, "" + company.getId(), new ICallBack<ResList<Product>>() {

				@Override
				public void onSuccess(ResList<Product> productResList, Response response) {
					FragmentCompany.this.onSuccess(productResList, refresh);
				}

				@Override
				public void onFailure(RetrofitError error) {
					FragmentCompany.this.onFailure(error, refresh);
				}
			});
		}
		return this;
	}

	/**
	 * A response with null data is ignored, and failures are passed to FailureHandler.
	 */
	public void requestCompanyDetail(String id) {
		CompaniesService service = createService(CompaniesService.class);
		service.getCompanyProfile(id, new ICallBack<Res<Company>>() {
			@Override
			public void onSuccess(Res<Company> companyRes, Response response) {
				if (companyRes.getData() != null) {
					company = companyRes.getData();
					// Storing the company in the arguments lets a later initData read it from the
					// bundle instead of requesting it again.
					getArguments().putSerializable("KEY_OBJ_COMMON", companyRes.getData());
					rebuild();
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentCompany.this, error);
			}
		});

	}

	private void onFailure(RetrofitError error, boolean refresh) {
		// Undoes the forward step so the next scroll retries the same page: if page 3 fails, the
		// page goes back to 2 and the next load asks for 3 again.
		if (!refresh) {
			reqSorter.setPage(reqSorter.getPage_() - 1);
		}
		FailureHandler.handleFailure(this, error);
		// Cleared only after the failure is handled, so a new request is accepted from then on.
		loading = false;
	}

	/**
	 * On refresh, data is replaced only by a non-empty page, while the adapter always shows the
	 * new page, even when it is empty. Appending assumes a refresh has already filled data; if it
	 * has not, the page is dropped.
	 */
	private void onSuccess(ResList<Product> res, boolean refresh) {
		if (refresh) {
			if (res.getData() != null) {
				if (!res.getData().isEmpty()) {
					data = (ArrayList)res.getData();
				}
				if (adapter == null) {
					adapter = new ProductAdapter(company);
				}
				adapter.setData(res.getData());
			}
		} else {
			if (res.getData() != null && data != null) {
				data.addAll(res.getData());
				adapter.setData(data);
			}
		}
		loading = false;
	}

	/**
	 * Points the adapter at another company and empties its list, but leaves data and the page
	 * number as they are; returns this for chaining.
	 */
	public FragmentCompany setData(Company company) {
		this.company = company;
		if (adapter != null) {
			adapter.setCompany(company);
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
		}
		return this;
	}

	/**
	 * Empties the shown list and the held products and sets the page to 0, so the next non-refresh
	 * request asks for page 1; nothing happens while there is no adapter.
	 */
	public FragmentCompany clearData() {
		if (adapter != null) {
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
			if (reqSorter != null) {
				reqSorter.setPage(0);
			}
			if (data != null) {
				data.clear();
			}
		}
		return this;
	}

	public Company getCompany() {
		return company;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the five bound views, and dropping data makes the next initData request
		// products again.
		ButterKnife.unbind(this);
		data = null;
	}

	public void setOnRightBarButtonClickListener(View.OnClickListener l) {
		onRightBarButtonClickListener = l;
	}

	/**
	 * Applies the listener at once when the adapter exists; otherwise initListener applies it if
	 * the adapter exists by then.
	 */
	public void setmOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
		if (adapter != null) {
			adapter.setOnItemClickListener(mOnItemClickListener);
		}
	}
}
