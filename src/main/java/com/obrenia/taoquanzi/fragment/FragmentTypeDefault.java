/*
 * Fragment for entering a default buy request: product, quantity, unit, address, place of origin,
 * contact name and contact number. onCreateView inflates the layout, binds the views, registers on
 * the default EventBus and starts an asynchronous unit fetch; when the fetch succeeds it attaches
 * a popup selector to the unit view. Input views report through writeInfo, and each report or unit
 * pick reruns isFinish, which sends a true or false completeness result to the OnCompleteBuy
 * listener. The host reads the entered values through the getters and can preset contact data with
 * setInfoLink and setInfoLinkMan either before or after the views exist.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 默认信息录入
 */
public class FragmentTypeDefault extends BaseFragment implements OnWriteInfo
{
    public static String TAG="FragmentTypeDefault";

    //默认的输出
    @Bind(R.id.info_product) ViewInputInfo infoProduct;
    @Bind(R.id.info_count) ViewInputInfo infoCount;
    @Bind(R.id.select_company) ViewSelect selectCompany;//产品单位
    @Bind(R.id.info_address) ViewInputInfo infoAddress;
    @Bind(R.id.info_place_origin) ViewInputInfo infoPlaceOrigin;
    @Bind(R.id.info_link_man) ViewInputInfo infoLinkMan;
    @Bind(R.id.info_link) ViewInputInfo infoLink;
    @Bind(R.id.tv_description) TextView tvDescription;//描述

    //数据
    private  String areaName;
    private  String areaCode;
    /**
     * Cached contact values, so a setter call made before onCreateView is still applied when
     * initView fills the views.
     */
    private  String link;
    private  String linkman;
    private  String type;//单位

    //数据是否完整
    private boolean isWriteProduct=false;
    private boolean isWriteCount=false;
    /**
     * The contact flags start true, so before isFinish can report complete only product, quantity
     * and a unit choice need to be reported; an input view that reports false still clears its
     * flag.
     */
    private boolean isWriteLink=true;
    private boolean isWriteLinkMan=true;
    private boolean isSelect = false;//是否已经选择了单位

    private BelowListPopView pdProduct;
    private OnCompleteBuy finishListener;
    /**
     * Units from the last successful fetch. The popup reads this list when clicked, so the
     * selected position indexes into it.
     */
    private List<Tag> data;//单位数组

