/*
 * Feeds a list of purchase records for a product. Row 0 is a header that counts the purchase rows;
 * the rows below come from an optional own purchase and a list of other purchases. The type field
 * picks the mode. With 1, the header uses the visitor layout, the own purchase (if any) sits at
 * row 1 and the others follow. With 0, the header uses the user layout and only the list follows.
 * getCount, getItem and getItemViewType share this row arithmetic, getView uses the view type to
 * choose and fill a layout, and clicks go to an optional onClickPurchesListener.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.utils.DateTools;

import java.util.Date;
import java.util.List;

/**
 * 企业界面我的采购或者好友采购适配器
 */
public class CompanyProductPurchesAdapter extends BaseAdapter {

	/**
	 * Other users' purchases; a null list counts as empty in every method that reads it.
	 */
	private List<Purchases> datas;
	/**
	 * The current user's own purchase; it is only shown when type is 1, and when non-null it
	 * pushes every entry of datas one row further down.
	 */
	private Purchases myPurshase;
	private Context context;
	/**
	 * Supplies a fallback unit when a purchase row carries none.
	 */
	private Product product;
	/**
	 * Mode switch, 1 or 0 as described in getCount; any other value leaves only the header row.
	 */
	private int type = 1;
	/**
	 * May be null; the click handlers read this field at click time, so a listener set later
	 * through setListener still receives clicks on rows already bound.
	 */
	private onClickPurchesListener listener;

	public CompanyProductPurchesAdapter(Context paramContext, Purchases paramPurchases,
			List<Purchases> paramList, Product paramProduct,int type) {
		// Delegates with no listener; one can be supplied later through setListener.
		this(paramContext, paramPurchases, paramList, paramProduct,type,null);
	}

	public CompanyProductPurchesAdapter(Context paramContext, Purchases paramPurchases,
			List<Purchases> paramList, Product paramProduct,int type,onClickPurchesListener listener) {
		this.datas = paramList;
		this.myPurshase = paramPurchases;
		this.type = type;
		this.context = paramContext;
		this.product = paramProduct;
		this.listener = listener;
	}

	public void setListener(onClickPurchesListener listener){
		this.listener = listener; 
	}
	@Override
	public int getCount() {
		// Starts at 1 for the header row at position 0. Example: type 1, three entries in datas
		// and a non-null own purchase gives 1 + 3 + 1 = 5.
		int cont = 1;
		if (1 == type) {
			cont += (datas != null ? datas.size() : 0);
			if (myPurshase != null) {
				cont++;
			}
		} else if (type == 0) {
			cont += (datas != null ? datas.size() : 0);
		}

		return cont;
	}

