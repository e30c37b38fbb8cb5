/*
 * Fragment for entering a default supply offer with the same fields as the buy form. onCreateView
 * takes the current user from UserInfoHelper, binds the views, registers on EventBus, prefills the
 * contact name and number from the user, and fetches units asynchronously to set up the unit
 * popup. Input views report through writeInfo, and a unit pick reruns isFinish, which tells the
 * OnCompleteBuy listener whether all five required entries are present. The getters return the
 * entered values as strings for the host to submit.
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
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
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
 *          供应
 */
public class FragmentTypeDefaultProduct extends BaseFragment implements OnWriteInfo
{
    public static String TAG="FragmentTypeDefaultProduct";

    //默认的输出
    @Bind(R.id.info_product) ViewInputInfo infoProduct;
    @Bind(R.id.info_count) ViewInputInfo infoCount;
    @Bind(R.id.select_company) ViewSelect selectCompany;// 单位
    @Bind(R.id.info_address) ViewInputInfo infoAddress;
    @Bind(R.id.info_place_origin) ViewInputInfo infoPlaceOrigin;
    @Bind(R.id.info_link_man) ViewInputInfo infoLinkMan;
    @Bind(R.id.info_link) ViewInputInfo infoLink;
    @Bind(R.id.tv_description) TextView tvDescription;//描述

    /**
     * Null until a unit is chosen.
     */
    private  String typeUnit;
    //数据是否完整
    private boolean isWriteProduct=false;
    private boolean isWriteCount=false;
    private boolean isWriteLink=false;
    /**
     * Unlike the buy form, the contact flags start false here; initView sets them true only when
     * the user profile supplies a non-empty value.
     */
    private boolean isWriteLinkMan=false;
    private boolean isSelect = false;//是否已经选择了单位

