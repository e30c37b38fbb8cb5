/*
 * Shows an app-update screen for a Version passed in the fragment arguments, and downloads, checks
 * and installs its package. onCreateView reads the version, fills the views and hides the progress
 * bar; the guide bar's left button pops the fragment. Tapping the update button installs a cached
 * package whose MD5 matches, otherwise clears the APK folder, and then downloads asynchronously,
 * with the listener moving the progress bar and finally installing or resetting the screen. The
 * existence check, the download target and the install all use one path built from the APK folder
 * and the version string.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.File.FileUtils;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.UIProgressResponseListener;
import com.obrenia.taopengyou.httpclient.service.HttpUtil;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageHashDigest;
import com.obrenia.taoquanzi.framework.util.digest.MessageHashDigest;
import com.obrenia.taoquanzi.http.mode.common.Version;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class FragmentUpdata extends BaseFragment{
	public static final String TAG = "FragmentUpdata";
	@Bind(R.id.guide_bar)MsgGuideBar bar;
	@Bind(R.id.tv_version)TextView tv_version;
	@Bind(R.id.tv_content)TextView tv_content;
	@Bind(R.id.progress)ProgressBar progress;
	@Bind(R.id.btn_updata)Button btn_updata;
	
	/**
	 * Read from the "version" argument in onCreateView; download and its listener dereference it,
	 * so they rely on that argument being present.
	 */
	private Version version;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_updata, null);
		ButterKnife.bind(this,view);
		// Without a serializable "version" argument the fragment leaves the back stack and returns
		// the view before any listener or text is set.
		if(getArguments()!=null&&getArguments().getSerializable("version")!=null){
			version = (Version) getArguments().getSerializable("version");
		}else{
			getFragmentManager().popBackStack();
			return view;
		}
		bar.setOnLeftListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		tv_version.setText("v"+version.getVersion());
		tv_content.setText(version.getDescription());
		// The bar runs from 0 to 100 so the listener can pass a whole percentage straight to
		// setProgress.
		progress.setProgress(0);
		progress.setMax(100);
		progress.setVisibility(View.GONE);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	@OnClick(R.id.btn_updata)
	public void download(){
		//如果安装包已存在，则进行版本进行判断确定下载或安装
		final String headurl = CacheManagerHelper.getInstance().getApkFolder() + File.separator + "taopengyou_";
		if(FileUtils.isExist(headurl+ version.getVersion())){
			IMessageHashDigest messageHashDigest = MessageHashDigest.getInstance("MD5", false);
			String md5 = messageHashDigest.digest(new File(headurl+version.getVersion()));
			// The cached package is installed only if its MD5 equals the one the Version carries.
			if(version.getMd5().equals(md5)){
				SystemUtils.installApk(getActivity(), headurl+version.getVersion());
				getFragmentManager().popBackStack();
			}else{
				// A corrupt or outdated package is removed by wiping the whole APK folder, not
				// just this file.
				FileUtils.deleteAllFiles(CacheManagerHelper.getInstance().getApkFolder());
			}
		}else{
			FileUtils.deleteAllFiles(CacheManagerHelper.getInstance().getApkFolder());
		}
		
		String url = version.getDownloadUrl();
		//如果安装包不存在或md5加密结果不对，重新下载
		if(NetUtils.isNetworkAvailable(getActivity())){
			progress.setVisibility(View.VISIBLE);
			// The button stays disabled until the listener reports an MD5 mismatch or an unknown
			// content length.
			btn_updata.setEnabled(false );
			btn_updata.setText("正在下载");
			btn_updata.setTextColor(getResources().getColor(R.color.C6));
			// The same DigestMode object goes to downloadAsync, and its md5 field is compared with
			// the expected value once the download is done.
			final HttpUtil.DigestMode mode = new HttpUtil.DigestMode();
			HttpUtil.downloadAsync(url, headurl+version.getVersion(), new UIProgressResponseListener() {
	            @Override public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
	                // the user may have left the screen while it downloads; its views are gone then
	                if(getView() == null){
	                	return;
	                }
	                if(done){
	                	if(version.getMd5().equals(mode.md5)){
	                		getFragmentManager().popBackStack();
	                		SystemUtils.installApk(getActivity(), headurl+version.getVersion());
	                	}else{
	                		// On a mismatch the screen returns to its idle state and the partial
	                		// file is deleted so the next tap starts fresh.
	                		progress.setProgress(0);
	    					progress.setVisibility(View.INVISIBLE);
	    					btn_updata.setEnabled(true );
	    					btn_updata.setText("立即升级");
	    					btn_updata.setTextColor(getResources().getColor(R.color.C7));
	    					FileUtils.deleteFile(headurl+version.getVersion());
	    					ToastUtils.show(getActivity(), "更新失败，请重试");
	                	}
	                }else{
	                	// A contentLength of -1 gives no total to divide by, so the bar is hidden
	                	// and the button is re-enabled instead.
	                	if(-1L != contentLength){
	                		double percent = 1.0*bytesRead/contentLength;
	                		NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.US);
	                		percentFormat.setMinimumFractionDigits(2);
	                		Log.i(TAG, "百分数："+percentFormat.format(percent));
	                		String temp = percentFormat.format(percent);
	                		// With 512 of 2048 bytes read, 0.25 formats as "25.00%"; dropping the
	                		// last character leaves "25.00", which parses and truncates to 25.
	                		temp = temp.substring(0, temp.length()-1);
	                		double percentValue = Double.parseDouble(temp);
	                		int num = (int)percentValue;
	                		progress.setProgress(num);
	                	}else{
	                		progress.setVisibility(View.INVISIBLE);
	        				btn_updata.setEnabled(true );
	        				btn_updata.setText("立即升级");
	        				btn_updata.setTextColor(getResources().getColor(R.color.C7));
	                	}
                	}
	            }
	        },mode);
		}else{
			// Without a network nothing is downloaded and the button keeps its normal state.
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
		}
		
	}

}