	@Override
	public Purchases getItem(int position) {
		Purchases purchases = null;
		// The header row has no purchase, so null is returned; any type other than 0 or 1 also
		// yields null for every position.
		if (position == 0) {// 设置为null
		} else {
			if (1 == type) {
				if (myPurshase != null) {
					if (1 == position) { // 设置为我的采购
						purchases = myPurshase;
					} else {
						if (datas != null) {
							// The offset is 2 because row 1 holds the own purchase, so position 2
							// maps to datas index 0 and position 4 to index 2.
							purchases = datas.get(position - 2);// 优先处理我的采购数据
						}
					}

				} else {
					if (datas != null) {
						purchases = datas.get(position - 1);
					}
				}
			} else if (type == 0) {
				// 设置为访客
				if (position != 0) {
					if (datas != null) {
						purchases = datas.get(position - 1);
					}
				}
			}
		}
		return purchases;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The header's view type is the mode itself, so it is 0 or 1 and selects the user or
		// visitor header layout in getView; other rows get 4 for the own purchase, 3 for the
		// remaining rows in mode 1 and 2 for rows in mode 0.
		if (position == 0) {
			return type;
		} else if (1 == type) {
			if (myPurshase != null && 1 == position) {
				return 4;
			} else {
				return 3;
			}
		} else if (type == 0) {
			// 设置为访客
			return 2;
		}
		return 4;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the view types 0 through 4 that getItemViewType can return.
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
		// Computed once and used twice: first to pick and inflate the layout, then to pick how the
		// row is filled.
		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) { // 当前是我的采购数量界面
			// A recycled view is reused only if it carries a holder tagged with this layout's id;
			// a view inflated from another layout lacks that tag and is replaced by a fresh
			// inflation.
			if (convertView == null || convertView
					.getTag(R.layout.fragment_detail_product_item_position_1_user) == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_detail_product_item_position_1_user, null);
				vh.userCont = (TextView) convertView.findViewById(R.id.tv_list_size);
				convertView.setTag(R.layout.fragment_detail_product_item_position_1_user, vh);
			}else {
				vh = (ViewHolder) convertView.getTag(R.layout.fragment_detail_product_item_position_1_user);
			}
		} else if (1 == itemViewType) {// 当前是访客界面
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_detail_product_item_position_1_visitor, null);
			if (convertView == null || convertView.getTag(R.layout.fragment_detail_product_item_position_1_visitor) == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_detail_product_item_position_1_visitor, null);
				vh.userCont = (TextView) convertView.findViewById(R.id.tv_list_size);
				vh.my_purchase_layout = (RelativeLayout) convertView.findViewById(R.id.my_purchase);
				convertView.setTag(R.layout.fragment_detail_product_item_position_1_visitor, vh);
			}else {
				vh = (ViewHolder) convertView.getTag(R.layout.fragment_detail_product_item_position_1_visitor);
			}
		} else if (2 == itemViewType) {// 采购列表项
			if (convertView == null || convertView.getTag(R.layout.item_purchase_user) == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_user, null);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.btn_check = (Button) convertView.findViewById(R.id.btn_check);
				convertView.setTag(R.layout.item_purchase_user, vh);
			}else {
				vh = (ViewHolder) convertView.getTag(R.layout.item_purchase_user);
			}
		} else if (3 == itemViewType) {
			if (convertView == null || convertView.getTag(R.layout.item_purchase_visitor) == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_visitor, null);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(R.layout.item_purchase_visitor, vh);
			}else {
				vh = (ViewHolder) convertView.getTag(R.layout.item_purchase_visitor);
			}
		} else if (4 == itemViewType) {// 我的采购
			if (convertView == null || convertView.getTag(R.layout.fragment_detail_product_item_my_purches) == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_detail_product_item_my_purches, null);
				vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				vh.my_purchase_layout = (RelativeLayout) convertView.findViewById(R.id.my_purchase);
				convertView.setTag(R.layout.fragment_detail_product_item_my_purches, vh);
			}else {
				vh = (ViewHolder) convertView.getTag(R.layout.fragment_detail_product_item_my_purches);
			}
		}

		if (itemViewType == 0 || 1 == itemViewType) {// 当前是统计采购数量数据
			// Shows the number of rows below the header; in the five-row example from getCount it
			// is 4, which includes the own purchase.
			vh.userCont.setText((getCount() - 1) + "");
			if (1 == itemViewType) {
				// The visitor header layout has an own-purchase area that stays hidden here, since
				// the own purchase gets its own row at position 1.
				vh.my_purchase_layout.setVisibility(View.GONE);
			}
		} else if (itemViewType == 2) {
			final Purchases purchases = getItem(position); 
			// Rows whose user is null are shown blank and their check button does nothing.
			if (purchases.getUser() != null) { // 用户为空时不填充该项
				if (purchases != null && purchases.getUser() != null) {
					vh.tv_name.setText(purchases.getUser().getName()); 
				}
				if (!TextUtils.isEmpty(purchases.getQuantity())) {
					vh.tv_count.setText(purchases.getQuantity());
				} else {
					vh.tv_count.setText("");
				}
				if (!TextUtils.isEmpty(purchases.getUnit())) {
					vh.tv_unit.setText(purchases.getUnit());
				} else {
					vh.tv_unit.setText("");
				}
				Date updateDate = purchases.getUpdatedAt();
				
				if (updateDate != null) {
					vh.tv_time.setText(DateTools.diffTimeMonth(updateDate));
				} else {
					vh.tv_time.setText("");
				}
				// Set anew on every bind with this row's position and purchase, so a recycled
				// button reports the row it now shows and not an earlier one.
				vh.btn_check.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onClickOtherPurches(position, purchases);
						}
					}});
			} else {
				vh.tv_name.setText("");
				vh.tv_count.setText("");
				vh.tv_unit.setText("");
				vh.tv_time.setText("");
				// The view may come from a row that had a listener, so it is cleared explicitly.
				vh.btn_check.setOnClickListener(null);
			}
		}else if(3 == itemViewType){
			Purchases purchases = getItem(position);
			if (purchases.getUser()!= null) {
				vh.tv_name.setText(purchases.getUser().getName());
			} else {
				vh.tv_name.setText("");
			}
			if (!TextUtils.isEmpty(purchases.getQuantity())) {
				vh.tv_count.setText(purchases.getQuantity());
			} else {
				vh.tv_count.setText("");
			}
			if (!TextUtils.isEmpty(purchases.getUnit())) {
				vh.tv_unit.setText(purchases.getUnit());
			}else{
				// When the purchase has no unit, the product's unit is used instead, and an empty
				// one clears the text.
				if(!TextUtils.isEmpty(product.getUnit())){
					vh.tv_unit.setText(product.getUnit());
				} else {
					vh.tv_unit.setText("");
				}
			}
			Date updateDate = purchases.getUpdatedAt();
			if (updateDate != null) {
				vh.tv_time.setText(DateTools.diffTimeMonth(updateDate));
			} else {
				vh.tv_time.setText("");
			}
		}else if (itemViewType == 4) {
			Purchases purchases = myPurshase;
			// An empty quantity or the value "0" shows a fixed placeholder text instead of a
			// number.
			if (!TextUtils.isEmpty(purchases.getQuantity())&&!"0".equals(myPurshase.getQuantity())) {
				vh.tv_count.setText(purchases.getQuantity());
			}else{
				vh.tv_count.setText("若干");
			}
			if (!TextUtils.isEmpty(purchases.getUnit())) {
				vh.tv_unit.setText(purchases.getUnit());
			}else{
				if(product != null){
					if(!TextUtils.isEmpty(product.getUnit())){
						vh.tv_unit.setText(product.getUnit());
					}
				}
				
			}
			vh.my_purchase_layout.setOnClickListener(new View.OnClickListener(){ 
				@Override
				public void onClick(View v) {
					if(listener != null){
						// Reads the field at click time, so after setData the click passes the
						// current own purchase rather than the one bound when the row was drawn.
						listener.onClickMyPurches(position, myPurshase);
					}
				}});
		}
		
		return convertView;
	}

	/**
	 * 点击好友或者访客采购
	 */
	public interface onClickPurchesListener{
		
		/**
		 * 点击好友采购
		 * @param pos
		 * @param purchases
		 */
		void onClickOtherPurches(int pos,Purchases purchases);
		
		/**
		 * 点击我的采购
		 * @param pos
		 * @param myPurshase
		 */
		void onClickMyPurches(int pos,Purchases myPurshase);
		
	}  
	/**
	 * One holder type serves all five layouts; only the views present in the layout it was built
	 * for are assigned, and the rest stay null.
	 */
	public class ViewHolder {
		TextView userCont; // 用户数量
		TextView tv_name;
		TextView tv_count;
		TextView tv_unit;
		TextView tv_time;
		RelativeLayout my_purchase_layout;
		Button btn_check;
	}
 
	/**
	 * 设置数据 
	 * @param purchases 我的采购
	 * @param list 其他采购用户
	 */
	public void setData(Purchases purchases,List<Purchases> list){
		// Replacing the own purchase can change getCount and shift every other row by one, so the
		// list is refreshed only after both fields are set.
		this.myPurshase = purchases;
		this.datas = list;
		notifyDataSetChanged();
	}
}
