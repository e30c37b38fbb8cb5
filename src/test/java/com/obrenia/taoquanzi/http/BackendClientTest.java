/*
 * Calls the app's Retrofit services through HttpClient against the server from App.server(). It
 * checks registration, verification and password login, and that the token set afterwards goes out
 * as the Authorization header. It also checks paging of a list call, the 422 and 401 errors as
 * ErrorMessageParser reads them, file upload and blocking download, and recommended users. setUp
 * points all three of HttpClient's base URLs at that server, clears the token and collects every
 * log line into log, which is how the header is seen. tearDown clears the logger and token again
 * on the shared HttpClient instance. Each reply is waited for by Reply, which idles the main
 * looper until Retrofit's callback has run.
 */
package com.obrenia.taoquanzi.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.request.ReqRegister;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.request.ReqVerify;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.VersionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * The app's HTTP client (HttpClient, ServiceProxy, ICallBack, the service interfaces and models,
 * ErrorMessageParser) against the backend stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {

    private static BackendServer server;
    /**
     * The counter starts below 10,000,000 and rises by one per newPhone call. For example, a seed
     * of 1234567 gives 13901234568 first.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000000));
    /**
     * Lines may be added from Retrofit's request threads while the test thread reads the list,
     * hence a thread-safe list.
     */
    private final List<String> log = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = App.server();
        HttpClient.getInstance().initialize(server.getBaseUrl(), server.getBaseUrl(), server.getBaseUrl());
        // An empty type and token mean calls go out without a login until a test sets one.
        HttpClient.getInstance().setToken("", "");
        HttpClient.getInstance().setLogger(new HttpClient.Logger() {
            @Override
            public void log(String msg) {
                log.add(msg);
            }
        });
    }

    @After
    public void tearDown() {
        HttpClient.getInstance().setLogger(null);
        HttpClient.getInstance().setToken("", "");
    }

    @Test
    public void passwordLoginTokenIsSentWithTheNextCall() throws Exception {
        String phone = newPhone();
        OauthService oauth = service(OauthService.class);
        Reply<Res<Map<String, String>>> registered = new Reply<Res<Map<String, String>>>();
        oauth.register(new ReqRegister(phone, "secret1"), registered);
        registered.await();
        Reply<ResOk> verified = new Reply<ResOk>();
        // The server keeps the last verification code sent to each phone, so the test can verify
        // without an SMS.
        oauth.verify(new ReqVerify(phone, server.lastVerifyCode(phone)), verified);
        assertEquals("ok", verified.await().body.getData());

        Reply<Res<AccessToken>> login = new Reply<Res<AccessToken>>();
        oauth.getAccessToken(new ReqOauth(phone, "secret1"), login);
        AccessToken token = login.await().body.getData();
        // as FragmentLogin.onLogin does with the token it gets
        HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());

        Reply<Res<User>> me = new Reply<Res<User>>();
        service(UserProfileService.class).getUserProfile(me);
        User user = me.await().body.getData();
        assertEquals(phone, user.getMobile());
        assertEquals(registered.body.getData().get("user_id"), user.getId());
        // The logged header must read the token type, a space, then the access token, exactly as
        // setToken was given them.
        assertTrue(log.contains("Authorization: " + token.getTokenType() + " " + token.getAccessToken()));
    }

    @Test
    public void listCallParsesPages() throws Exception {
        login();
        // A fresh tag is inserted, and its numeric id goes into each inquiry's tags array.
        String tag = server.insert("tags", new JsonObject()).get("id").getAsString();
        for (int i = 0; i < 3; i++) {
            JsonObject inquiry = new JsonObject();
            inquiry.addProperty("title", "inquiry " + i);
            JsonArray tags = new JsonArray();
            tags.add(Integer.valueOf(tag));
            inquiry.add("tags", tags);
            server.insert("inquiries", inquiry);
        }
        Reply<ResList<Inquiry>> page = new Reply<ResList<Inquiry>>();
        // Both ReqSorter values are 2. Three inquiries at two a page make two pages, and page 2
        // holds the one left over. That item is the first inserted, so the list comes back newest
        // first.
        service(TagService.class).getInquirieListByTag(new ReqSorter(2, 2), tag, page);
        ResList<Inquiry> list = page.await().body;
        assertEquals(1, list.getData().size());
        assertEquals("inquiry 0", list.getData().get(0).getTitle());
        assertEquals(Integer.valueOf(2), list.getMeta().getPagination().getCurrentPage());
        assertEquals(Integer.valueOf(2), list.getMeta().getPagination().getTotalPages());
    }

    @Test
    public void vipOnlyCallFailsWith422AsTheParserReadsIt() throws Exception {
        String me = login();
        Reply<Res<PointLog>> call = new Reply<Res<PointLog>>();
        // A new account is not VIP. Buying the inquiry item must fail with status 422, and the
        // parser must read the VIP-only message from the body.
        service(PointService.class).call(me, "13800000000", PointService.CommodityClass.INQUIRY.value(), call);
        ResError error = ErrorMessageParser.errorParser(call.await().error);
        assertEquals(422, error.getStatusCode());
        assertEquals("此功能仅对VIP会员开放。", error.getMessage());
    }

    @Test
    public void fieldErrorsReachTheParser() throws Exception {
        Reply<Res<Map<String, String>>> registered = new Reply<Res<Map<String, String>>>();
        // A five-digit mobile is rejected as a field error. The parser's single error must be the
        // first message listed under mobile.
        service(OauthService.class).register(new ReqRegister("12345", "secret1"), registered);
        ResError error = ErrorMessageParser.errorParser(registered.await().error);
        assertEquals(422, error.getStatusCode());
        assertEquals(error.getErrors().get("mobile").get(0), error.getError());
    }

    @Test
    public void callWithoutTokenFailsWith401() throws Exception {
        Reply<Res<User>> me = new Reply<Res<User>>();
        service(UserProfileService.class).getUserProfile(me);
        RetrofitError failure = me.await().error;
        assertEquals(401, failure.getResponse().getStatus());
        assertEquals(401, ErrorMessageParser.errorParser(failure).getStatusCode());
    }

    @Test
    public void uploadedFilesAreServedAtTheirUrls() throws Exception {
        login();
        File a = File.createTempFile("upload-a", ".txt");
        File b = File.createTempFile("upload-b", ".txt");
        Files.write(a.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        Reply<ResList<MFile>> upload = new Reply<ResList<MFile>>();
        // Two files go up in one request. Reading the second returned URL must give the second
        // file's text, so the order of the results follows the order of the parts.
        service(FileUploadService.class).upload(new TypedFile("text/plain", a), new TypedFile("text/plain", b), upload);
        List<MFile> files = upload.await().body.getData();
        assertEquals(2, files.size());
        assertEquals("second", read(files.get(1).getUrl()));
    }

    @Test
    public void blockingFileDownloadReturnsTheFile() throws Exception {
        login();
        File apk = File.createTempFile("download", ".apk");
        Files.write(apk.toPath(), "package".getBytes(StandardCharsets.UTF_8));
        Reply<ResList<MFile>> upload = new Reply<ResList<MFile>>();
        service(FileUploadService.class).upload(new TypedFile("application/octet-stream", apk), upload);
        upload.await();
        // getFile takes no callback, so Retrofit runs it blocking and returns the raw Response.
        // Its body is read as bytes and must match what was uploaded.
        Response file = service(VersionService.class).getFile(apk.getName());
        assertEquals("package", new String(((TypedByteArray) file.getBody()).getBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void recommendedUsersLoad() throws Exception {
        // Two accounts are logged in, and the second's token is the one in use. The list must
        // leave out the caller and include the first account.
        String other = login();
        String me = login();
        Reply<ResList<User>> users = new Reply<ResList<User>>();
        service(UserProfileService.class).getRecommedUsers(users);
        List<User> recommended = users.await().body.getData();
        boolean found = false;
        for (User user : recommended) {
            assertNotEquals(me, user.getId());
            found |= other.equals(user.getId());
        }
        assertTrue(found);
    }

    private static <T> T service(Class<T> service) {
        return HttpClient.getInstance().createService(service);
    }

    private static String newPhone() {
        // The prefix is followed by the counter kept to eight digits and zero-padded, so 42
        // becomes 13900000042.
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Registers, verifies and logs in a new account; returns its id. */
    private String login() throws Exception {
        String phone = newPhone();
        OauthService oauth = service(OauthService.class);
        Reply<Res<Map<String, String>>> registered = new Reply<Res<Map<String, String>>>();
        oauth.register(new ReqRegister(phone, "secret1"), registered);
        registered.await();
        Reply<ResOk> verified = new Reply<ResOk>();
        oauth.verify(new ReqVerify(phone, server.lastVerifyCode(phone)), verified);
        verified.await();
        Reply<Res<AccessToken>> login = new Reply<Res<AccessToken>>();
        oauth.getAccessToken(new ReqOauth(phone, "secret1"), login);
        AccessToken token = login.await().body.getData();
        // Setting the token here makes every later call in the test run as this new account.
        HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());
        return registered.body.getData().get("user_id");
    }

    private static String read(String url) throws Exception {
        // One read of at most 1024 bytes holds the short bodies uploaded in these tests.
        InputStream in = new URL(url).openStream();
        try {
            byte[] buf = new byte[1024];
            int n = in.read(buf);
            return new String(buf, 0, n, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Waits for Retrofit's callback, which it posts to the (paused) main looper. */
    private static final class Reply<T> extends ICallBack<T> {
        T body;
        RetrofitError error;
        /**
         * Either callback sets done, and await polls this flag.
         */
        boolean done;

        @Override
        public void onSuccess(T t, Response response) {
            body = t;
            done = true;
        }

        @Override
        public void onFailure(RetrofitError e) {
            error = e;
            done = true;
        }

        /**
         * Polls for up to 10 s. Each pass idles the main looper so that callbacks posted there
         * run, then sleeps 10 ms. The test fails if no reply came or if it carried neither a body
         * nor an error.
         */
        Reply<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", done);
            assertNotNull(body != null ? body : error);
            return this;
        }
    }
}
