/*
 * Shows a list of consignee addresses in one of two row layouts and forwards row actions to a
 * listener supplied by the caller. The mode given to the constructor picks the layout for every
 * row: 1 gives an editable row with default, edit and delete controls, and 0 gives a selectable
 * row whose taps report a choice. getView builds the displayed address from the item's region and
 * street text, and wires click handlers that capture the item and position at bind time. The list
 * helpers change datas in place and call notifyDataSetChanged so the list redraws.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Region;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, not copied, so the add, remove and update helpers below edit the caller's
     * own list.
     */
    public List<ConsigneeAddress> datas;
    private onAddressClickListener listener;
    /**
     * Row layout selector returned for every position: 1 selects item_address and 0 selects
     * item_address_select.
     */
    private int mode=1;

    public AddressAdapter(Context context, List<ConsigneeAddress> datas, onAddressClickListener listener, int mode) {
        this.context=context;
        this.datas=datas;
        this.listener=listener;
        this.mode=mode;
    }
    /**
     * A null or empty list is ignored and the previous rows stay on screen, so this method cannot
     * clear the adapter.
     */
    public void setDatas(List<ConsigneeAddress> datas) {
        if (datas!=null&&datas.size()>0) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Row action callbacks; each one receives the item and the position the row held when it was
     * last drawn.
     */
    public interface onAddressClickListener{
        void isDefaultAddress(ConsigneeAddress address, int position, boolean isAdd);
        void editAddress(ConsigneeAddress address, int position);
        void delAddress(ConsigneeAddress address, int position);
        void seleceAddress(ConsigneeAddress address, int position);
    }

    @Override
    public int getCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public ConsigneeAddress getItem(int i) {
        return datas==null?null:datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the same value for every position, so all rows in one adapter use one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @SuppressLint("ViewTag")
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final ConsigneeAddress item=getItem(position);
        ViewHolder holder = null;
        int itemViewType = getItemViewType(position);

        if (1 == itemViewType) {
            // The holder is stored under the layout id as its tag key, so a recycled view is
            // reused only if it was inflated for this same layout; any other view is replaced by a
            // fresh one.
            if ((v == null) || (v.getTag(R.layout.item_address) == null)) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_address, null);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);//名字
                holder.tv_number = (TextView) v.findViewById(R.id.tv_number);//电话
                holder.tv_address = (TextView) v.findViewById(R.id.tv_address);//地址
                holder.btn_del = (TextView) v.findViewById(R.id.btn_del);//删除
                holder.btn_edit = (TextView) v.findViewById(R.id.btn_edit);//编辑
                holder.btn_layout = (RelativeLayout) v.findViewById(R.id.btn_layout);//选择
                holder.btn_radio= (ImageView) v.findViewById(R.id.btn_radio);//默认
                holder.tv_raido= (TextView) v.findViewById(R.id.tv_raido);//默认
                holder.tv_end = (TextView) v.findViewById(R.id.tv_end);
                v.setTag(R.layout.item_address, holder);
            } else {
                holder = (ViewHolder) v.getTag(R.layout.item_address);
            }
        } else if (itemViewType==0) {
            if ((v == null) || (v.getTag(R.layout.item_address_select) == null)) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_address_select, null);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);//名字
                holder.tv_number = (TextView) v.findViewById(R.id.tv_number);//电话
                holder.tv_address = (TextView) v.findViewById(R.id.tv_address);//地址
                holder.btn_layout = (RelativeLayout) v.findViewById(R.id.btn_layout);//选择
                holder.tv_end = (TextView) v.findViewById(R.id.tv_end);
                holder.btn_select = (ImageView) v.findViewById(R.id.btn_select);//选择
                v.setTag(R.layout.item_address_select, holder);
            } else {
                holder = (ViewHolder) v.getTag(R.layout.item_address_select);
            }
        }

        // Requires a mode of 0 or 1 and an entry at this position in datas; otherwise holder or
        // item is null here.
        holder.tv_name.setText(item.getName());//名字
        holder.tv_number.setText(item.getMobile());//电话
        Region region=item.getRegion();

        // The address is province, city, district and street joined with no separators, and empty
        // region parts are skipped; e.g. province "P", city "C", district "D" and address "S" give
        // "PCDS".
        String address="";
        if (region!=null&&!TextUtils.isEmpty(region.getProvince())){
            address=address+region.getProvince();
        }
        // The city is left out when it equals the province, so province "P", city "P" and district
        // "D" give "PD" before the street.
        if (region!=null&&!TextUtils.isEmpty(region.getCity())&&!region.getCity().equals(region.getProvince())){
            address=address+region.getCity();
        }
        if (region!=null&&!TextUtils.isEmpty(region.getDistrict())){
            address=address+region.getDistrict();
        }
        address=address+item.getAddress();
        holder.tv_address.setText(address);//地址

        // Only the last row shows tv_end; the else branch resets recycled views to GONE.
        if (position+1==getCount()){
            holder.tv_end.setVisibility(View.VISIBLE);
        }else{
            holder.tv_end.setVisibility(View.GONE);
        }

        if (itemViewType==0){
            holder.btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.seleceAddress(item, position);
                    }
                }
            });
            holder.btn_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.seleceAddress(item, position);
                    }
                }
            });


        }else if (1 == itemViewType){
            // xzq2_1080 marks the default address and xzq_1080 marks the others; it is set on
            // every bind because views are recycled.
            if (item.getIsdefault()) {
                holder.btn_radio.setBackgroundResource(R.mipmap.xzq2_1080);
            } else {
                holder.btn_radio.setBackgroundResource(R.mipmap.xzq_1080);
            }

            holder.tv_raido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the opposite of the current flag, so tapping the default address
                        // asks to unset it and tapping another asks to set it; the adapter changes
                        // nothing until the caller calls setDefault or removeDefault.
                        listener.isDefaultAddress(item, position, !item.getIsdefault());
                    }
                }
            });
            holder.btn_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.isDefaultAddress(item, position, !item.getIsdefault());
                    }
                }
            });
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.editAddress(item, position);
                    }
                }
            });
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.delAddress(item, position);
                    }
                }
            });
        }
        return v;
    }

    public static class ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_address;
        RelativeLayout btn_layout;
        ImageView btn_radio;
        TextView tv_raido;
        ImageView btn_select;
        TextView btn_edit;
        TextView btn_del;
        TextView tv_end;
    }

    /**
     * Removes by index, so position must lie between 0 and getCount()-1 and datas must not be
     * null.
     */
    public void removeData(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }
    public void addData(ConsigneeAddress data) {
        // Creates the list on the first add when the adapter was built with null data, then
        // appends at the end.
        if(datas==null) datas=new ArrayList<ConsigneeAddress>();
        datas.add(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry whose id equals data's id at the same index, so the list order stays the
     * same; ids are compared with equals, so each stored item needs a non-null id.
     */
    public void updata(ConsigneeAddress data) {
        if (datas!=null){
            int posotion=0;
            for (int i=0;i<datas.size();i++) {
                ConsigneeAddress item=datas.get(i);
                if (item.getId().equals(data.getId())){
                    posotion=i;
                    break;
                }
            }
            datas.remove(posotion);
            datas.add(posotion,data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first entry flagged as default, or null when datas is null or no entry is
     * flagged.
     */
    public ConsigneeAddress getDefault() {
        if (datas!=null){
            for (int i=0;i<datas.size();i++) {
                ConsigneeAddress item=datas.get(i);
                if (item.getIsdefault()){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Sets the default flag on each entry whose id equals data's id, clears it on all others, then
     * redraws.
     */
    public void setDefault(ConsigneeAddress data) {
        if (datas!=null){
            for (int i=0;i<datas.size();i++) {
                ConsigneeAddress item=datas.get(i);
                if (item.getId().equals(data.getId())){
                    item.setIsdefault(true);
                }else{
                    item.setIsdefault(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the default flag on every entry, so none is marked, then redraws.
     */
    public void removeDefault() {
        if (datas!=null){
            for (int i=0;i<datas.size();i++) {
                ConsigneeAddress item=datas.get(i);
                item.setIsdefault(false);
            }
            notifyDataSetChanged();
        }
    }
}
