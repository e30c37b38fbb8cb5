/*
 * Posts supply products through the app's two forms and checks what the server stores. openForm
 * inserts a product tag and a unit, makes the account through Jobs2Start.home, and opens 发供应. fill
 * types the name and quantity and picks the type. pick opens a drop-down, which it can only reach
 * through the form's private pdProduct field. The company test inserts supply types and a company
 * for the account, so 发供应 opens the company form instead.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.widget.BelowListPopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Job 15: post a supply product. */
@RunWith(RobolectricTestRunner.class)
public class PostProductJobTest {

    @Test
    public void aFilledFormIsPostedAndAwaitsReview() throws Exception {
        final FragmentAddProduct form = openForm("13900150001");
        fill(form);
        // The unit is picked after fill and just before submitting. withoutAUnitNothingIsPosted
        // leaves out only this step.
        pick(form, R.id.select_company, "件");
        App.tap(form.getView(), R.id.btn_login);

        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。", shadowOf(dialog).getMessage().toString());
        // the channel lists it
        JsonArray mine = App.list("13900150001", "secret15", "/tags/" + tagId + "/products");
        assertEquals(1, mine.size());
        JsonObject posted = mine.get(0).getAsJsonObject();
        assertEquals("200", posted.get("quantity").getAsString());
        assertEquals("件", posted.get("unit").getAsString());
        assertEquals("陶瓷餐具", posted.get("type").getAsString());
        assertEquals("13900150001", posted.get("mobile").getAsString());
    }

    @Test
    public void withoutAUnitNothingIsPosted() throws Exception {
        FragmentAddProduct form = openForm("13900150002");
        fill(form);
        App.tap(form.getView(), R.id.btn_login);
        // The condition never holds, so this only waits 1 s, long enough for a submit to reach the
        // server if one were sent.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1000);

        // The account's id is found by its mobile, and its product list must stay empty.
        assertEquals(0, App.list("13900150002", "secret15", "/users/" + userId("13900150002") + "/products").size());
    }

    /** Job 18: for an account with a company, 发供应 publishes a company product. */
    @Test
    public void aCompanyPublishesACompanyProduct() throws Exception {
        // This record has a type and a list of tags. The next one has only name and tag_id, so the
        // picker should offer 钢材 alone, as the assertion below checks.
        App.server().insert("product_tags", JsonParser.parseString("{\"type\":\"钢材\",\"tags\":[{\"name\":\"热轧板\"}]}").getAsJsonObject());
        // a channel's product tag (the supply tab's product filter) is no supply type
        App.server().insert("product_tags", JsonParser.parseString("{\"name\":\"冷轧板\",\"tag_id\":\"1\"}").getAsJsonObject());
        String user = App.server().account("13900180001", "secret18", "宝钢王").get("id").getAsString();
        // The company's user_id ties it to the new account, and that link is what makes 发供应 open
        // FragmentAddCompanyProduct.
        App.server().insert("companies", JsonParser.parseString("{\"name\":\"宝钢贸易\",\"user_id\":\"" + user + "\"}").getAsJsonObject());
        Activity home = App.loginToHome("13900180001", "secret18");
        App.publish(home, "发供应");
        FragmentAddCompanyProduct form = App.screen(home, FragmentAddCompanyProduct.class);
        // The type picker opens from the EditText inside vi_product_type, not from the container
        // itself.
        App.tap(App.view(form.getView().findViewById(R.id.vi_product_type), EditText.class));
        FragmentSupplyType types = App.screen(home, FragmentSupplyType.class);
        // the picker offers the supply types, then the picked type's product tags
        RecyclerView rows = App.view(types.getView(), RecyclerView.class);
        App.waitFor(() -> App.texts(rows).contains("钢材"), 5000);
        assertEquals("[钢材]", App.texts(rows).toString());
        // The same RecyclerView is used again: after a type is picked it shows that type's tags,
        // and picking a tag returns to the form.
        App.tapRow(types.getView(), "钢材");
        App.waitFor(() -> App.texts(rows).contains("热轧板"), 5000);
        assertEquals("[热轧板]", App.texts(rows).toString());
        App.tapRow(types.getView(), "热轧板");
        App.screen(home, FragmentAddCompanyProduct.class);
        App.type(form, R.id.vi_product_name, "热轧卷板Q235");
        App.type(form, R.id.vi_linkman, "王经理");
        App.tap(form.getView(), R.id.btn_publish);

        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "内容已提交，后台12小时内审核，通过后才公开显示。VIP会员免审核直接显示，要升级吗？"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
        List<JsonObject> posted = App.server().owned("company_products", user);
        // posted.toString() is the failure message, so a wrong count shows what was stored.
        assertEquals(posted.toString(), 1, posted.size());
        assertEquals("热轧卷板Q235", posted.get(0).get("name").getAsString());
        assertEquals("钢材", posted.get(0).get("type").getAsString());
        // The stored product_tags field holds the picked tag's name as a string.
        assertEquals("热轧板", posted.get(0).get("product_tags").getAsString());
    }

    private static String userId(String phone) throws Exception {
        // The login uses secret15, the password openForm gives its accounts.
        return App.list(phone, "secret15", "/users?mobile=" + phone).get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * openForm writes this static field before the test reads it. Tests run one at a time, so the
     * value is always the current test's tag.
     */
    private static String tagId;

    private static FragmentAddProduct openForm(String phone) throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "陶瓷餐具");
        tag.addProperty("type", "product");
        tag.addProperty("recommend_order", "1");
        tagId = App.server().insert("tags", tag).get("id").getAsString();
        JsonObject unit = new JsonObject();
        unit.addProperty("name", "件");
        App.server().insert("units", unit);
        final Activity home = Jobs2Start.home(phone, "secret15", "瓷器厂");
        App.publish(home, "发供应");
        return App.screen(home, FragmentAddProduct.class);
    }

    /** Name, quantity and product type; contact and mobile come from the account. */
    private static void fill(FragmentAddProduct form) throws Exception {
        App.type(form, R.id.info_product, "青花瓷盘");
        App.type(form, R.id.info_count, "200");
        pick(form, R.id.select_product, "陶瓷餐具");
    }

    /** Taps the picker row and, in the drop-down it opens, the entry with this text. */
    private static void pick(final FragmentAddProduct form, final int selector, final String text) throws Exception {
        App.tap(form.getView(), selector);
        // Both pickers, select_product and select_company, are read from this one private field,
        // so it holds whichever drop-down opened last. If the field is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field field = FragmentAddProduct.class.getDeclaredField("pdProduct");
        field.setAccessible(true);
        // The popup is created or shown after the tap, so the test waits until the field is set
        // and the popup is showing before tapping an entry.
        assertTrue(App.waitFor(() -> field.get(form) != null && ((BelowListPopView) field.get(form)).isShowing(), 10000));
        App.tapItem(((BelowListPopView) field.get(form)).getContentView(), text);
    }
}
