/*
 * Drives the app under Robolectric through its member-card flows: a scanned QR text, a browsable
 * link and the Mine tab's own card. Each test starts from App.home with a phone number and a name.
 * Other members are added through App.server().account, whose JSON carries the id used in links.
 * Screens are polled with App.waitFor and App.added up to a timeout in milliseconds. The private
 * scan helper turns any text into a real QR image with ZXing's writer and passes it straight to
 * the scanner's CaptureFragment, so no camera is involved.
 */
package com.obrenia.taoquanzi.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.CaptureFragment;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.activity.ActivityStart;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.obrenia.taoquanzi.fragment.FragmentQrCode;
import com.obrenia.taoquanzi.fragment.FragmentUserInfo;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taopengyou.httpclient.service.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/** Job 41: my QR card; scanning a member's QR card from the Discover tab opens that member's card; an unknown link is refused. */
@RunWith(RobolectricTestRunner.class)
public class QRScanJobTest {

    @Test
    public void scannedCardOpensTheMember() throws Exception {
        // Yara exists only as a backend account, while Zane is the viewer, so her name showing on
        // the card proves the id in the scanned link chose the member.
        JsonObject yara = App.server().account("13905004102", "secret1", "Yara");
        Activity home = App.home("13905004101", "Zane");
        scan(home, "https://www.sample-host.example/ref/friends/" + yara.get("id").getAsString());
        // The name is polled for up to 5000 ms rather than read once, so text filled in after the
        // fragment is added still counts.
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("Yara"), 5000));
    }

    @Test
    public void linkOfUnknownKindIsRefused() throws Exception {
        Activity home = App.home("13905004103", "Abel");
        // Same host and /ref/ prefix as a member link; only the path after /ref/ differs from
        // friends/<id>.
        scan(home, "https://www.sample-host.example/ref/parcels/7");
        // The toast must be exactly the error prefix followed by the full scanned link, so
        // changing that wording or how the link is appended fails this check.
        assertTrue(App.waitFor(() -> "链接异常：https://www.sample-host.example/ref/parcels/7".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // This check expects null after a short 300 ms wait: no member screen may open for a
        // refused link.
        assertTrue(App.added(home, FragmentUserInfo.class, 300) == null);
    }

    /** A member's link opened on the phone starts the app through its manifest, which goes home and opens that member. */
    @Test
    public void aLinkOpensTheMemberInTheApp() throws Exception {
        JsonObject cleo = App.server().account("13905004105", "secret1", "Cleo");
        // Dora's home comes up first, and the card that opens must be Cleo's, not the viewer's
        // own.
        App.home("13905004104", "Dora");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample-host.example/ref/friends/" + cleo.get("id").getAsString()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with the BROWSABLE category exercises the manifest's intent filter, so
        // removing or narrowing it for this host and path fails here, before any activity runs.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ActivityStart.class.getName(), handler.activityInfo.name);
        // setup() takes ActivityStart through create, start and resume with the link as its
        // intent; the test then expects it to hand over to the activity that App.next waits up to
        // 10000 ms for.
        Robolectric.buildActivity(ActivityStart.class, link).setup();
        Activity home = App.next(10000);
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 5000);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("Cleo"), 5000));
    }

    /** My QR card from the Mine tab loads the code the backend draws for my access token: my card link. */
    @Test
    public void myQrCardHoldsMyCardLink() throws Exception {
        Activity home = App.home("13905004106", "Cleo");
        String me = String.valueOf(UserInfoHelper.getInstance().getUser().getId());
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.iv_rcode);
        final ImageView code = (ImageView) App.screen(home, FragmentQrCode.class).getView().findViewById(R.id.iv_code);
        // the placeholder is a plain bitmap drawable; the loaded code shows through the card's rounded displayer
        assertTrue(App.waitFor(() -> code.getDrawable() != null && !(code.getDrawable() instanceof BitmapDrawable), 10000));
        // The shown drawable's pixels are not compared; instead the same /qrcode URL is fetched
        // with the current access token and decoded, so the check is on what the backend draws for
        // that token.
        BufferedImage image = ImageIO.read(new URL(App.server().getBaseUrl() + "/qrcode?access_token="
                + HttpClient.getInstance().getToken()));
        int w = image.getWidth(), h = image.getHeight();
        // getRGB with scansize w packs ARGB ints row by row, the layout RGBLuminanceSource
        // expects; with w = 3, pixel (x, y) sits at index y*3 + x.
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        // ZXing's decode throws when no QR code is found, so an unreadable image fails the test
        // with an exception rather than a text mismatch.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The expected text is CARD_LINK followed by the user id: an id of 42 must decode to
        // CARD_LINK + "42".
        assertEquals(BackendServer.CARD_LINK + me, text);
    }

    /**
     * Opens the Discover tab's scanner and hands it a QR code of text as if the camera had caught
     * it, asserting that the scanner opened, accepted the code and is closing.
     */
    private static void scan(Activity home, String text) throws Exception {
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_scan);
        Activity scanner = App.next(3000);
        assertTrue(scanner instanceof ActivityQRScanner);
        CaptureFragment capture = App.added(scanner, CaptureFragment.class, 2000);
        // encode gives a 200×200 BitMatrix where true marks a dark module; the loop copies it into
        // the ARGB bitmap, black for true and white for false.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // decode must report success for this clean image.
        assertTrue(capture.decode(image));
        // This is checked right after decode returns, so the scanner's finish must already have
        // been called by then, not on a later message.
        assertTrue(scanner.isFinishing());
    }
}
