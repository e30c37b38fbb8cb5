/*
 * Sign-in screen host. When no user is signed in, it first reports the screen's display metrics as
 * a statistics event, then shows the login fragment. Back presses pop fragments or send the task
 * to the background.
 */
package com.obrenia.taoquanzi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Display;

import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.FragmentLogin;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.http.mode.common.Statistics;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityLogin extends BaseActivity {

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report is sent only when no user is held, so a signed-in launch skips it. The full
        // metrics string plus width and height in pixels go with the display event, and the reply
        // is ignored.
        if (UserInfoHelper.getInstance().getUser() == null) {
            //统计
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

            DisplayMetrics outMetrics = new DisplayMetrics();
            d.getMetrics(outMetrics);
            String   info         = outMetrics.toString();
            FeedbackService service = createService(FeedbackService.class);
            Statistics          statistics = new Statistics();
            statistics.setDisplayInfo(info);
            statistics.setHeightPixels("" + outMetrics.heightPixels);
            statistics.setWidthPixels("" + outMetrics.widthPixels);
            statistics.setEvent("display");
            service.sendStatistics(statistics, new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk okResponse, Response response) {
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                }
            });
        }

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        toDispatchGesture(false);
        FragmentManagerHelper.init(this);

        fm = getSupportFragmentManager();
        // The fragment is tagged with its class name, so it can be found later by that tag.
        fm.beginTransaction().replace(R.id.main_content, new FragmentLogin(), FragmentLogin.class.getName()).commit();
    }


    @Override
    public void onBackPressed() {
        // With an empty back stack, the task moves to the background instead of this activity
        // finishing.
        if (fm.getBackStackEntryCount() != 0) {
            fm.popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }
}
