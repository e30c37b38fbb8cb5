/*
 * Drives the app under Robolectric to check three things about a supply product's detail screen: a
 * buyer can save a purchase note on it, a note with no quantity is refused, and the product can be
 * reported. Each test first seeds records straight into the server through App.server(), using
 * seller for the product. It then logs a buyer in with Jobs2Start.home and reaches the detail
 * screen through openDetail. Finally it reads the results back with App.list under the buyer's
 * phone and password. Every test uses its own pair of phone numbers, so seeded accounts and
 * products from different tests never match the same search or filter.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a supply product's detail, and a purchase note on it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    @Test
    public void aBuyerLeavesAPurchaseNoteOnAProduct() throws Exception {
        final Activity home = Jobs2Start.home("13900160001", "secret16", "买家");
        String productId = seller("13900160002", "青瓷茶具");
        // The buyer's server id is needed as the address owner, so it is looked up by phone after
        // the login has created the account.
        String me = myId("13900160001");
        JsonObject region = new JsonObject();
        region.addProperty("province", "广东省");
        region.addProperty("city", "佛山市");
        region.addProperty("district", "禅城区");
        JsonObject address = new JsonObject();
        address.addProperty("user_id", me);
        address.addProperty("name", "买家");
        address.addProperty("address", "陶瓷城一号");
        address.add("region", region);
        // The address is stored before the note form opens, so the address picker has it to offer.
        // Its id is kept to check that the saved note points at it.
        String addressId = App.server().insert("addresses", address).get("id").getAsString();

        final FragmentProductDetailNew detail = openDetail(home, "青瓷茶具");
        // Gives the detail screen time to finish loading before its purchase button is tapped.
        App.settle(600);
        App.tap(detail.getView(), "我要采购");
        FragmentAddPurchaseNote note = App.screen(home, FragmentAddPurchaseNote.class);
        // The quantity is typed as text, and the server's value is compared as the string "12"
        // further down.
        App.type(note, R.id.et_count, "12");
        App.tap(note, R.id.tv_address);
        final FragmentSelectReceiveAddress pick = App.screen(home, FragmentSelectReceiveAddress.class);
        // Choosing the address closes the picker. The note form is therefore looked up again with
        // App.screen rather than through the earlier reference.
        App.tap(pick.getView(), R.id.btn_layout);
        // the guide bar's right text saves the note
        App.tap(App.screen(home, FragmentAddPurchaseNote.class), R.id.right_tv);

        // assertTrue fails the test unless the success toast text shows up within 10000 ms.
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "添加成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        // The product is new to this test, so exactly one note on it means the single save went
        // through.
        JsonArray purchases = App.list("13900160001", "secret16", "/products/" + productId + "/purchases");
        assertEquals(1, purchases.size());
        assertEquals("12", purchases.get(0).getAsJsonObject().get("quantity").getAsString());
        assertEquals(addressId, purchases.get(0).getAsJsonObject().get("address_id").getAsString());

        // the seller finds the note counted on the product in 我的发布
        assertTrue(App.waitFor(() -> {
            // Each pass presses back once and then checks the top screen. The loop therefore
            // unwinds however many screens are stacked, for up to 5000 ms, until the home fragment
            // is on top.
            home.onBackPressed();
            return App.top(home) instanceof FragmentHome;
        }, 5000));
        // On the Mine tab, btn_right_image leads to the settings screen, whose logout asks for
        // confirmation before the next activity starts.
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_right_image);
        App.tap(App.added(home, FragmentSettings.class, 3000), R.id.btn_logout);
        App.confirm();
        // App.next(3000) yields the activity the logout started, and the seller logs in from it.
        Activity sellerHome = App.loginToHome(App.next(3000), "13900160002", "secret16");
        App.tap(App.tab(sellerHome, R.id.tab_mine, FragmentMine.class), R.id.btn_myrelease);
        FragmentMyReleaseContent release = App.added(sellerHome, FragmentMyReleaseContent.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(release.getView()).contains("供应：青瓷茶具"), 10000));
        // The full list of texts is passed as the failure message, so a missing count shows what
        // the screen held instead.
        assertTrue(App.texts(release.getView()).toString(), App.texts(release.getView()).contains("1份报价单"));
    }

    @Test
    public void aNoteWithoutQuantityIsNotSent() throws Exception {
        Activity home = Jobs2Start.home("13900160003", "secret16", "买家");
        String productId = seller("13900160004", "白瓷花瓶");
        FragmentProductDetailNew detail = openDetail(home, "白瓷花瓶");
        App.settle(600);
        App.tap(detail.getView(), "我要采购");
        App.tap(App.screen(home, FragmentAddPurchaseNote.class), R.id.right_tv);

        // The toast is read straight after the tap with no wait. The empty purchases list then
        // confirms that nothing reached the server.
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.list("13900160003", "secret16", "/products/" + productId + "/purchases").size());
    }

    /** A product reported from the more menu is filed as a supply report. */
    @Test
    public void aProductIsReportedAsASupply() throws Exception {
        Activity home = Jobs2Start.home("13900160005", "secret16", "买家");
        seller("13900160006", "粗陶水缸");
        FragmentProductDetailNew detail = openDetail(home, "粗陶水缸");
        // the title bar's more button, then the report row of its menu
        App.tap(detail, R.id.btn_right_image);
        // The more menu is a PopupWindow rather than part of the fragment's view, so its content
        // is taken from the latest popup Robolectric recorded for the application.
        App.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.item_report);
        FragmentReport report = App.screen(home, FragmentReport.class);
        // rbt1 is the first reason in the report form; one must be chosen before committing.
        App.tap(report, R.id.rbt1);
        App.tap(report, R.id.btn_commit);
        assertTrue(App.waitFor(() -> "举报已提交".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Feedbacks are filtered by both type and the reporter's phone, so exactly one row means
        // this report alone was filed.
        assertEquals(1, App.list("13900160005", "secret16", "/feedbacks?type=6&mobile=13900160005").size());
    }

    /** A product another account put up: returns its id. */
    private static String seller(String phone, String name) throws Exception {
        // Every seeded account uses the same password, "secret16". The returned user object is
        // embedded in the product, and its id is copied into user_id.
        JsonObject user = App.server().account(phone, "secret16", "卖家");
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        product.addProperty("quantity", "50");
        product.addProperty("unit", "套");
        product.addProperty("user_id", user.get("id").getAsString());
        product.add("user", user);
        // insert returns the stored record, whose id the tests use to build the product's
        // purchases path.
        return App.server().insert("products", product).get("id").getAsString();
    }

    private static String myId(String phone) throws Exception {
        // Takes the first user the mobile filter returns. If no account has that phone the list is
        // empty and get(0) throws.
        return App.list(phone, "secret16", "/users?mobile=" + phone).get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Found with the buy tab's search and opened from its results. */
    private static FragmentProductDetailNew openDetail(Activity home, final String name) throws Exception {
        // The search starts from the find button, which is looked up in the whole window because
        // it is not inside a fragment.
        App.tap(home.getWindow().getDecorView(), R.id.btn_home_find);
        final FragmentSearch search = App.screen(home, FragmentSearch.class);
        App.type(search, R.id.et_content, name);
        App.tap(search, R.id.btn_search);
        final FragmentSearchHome results = App.added(home, FragmentSearchHome.class, 5000);
        // Results arrive asynchronously, so the row with the product name is awaited for up to
        // 15000 ms before it is tapped.
        assertTrue(App.waitFor(() -> App.withText(results.getView(), name) != null, 15000));
        App.tapRow(results.getView(), name);
        final FragmentProductDetailNew detail = App.screen(home, FragmentProductDetailNew.class);
        final RecyclerView list = (RecyclerView) detail.getView().findViewById(R.id.list);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // The product name appearing anywhere in the detail view marks that its data has
                // loaded.
                return App.texts(detail.getView()).contains(name);
            }
        }, 15000));
        // the purchase button is on the purchases part further down
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // Each check scrolls the list 100 px further. After, say, five checks it has moved
                // 500 px, until a view with the purchase text is found or 10000 ms pass.
                list.scrollBy(0, 100);
                return App.withText(detail.getView(), "我要采购") != null;
            }
        }, 10000));
        return detail;
    }
}
