package com.obrenia.taoquanzi.activity;

import android.app.Activity;
import com.obrenia.taoquanzi.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTryTest {
    @Test
    public void tryIt() throws Exception {
        App.server().account("13800000001", "secret1", "张三");
        Activity home = App.loginToHome("13800000001", "secret1");
        System.out.println("HOME " + home + " toast " + ShadowToast.getTextOfLatestToast());
        if (home != null) System.out.println("HOME top " + App.top(home) + " texts " + App.texts(home.getWindow().getDecorView()));
    }
}
