/*
 * Declares Retrofit 1 endpoints for the wallet, its bill records, withdrawals and receiving
 * accounts. Wallet and bill reads each exist twice: as callback overloads that run asynchronously
 * and as value-returning overloads that block the calling thread. Both forms of each read send the
 * same request.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.http.mode.common.BillRecord;
import com.obrenia.taoquanzi.http.mode.common.Drawing;
import com.obrenia.taoquanzi.http.mode.common.Wallet;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface WalletService {
	
	@GET("/moneypacks")
	@Headers("Content-Type: application/json")
	void getWallet(ICallBack<Res<Wallet>> call);

	@GET("/moneynotes")
	@Headers("Content-Type: application/json")
	void getBillRecord(@QueryMap ReqSorter sorter, ICallBack<ResList<BillRecord>> call);

	/**
	 * This is the blocking twin of the overload above, so it must run off the Android main thread.
	 */
	@GET("/moneynotes")
	@Headers("Content-Type: application/json")
	ResList<BillRecord> getBillRecord(@QueryMap ReqSorter sorter);
	
	@GET("/moneypacks")
	@Headers("Content-Type: application/json")
	Res<Wallet> getWallet();

	/**
	 * Unlike createAccount's Res<Account>, the reply here is parsed directly as Wallet.
	 */
	@POST("/money")
	@Headers("Content-Type: application/json")
	void drawing(@Body Drawing data, ICallBack<Wallet> call);

	@POST("/receivables")
	@Headers("Content-Type: application/json")
	void createAccount(@Body Account accountInfo, ICallBack<Res<Account>> call);
	
	@GET("/receivables")
	@Headers("Content-Type: application/json")
	void getAccountList(ICallBack<ResList<Account>> call);

	/**
	 * deleteAccount and updateAccount both target /receivables/{id}: DELETE removes the account,
	 * and PATCH sends the changed Account body.
	 */
	@DELETE("/receivables/{id}")
	@Headers("Content-Type: application/json")
	void deleteAccount(@Path("id") String account_id, ICallBack<ResOk> call);

	@PATCH("/receivables/{id}")
	@Headers("Content-Type: application/json")
	void updateAccount(@Path("id") String account_id,@Body Account account, ICallBack<Res<Account>> call);

}
