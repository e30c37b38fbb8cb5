/*
 * Declares three GETs for visitor data: the index list, one record by id, and the quotation list
 * for that id, each delivered to an ICallBack.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.QuotationVistor;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.Path;

public interface VistorService {
	@GET("/guest/index")
    void getVistorList(ICallBack<ResList<VistorListData>> call);
	
	/**
	 * Delivers a single Res, while the quotation lookup for the same id delivers a ResList.
	 */
	@GET("/guest/show/{id}")
	void getVistorDataById(@Path("id")String id, ICallBack<Res<VistorListData>> call);
	
	@GET("/guest/quotation/{id}")
	void getVistorQuotateById(@Path("id")String id, ICallBack<ResList<QuotationVistor>> call);
	
	
}
