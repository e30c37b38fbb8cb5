// Stand-in for the share/sign-in SDK's platform (cn.sharesdk.framework.Platform): no service or client
// app is reached. Sign-in (authorize, showUser) and share report to the listener, on the main looper, the
// outcome set in the system property stub.sharesdk.outcome:
//  - "error" (default): onError, the platform's client is not present;
//  - "cancel": onCancel;
//  - "complete": onComplete; a sign-in then stores the account set in stub.sharesdk.userId, .userName,
//    .userIcon, .userGender and .unionid (absent ones stay null) and a local token, and hands back
//    the same values in the result map.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public static class ShareParams {
        public String text;
        public String title;
        public int shareType;
        public String url;
        public String imageUrl;
        public Bitmap imageData;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No client app is here either way. */
    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        report(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored in this stub; ShareSDK's showUser loads that account's
     * profile, or the signed-in user's when it is null.
     */
    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE);
    }

    private void report(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        final String outcome = System.getProperty("stub.sharesdk.outcome", "error");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("complete".equals(outcome)) {
                    target.onComplete(Platform.this, action, action == ACTION_SHARE ? new HashMap<String, Object>() : signIn());
                } else if ("cancel".equals(outcome)) {
                    target.onCancel(Platform.this, action);
                } else {
                    target.onError(Platform.this, action,
                            new IllegalStateException(getName() + " client not present (stand-in, no service reached)"));
                }
            }
        });
    }

    private HashMap<String, Object> signIn() {
        HashMap<String, Object> res = new HashMap<>();
        String[][] fields = {{"userID", "userId"}, {"nickname", "userName"}, {"icon", "userIcon"},
                {"gender", "userGender"}, {"unionid", "unionid"}};
        for (String[] field : fields) {
            String value = System.getProperty("stub.sharesdk." + field[1]);
            db.put(field[0], value);
            if (value != null) {
                res.put(field[0], value);
            }
        }
        db.put("token", UUID.randomUUID().toString());
        return res;
    }
}