    /**
     * The steps run in order: views are bound before initView attaches listeners and before the
     * unit fetch can reach setData, which uses selectCompany.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_buy_default, null);
        ButterKnife.bind(this, view);
        if(!EventBus.getDefault().isRegistered(this))
        {
            ;
        }
        // Registration lets onEventMainThread receive the edited description; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        initUnitsListView();

        return view;
    }

    @Override public void initView()
    {
        // Each input view is passed its own id, so writeInfo can tell which flag to update.
        infoCount.setWriteListener(infoCount.getId(), this);
        infoLink.setWriteListener(infoLink.getId(), this);
        infoLinkMan.setWriteListener(infoLinkMan.getId(), this);
        infoProduct.setWriteListener(infoProduct.getId(), this);
        // Opens FragmentMoretext with the current description as its starting content; the edited
        // text comes back through the EventBus handler.
        tvDescription.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Bundle arg = new Bundle();
                arg.putString("more_text_title", "产品描述");
                // The content key is left out when the description is empty, so the editor opens
                // blank.
                if(!TextUtils.isEmpty(tvDescription.getText()))
                {
                    arg.putString("more_text_content", tvDescription.getText().toString());
                }
                FragmentManagerHelper.getInstance()
                    .addFragment(FragmentTypeDefault.this, FragmentMoretext.class,FragmentMoretext.class.getCanonicalName(), arg);
            }
        });

        //设置联系方式和联系人
        if(link!= null)
        {
            infoLink.setText(link);
        }
        if(linkman!= null)
        {
            infoLinkMan.setText(linkman);
        }

    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    //getter
    public int getInfoCount()
    {
        // Throws NumberFormatException when the count text is empty or not a whole number, such as
        // "" or "2.5"; "12" gives 12.
        return Integer.parseInt(infoCount.getText());
    }

    public String getInfoDescription()
    {
        return tvDescription.getText().toString();
    }

    public String getInfoLink()
    {
        return infoLink.getText();
    }

    //设置联系方式
    public void setInfoLink(String link)
    {
        // The value is stored even when there are no views yet, so initView can apply it later; if
        // the views exist it is shown at once.
        this.link=link;
        if(infoLink != null)
        {
            infoLink.setText(link);
        }
    }

    public String getInfoOrigin()
    {
        return infoPlaceOrigin.getText();
    }

    public String getInfoProduct()
    {
        return infoProduct.getText();
    }

    public String getInfoLinkMan()
    {
        return infoLinkMan.getText();
    }

    //设置联系人
    public void setInfoLinkMan(String linkman)
    {
        this.linkman=linkman;
        if(infoLinkMan != null)
        {
            infoLinkMan.setText(linkman);
        }
    }

    public String getInfoAddressCode()
    {
        return areaCode;
    }

    public String getInfoUnit()
    {
       // Null until a unit is picked from the popup.
       return type;
    }

    //获取在哪
    public String getInfoAddress()
    {
        return infoAddress.getText();
    }

    //监听输入
    @Override public void writeInfo(int id, boolean iswrite)
    {
        // Ids not listed here, such as info_address, do not affect completeness; each listed case
        // updates its flag and then rechecks.
        switch(id) {
            case R.id.info_product:
                isWriteProduct=iswrite;
                isFinish();
                break;
            case R.id.info_count:
                isWriteCount=iswrite;
                isFinish();
                break;
            case R.id.info_link_man:
                isWriteLinkMan=iswrite;
                isFinish();
                break;
            case R.id.info_link:
                isWriteLink=iswrite;
                isFinish();
                break;
            default:
                break;
        }
    }

    //bus
    public void onEventMainThread(BaseEvent event)
    {
        // Only the more-text refresh event is handled. A null payload leaves the description as it
        // is, and an empty string clears it.
        if(event.id==EventUtils.REFLESH_more_text)
        {
            //更改描述
            if(event.getData() != null)
            {
                String txt=event.getData().toString();
                if(!TextUtils.isEmpty(txt))
                {
                    tvDescription.setText(txt);
                }else{
                    tvDescription.setText("");
                }
            }
        }
    }

    // 初始化单位列表
    private void initUnitsListView()
    {
        // The list is filled inside the callback and passed to setData, which stores it in the
        // data field.
        final List<Tag> data =new ArrayList<Tag>();
        InquiriesService service=createService(InquiriesService.class);
        service.getUnits(new ICallBack<ResList<String>>()
        {
            @Override public void onSuccess(ResList<String> stringResList, Response response)
            {
                List<String> list=stringResList.getData();
                // A null or empty server list still reaches setData, which leaves the popup with
                // no entries.
                if(list != null && !list.isEmpty()){
                    for (String string:list)
                    {
                        Tag tag = new Tag(string,"",true);
                        data.add(tag);
                    }
                }
                // The view may already be unbound when the response arrives; the units are then
                // dropped and no click handler is installed.
                if(selectCompany != null)
                {
                    setData(data);
                }
            }
            @Override public void onFailure(RetrofitError error)
            {
                // If the fetch fails, this class installs no click handler on the unit view, so
                // isSelect cannot become true.
                FailureHandler.handleFailure(FragmentTypeDefault.this, error);
            }
        });
    }

    //设置数据
    private void setData( List<Tag> tags)
    {
        this.data=tags;
        // Each click hides the keyboard, creates the single popup on first use and reuses it after
        // that, and shows it under the unit view.
        selectCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(),selectCompany);

                if(pdProduct == null) {
                    pdProduct = new BelowListPopView(getActivity());
                }
                pdProduct.show(selectCompany, FragmentTypeDefault.this.data, new BelowListPopView.OnClickList() {
                    @Override
                    public void onClick(View view, int position) {
                        // isFinish runs before type and the displayed text are updated, so while
                        // the listener handles the new completeness result, getInfoUnit still
                        // returns the previous unit.
                        isSelect=true;
                        isFinish();
                        type=FragmentTypeDefault.this.data.get(position).getName();
                        selectCompany.setText(type);
                        selectCompany.setSelectStatus(pdProduct.isShowing());
                    }
                    @Override
                    public void onCancel(View view, boolean isShow) {
                        // Cancelling clears isSelect while type and the displayed unit keep the
                        // earlier choice, so completeness stays false until a unit is chosen
                        // again.
                        isSelect=false;
                        isFinish();
                        selectCompany.setSelectStatus(pdProduct.isShowing());
                    }
                });
                if(selectCompany != null) {
                    // Updates the selector's status to match whether the popup is now showing.
                    selectCompany.setSelectStatus(pdProduct.isShowing());
                }
            }
        });
    }

    //监听输入是否完成
    private void isFinish()
    {
        // All five flags are required. For example, once product and count are reported and a unit
        // is picked, with the contact flags still at their initial true, the listener gets true. A
        // result is sent on every call, even when it has not changed.
        if(isWriteProduct && isWriteCount && isWriteLink && isWriteLinkMan && isSelect)
        {
            if(finishListener != null)
            {
                finishListener.complete(true);
            }
        } else
        {
            if(finishListener != null)
            {
                finishListener.complete(false);
            }
        }
    }

    //设置监听
    public void setListener(OnCompleteBuy listener)
    {
        // Holds a single listener: a later call replaces it, and null stops the reports.
        this.finishListener=listener;
    }

    //输入完成的接口
    public interface OnCompleteBuy
    {
        /**
         * Called after every tracked change with true when all required inputs are present and
         * false otherwise.
         */
        void complete(boolean isFinish);
    }
}
