/*
 * Collects the entries for a logistics product: product text, a quantity picked from a popup list,
 * start and end areas chosen in a FragmentLocalLogion screen, a date from a picker, and contact
 * and remark inputs. onCreateView binds the views and then wires each control's click or write
 * listener. Picks are kept in plain fields (area codes, type, time), and the getInfo methods hand
 * them out. Writes to the product field flow through writeInfo and isFinish, which tell the
 * setListener listener whether a product has been entered.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.utils.DateTimePickDialogUtil;
import com.obrenia.taoquanzi.view.ViewArea;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentTypeRogisticsProduct extends BaseFragment implements OnWriteInfo{
	public static String TAG = "FragmentTypeRogistics";
	@Bind(R.id.info_rogistics_product)
	 ViewInputInfo infoRogisticsProduct;
	@Bind(R.id.info_rogistics_quantity)
	 ViewSelect infoRogisticsQuantity;
	@Bind(R.id.area_start)
	 ViewArea areaStart;
	@Bind(R.id.area_end)
	 ViewArea areaEnd;
	@Bind(R.id.tv_time)
	TextView tvTime;
	@Bind(R.id.info_rogistics_link_man)
	 ViewInputInfo infoRogisticsLinkMan;
	@Bind(R.id.info_rogistics_link)
	 ViewInputInfo infoRogisticsLink;
	@Bind(R.id.info_rogistics_mark)
	 ViewInputInfo infoRogisticsMark;
	 /**
	  * Only the area picker callbacks in showSelectAddress set these, and they stay null until the
	  * user picks. Until then the start and end getters return null.
	  */
	 private String areaCodeStart;
	 private String areaCodeEnd;
	 private String areaNameStart;
	 private String areaNameEnd;
	 private BelowListPopView pdProduct;
	 private List<Tag> data;
	 /**
	  * Holds the name of the last Tag picked in the quantity popup, and getInfoQuantity returns
	  * it.
	  */
	 private String type;
	 static String TAG_AREA_START = "start";
	 static String TAG_AREA_END = "end";
	 private boolean isWriteProduct = false;
	 private boolean isWriteCount = false;
	 private boolean isWriteLink = false;
	 private boolean isWriteLinkMan = false;
	 private String time;
	 private FragmentTypeDefault.OnCompleteBuy finishListener;
	private FragmentLocalLogion fragmentLocallLogin;
	 @Nullable
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
	     savedInstanceState) {
	    View view = inflater.inflate(R.layout
	      .layout_product_rogistics, null);
	  	// Binding has to come before the three init calls, because each of them dereferences bound
	  	// view fields.
	  	ButterKnife.bind(this,view);
	  	initView();
	  	initPdProductView();
	  	initTimer();
	    return view;
	  }
	@Override
	public void initView() {
		areaStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectAddress(TAG_AREA_START);
			}
		});
		
		areaEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectAddress(TAG_AREA_END);
			}
		});
		
		// All three inputs report to writeInfo with their own view id. writeInfo acts only on the
		// product id, so reports from the link and contact fields fall into its default branch.
		infoRogisticsLink.setWriteListener(infoRogisticsLink.getId(), this);
		infoRogisticsLinkMan.setWriteListener(infoRogisticsLinkMan.getId(), this);
		infoRogisticsProduct.setWriteListener(infoRogisticsProduct.getId(), this);
	}
	/**
	 * One FragmentLocalLogion is created on first use and reused after that. Each call swaps its
	 * listener, so the chosen area lands in the start or end fields depending on which ViewArea
	 * was tapped. A type that matches neither tag keeps the previous listener.
	 */
	private void showSelectAddress(String type) {
		if (fragmentLocallLogin == null) { 
  			fragmentLocallLogin = new FragmentLocalLogion();  
    		} 
		if(type.equals(TAG_AREA_START)){
			fragmentLocallLogin.setListener(new OnAreaComplete() {
				
				@Override
				public void onFinish(String areaCode, String areName) {
					areaCodeStart = areaCode;
					areaNameStart = areName;
					areaStart.setText(areaNameStart);
				}
			});
			
		    		
		}else if(type.equals(TAG_AREA_END)){
			fragmentLocallLogin.setListener(new OnAreaComplete() {
				
				@Override
				public void onFinish(String areaCode, String areName) {
					areaCodeEnd = areaCode;
					areaNameEnd = areName;
					areaEnd.setText(areaNameEnd);
				}
			});
		}
		FragmentManagerHelper.getInstance().addFragment(this, fragmentLocallLogin, "FragmentLocalLogion");
		
	}
	// fills the quantity selector with placeholder tags
	private void initPdProductView() {
		List<Tag> data = new ArrayList<>();
		// Builds ten tags with ids "0" to "9" and names "tag0" to "tag9". A pick stores the name,
		// not the id.
		for (int i = 0; i < 10;i++){
			String name = "tag"+i;
			Tag tag = new Tag(""+i,name,null,false);
			data.add(tag);
		}
		setData(data);
	}
	private void setData(List<Tag> data) {
		this.data = data;
		// The handler reads this.data at click time, not the list captured here, so a later
		// setData changes what the popup shows without wiring it again. The popup itself is built
		// on the first click and reused.
		infoRogisticsQuantity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pdProduct==null){
					pdProduct = new BelowListPopView(getActivity());
				}
				pdProduct.show(infoRogisticsQuantity, FragmentTypeRogisticsProduct.this.data, new BelowListPopView.OnClickList() {

					@Override
					public void onClick(View view, int position) {
						type = FragmentTypeRogisticsProduct.this.data.get(position).getName();
						infoRogisticsQuantity.setText(type);
						infoRogisticsQuantity.setSelectStatus(pdProduct.isShowing());
					}

					@Override
					public void onCancel(View view, boolean isShow) {
						infoRogisticsQuantity.setSelectStatus(pdProduct.isShowing());
					}
				});
				if (infoRogisticsQuantity != null) {
					infoRogisticsQuantity.setSelectStatus(pdProduct.isShowing());
				}
			}
		});
	}
	/**
	 * Passes isWriteProduct to complete. For example, writeInfo with the product id and true leads
	 * to complete(true). When no listener is set, the report is dropped.
	 */
	private void isFinish(){
		if(isWriteProduct){
			if(finishListener!=null){
				finishListener.complete(true);
			}
		}else{
			if(finishListener!=null){
				finishListener.complete(false);
			}
		}
	}
	private void initTimer() {
		tvTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker starts at the current time. The picked string is only stored here,
				// and getInfoTime converts it later.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), System.currentTimeMillis());
				dateTimePicKDialog.dateTimePicKDialog(tvTime, new DateTimePickDialogUtil.OnSelectTime() {
					
					@Override
					public void finish(String time) {
						FragmentTypeRogisticsProduct.this.time = time;
					}
				});
			}
		});
		
	}
	 @Override
	  public void onDestroyView() {
	    super.onDestroyView();
	    ButterKnife.unbind(this);
	  }
	
	/**
	 * Returns null when no time was picked or the string does not parse. parse(String) reads only
	 * a year-month-day prefix and ignores trailing text, so the result is midnight in the default
	 * time zone.
	 */
	public Date getInfoTime(){
		Date time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if(this.time!=null){
				time = sdf.parse(this.time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	public String getInfoAreaStart(){
		return areaCodeStart;
	}
	/**
	 * These getters read the live views, so the view must exist when they are called, because
	 * onDestroyView nulls the fields.
	 */
	public String getInfoLink(){
		return infoRogisticsLink.getText();
	}
	public String getInfoMark(){
		return infoRogisticsMark.getText();
	}
	public String getInfoProduct(){
		return infoRogisticsProduct.getText();
	}
	public String getInfoQuantity(){
		return type;
	}
	public String getInfoLinkman(){
		return infoRogisticsLinkMan.getText();
	}
	public String getInfoAreaEnd(){
		return areaCodeEnd;
	}
	public String getInfoRegionStart(){
		return areaCodeStart;
	}
	public String getInfoRegionEnd() {
		return areaCodeEnd;
	}
	
	@Override
	public void writeInfo(int id, boolean iswrite) {
		switch (id) {
		case R.id.info_rogistics_product:
			isWriteProduct = iswrite;
			isFinish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Set this before the user edits the product field, because completion reports made earlier
	 * are not kept.
	 */
	public void setListener(FragmentTypeDefault.OnCompleteBuy listener){
		finishListener = listener;
	}
}
