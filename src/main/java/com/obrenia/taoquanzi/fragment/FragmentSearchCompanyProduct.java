/*
 * Searches the products of one company by keyword and shows the results in a child list fragment.
 * search() checks the text, saves it in keywords and, on the first search, builds a
 * FragmentSearchProduct in R.id.frame whose request listener adds keyword and company_id to every
 * request it makes. Later searches reuse that child and only trigger it again. Because the
 * listener reads the keywords field when a request is built, not when it was created, each new
 * search is sent with the current text. Tapping a result opens a product detail fragment backed by
 * its own presenter.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.CompanyProductAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.view.FLayoutAdapter;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司产品搜索
 */

public class FragmentSearchCompanyProduct extends BaseFragment implements AdapterView.OnItemClickListener, OnItemClickListener {
    public final static String TAG = "FragmentSearch";
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.left_layout)
    LinearLayout leftLayout;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.guide_bar)
    RelativeLayout guideBar;
    @Bind(R.id.et_content)
    EditText etContent;
    FragmentIndicator.Type type = FragmentIndicator.Type.PRODUCT;
    private List<String> list = new ArrayList<>();
    private String keywords;
    private FragmentSearchProduct fragmentSearchList;
    public final static int SEARCH_HOME_TYPE = 1;
    public final static int SEARCH_CATEGORY_TYPE = 2;
    private FragmentIndicator.Type mType = null;
    private String companyId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set and must contain this exact key, trailing space included, or
        // companyId stays null and requests go out without a real company.
        companyId = getArguments().getString("KEY_COMPANY_ID ");
        View v = inflater.inflate(R.layout.fragment_search_company_product, null);
        ButterKnife.bind(this, v);
        etContent.requestFocus();
        companyId = getArguments().getString("KEY_COMPANY_ID ");


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must be the same string passed to onPageEnd in onPause for the
        // two calls to pair up.
        StatisticsUtils.onPageStart("公司产品搜索");

        //延时显示键盘
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), etContent);
            }
        }, 200);

    }


    @Override
    protected void initListener() {
        //退出
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike onback, this path goes through the activity's back handling and does not
                // hide the keyboard first.
                getActivity().onBackPressed();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("公司产品搜索");
    }

    @OnClick(R.id.btn_search)
    public void search() {
        // isEmpty treats both null and zero-length text as empty, but text of only spaces passes
        // and is searched as typed.
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtils.show(getActivity(), "关键字为空");
        } else {
            keywords = etContent.getText().toString();
            SystemUtils.hideKeybord(getActivity(), etContent);
            etContent.clearFocus();
            StatisticsUtils.searchCompanyProduct(getActivity());
            // The child list fragment is created lazily on the first valid search and kept for all
            // later ones.
            if (fragmentSearchList == null) {
                fragmentSearchList = new FragmentSearchProduct();
                fragmentSearchList.setAutoRequest(true);
                CompanyProductAdapter adapter = new CompanyProductAdapter();
                // Result taps come back through the custom OnItemClickListener, which is the
                // four-argument onItemClick below, not the AdapterView one.
                adapter.setOnItemClickListener(this);
                fragmentSearchList.setAdapter(adapter);
                fragmentSearchList.showView(FLayoutAdapter.ViewType.TYPE_EMPTY_DATA);
                fragmentSearchList.setOnRequestParams(new FragmentSearchProduct.OnRequestListener() {
                    @Override
                    public void onRequest(ReqSorter sorter) {
                        // Runs on every request the child builds, so e.g. searching "chair" then
                        // "desk" sends keyword=desk on the second request.
                        sorter.put("keyword", keywords);
                        sorter.put("company_id", companyId);
                    }
                });
                // The child is tagged with its canonical class name; commit() schedules the
                // transaction and does not run it immediately.
                getChildFragmentManager().beginTransaction().replace(R.id.frame, fragmentSearchList,
                        FragmentSearchProduct.class.getCanonicalName()).commit();
            } else {
                // The existing child is reused: the refresh flag is set and initData is called
                // again, and the request listener supplies the newly stored keywords.
                fragmentSearchList.setRefresh(true);
                fragmentSearchList.initData();
            }

        }
    }

    @OnClick(R.id.btn_back)
    public void onback() {
        // The keyboard is hidden before the pop so it does not stay open over the previous screen.
        SystemUtils.hideKeybord(getActivity(), etContent);
        getFragmentManager().popBackStack();
    }

    /**
     * Left empty; results are clicked through the adapter's listener rather than an AdapterView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        //内容详情
        Product itemProduct = (Product) data;
        FragmentCompanyProduct fragmentCompanyProduct = new FragmentCompanyProduct();
        CompanyProductPresenter companyProductPresenter = new CompanyProductPresenter();
        // The same product id goes to both the presenter and the detail fragment, and the full
        // Product is also handed over through setProductData.
        companyProductPresenter.setProductId(itemProduct.getId());
        fragmentCompanyProduct.bindPresenter(companyProductPresenter);
        fragmentCompanyProduct.setData(itemProduct.getId());
        fragmentCompanyProduct.setProductData(itemProduct);
        FragmentManagerHelper.getInstance().addFragment(this, fragmentCompanyProduct,
                FragmentCompanyProduct.class.getCanonicalName());
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