    /**
     * Read once in onCreateView. initView calls its getters without a null check, so
     * UserInfoHelper must already hold a user when the fragment's view is created.
     */
    private User user;
    private BelowListPopView pdProduct;
    private OnCompleteBuy finishListener;
    /**
     * Created empty once per fragment instance; each successful unit fetch appends to it.
     */
    private List<Tag> dataListUint = new ArrayList<Tag>();// 单位列表


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_product_default, null);
        // The user has to be loaded before initView runs, because initView reads it.
        user= UserInfoHelper.getInstance().getUser();
        // Views must be bound before initView runs and before the fetch callback uses
        // selectCompany.
        ButterKnife.bind(this, view);
        if(!EventBus.getDefault().isRegistered(this))
        {
            ;
        }
        // Registration lets onEventMainThread receive the edited description; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        initUnitsList();
        return view;
    }

    @Override public void initView()
    {

        // Opens FragmentMoretext with the current description, if there is one; the edited text
        // comes back through the EventBus handler at the end of the class.
        tvDescription.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Bundle arg = new Bundle();
                arg.putString("more_text_title", "供应描述");
                if(!TextUtils.isEmpty(tvDescription.getText()))
                {
                    arg.putString("more_text_content", tvDescription.getText().toString());
                }
                FragmentManagerHelper.getInstance()
                    .addFragment(FragmentTypeDefaultProduct.this, FragmentMoretext.class,FragmentMoretext.class.getCanonicalName(), arg);
            }
        });
        infoProduct.setWriteListener(infoProduct.getId(),this);// 产品名称
        infoLink.setWriteListener(infoLink.getId(),this);//联系电话
        infoLinkMan.setWriteListener(infoLinkMan.getId(),this);//联系人
        infoCount.setWriteListener(infoCount.getId(),this);//数量

        //设置用户手机号
        if(!TextUtils.isEmpty(user.getMobile()))
        {
            infoLink.setText(user.getMobile());
            isWriteLink=true;
        }
        //设置用户姓名
        if(!TextUtils.isEmpty(user.getName()))
        {
            infoLinkMan.setText(user.getName());
            isWriteLinkMan=true;
        }
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    //getter
    public String getInfoCount()
    {
        // Returned as raw text with no parsing, so empty or non-numeric input passes through
        // unchanged.
        return infoCount.getText();
    }

    public String getInfoDescription()
    {
        return tvDescription.getText().toString();
    }

    public String getInfoLink()
    {
        return infoLink.getText();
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

    //获取在哪
    public String getInfoAddress()
    {
        return infoAddress.getText();
    }

    //获取单位
    public String getInfoUnit()
    {
        // Null until a unit is picked.
        return typeUnit;
    }

    //监听输入
    @Override public void writeInfo(int id, boolean iswrite)
    {
        // Ids that are not listed, such as info_address and info_place_origin, are not tracked for
        // completeness.
        switch(id) {
            case R.id.info_product:// 产品
                isWriteProduct=iswrite;
                isFinish();
                break;
            case R.id.info_count:// 数量
                isWriteCount=iswrite;
                isFinish();
                break;
            case R.id.info_link_man:// 联系人
                isWriteLinkMan=iswrite;
                isFinish();
                break;
            case R.id.info_link:// 联系电话
                isWriteLink=iswrite;
                isFinish();
                break;
            default:
                break;
        }
    }

    //获取单位信息
    private void initUnitsList()
    {
        // Units arrive asynchronously; until the success callback runs, this class has installed
        // no click handler on the unit view.
        InquiriesService service=createService(InquiriesService.class);
        service.getUnits(new ICallBack<ResList<String>>()
        {
            @Override public void onSuccess(ResList<String> stringResList, Response response)
            {
                List<String> list=stringResList.getData();
                // A null or empty list leaves dataListUint as it is, and setData is still called.
                if(list != null && !list.isEmpty()){
                    for (String string:list)
                    {
                        Tag tag = new Tag(string,"",true);
                        dataListUint.add(tag);
                    }
                }
                // The response may arrive after unbind; the units are then kept, but no click
                // handler is installed.
                if(selectCompany != null)
                {
                    setData(dataListUint);
                }
            }
            @Override public void onFailure(RetrofitError error) {
                // If the fetch fails, no handler is installed, so isSelect stays false and
                // completeness can never be reported as true.
                FailureHandler.handleFailure(FragmentTypeDefaultProduct.this, error);
            }
        });
    }

    //选择单位
   private void setData(final List<Tag> tags) {
        // tags is the same list object as dataListUint, and the listener keeps a reference to it.
        selectCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(),selectCompany);
                if(pdProduct == null) {
                    pdProduct = new BelowListPopView(getActivity());
                }
                pdProduct.show(selectCompany, tags, new BelowListPopView.OnClickList() {
                    @Override
                    public void onClick(View view, int position) {
                        // The unit and displayed text are updated before isSelect and isFinish, so
                        // getInfoUnit already returns the new unit when the listener is told about
                        // completeness.
                        typeUnit=tags.get(position).getName();
                        selectCompany.setText(typeUnit);
                        selectCompany.setSelectStatus(pdProduct.isShowing());
                        isSelect=true;
                        isFinish();
                    }
                    @Override
                    public void onCancel(View view, boolean isShow) {
                        // Cancelling only refreshes the selector's status; any earlier choice and
                        // isSelect are left as they were.
                        selectCompany.setSelectStatus(pdProduct.isShowing());
                    }
                });
                if(selectCompany != null) {
                    selectCompany.setSelectStatus(pdProduct.isShowing());
                }
            }
        });
    }

    //监听输入是否完成
    private void isFinish()
    {
        // Example: product and count typed, contacts prefilled from the user and a unit picked
        // gives true; clearing the count afterwards reports false.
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
        // Only one listener is kept; a later call replaces it.
        this.finishListener=listener;
    }

    //输入完成的接口
    public interface OnCompleteBuy
    {
        void complete(boolean isFinish);
    }



    //bus
    public void onEventMainThread(BaseEvent event) {
        // Only the more-text refresh event is handled: a null payload is ignored, and an empty
        // string clears the description.
        if(event.id== EventUtils.REFLESH_more_text)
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
}
