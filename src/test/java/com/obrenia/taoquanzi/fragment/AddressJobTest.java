/*
 * Drives the delivery-address screens reached from Mine through personal info. Each test logs in a
 * new number through Screens. It then works the address manager and the add/edit form and checks
 * toasts and the server's stored rows. Screens.me, read after Screens.home, is the owner id for
 * inserted and listed addresses. Screens.leave runs once after all the tests.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: delivery addresses, from Mine > personal info > addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    /**
     * Builds a default address in the 110102 region (北京市 西城区) owned by userId, ready for direct
     * insertion.
     */
    private static JsonObject address(String userId, String name) {
        JsonObject region = new JsonObject();
        region.addProperty("code", "110102");
        region.addProperty("province", "北京市");
        region.addProperty("city", "北京市");
        region.addProperty("district", "西城区");
        JsonObject a = new JsonObject();
        a.addProperty("user_id", userId);
        a.addProperty("name", name);
        a.addProperty("mobile", "13912345678");
        a.addProperty("address", "一号路 1 号");
        a.addProperty("region_code", "110102");
        a.add("region", region);
        a.addProperty("is_default", true);
        return a;
    }

    @Test
    public void editAndDeleteAnAddress() throws Exception {
        Activity home = Screens.home("13900240001");
        // Inserted straight on the server, so the manager lists it without going through the form.
        String id = App.server().insert("addresses", address(Screens.me, "张三")).get("id").getAsString();
        Screens.fromMine(home, R.id.btn_account_manager, FragmentPersonalInfo.class);
        App.tap(App.top(home).getView(), R.id.btn_address);
        FragmentAddressManager manager = App.screen(home, FragmentAddressManager.class);

        App.tap(manager.getView(), R.id.btn_edit);
        FragmentAddAddress edit = App.screen(home, FragmentAddAddress.class);
        App.type(edit, R.id.et_name, "李四");
        App.tap(edit, R.id.btn_commit);
        // Polls up to 5 s; the assert then reports whatever toast came last.
        App.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // The server's row, looked up by its id, holds the new name.
        assertEquals("李四", App.server().stored("addresses", id).get("name").getAsString());

        // Re-fetches the manager once the edit form has closed.
        manager = App.screen(home, FragmentAddressManager.class);
        App.tap(manager.getView(), R.id.btn_del);
        // Deletion asks first; btn_sure in that dialog confirms it.
        App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The stored lookup gives null once the row is gone.
        assertNull(App.server().stored("addresses", id));
    }

    @Test
    public void addAnAddressWithAnAreaFromThePicker() throws Exception {
        Activity home = Screens.home("13900240003");
        Screens.fromMine(home, R.id.btn_account_manager, FragmentPersonalInfo.class);
        App.tap(App.top(home).getView(), R.id.btn_address);
        FragmentAddressManager manager = App.screen(home, FragmentAddressManager.class);
        App.tap(manager.getView(), R.id.btn_add);
        FragmentAddAddress add = App.screen(home, FragmentAddAddress.class);
        App.assertNoPlaceholders(add.getView());
        App.type(add, R.id.et_name, "赵六");
        App.type(add, R.id.et_phone, "13912345678");
        App.type(add, R.id.et_address, "文三路 3 号");
        // Opens the region picker, where province, city and district are tapped in turn.
        App.tap(add.getView(), R.id.tv_area_vaule);
        android.view.View picker = App.screen(home, FragmentLocalLogion.class).getView();
        App.tapItem(picker, "浙江省");
        App.tapItem(picker, "杭州市");
        App.tapItem(picker, "西湖区");
        // Waits until the form is back on top after the third pick.
        App.screen(home, FragmentAddAddress.class);
        // The area shows the three names joined with no separator.
        assertEquals("浙江省杭州市西湖区", ((TextView) add.getView().findViewById(R.id.tv_area_vaule)).getText().toString());
        App.tap(add.getView(), R.id.btn_commit);
        // Polls up to 5 s until the server holds an address for this user.
        App.waitFor(() -> App.server().owned("addresses", Screens.me).size() > 0, 5000);

        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = App.server().owned("addresses", Screens.me).get(0);
        // 330106 is the code of the picked 西湖区; the form stores the code, not the names.
        assertEquals("330106", stored.get("region_code").getAsString());
        assertEquals("赵六", stored.get("name").getAsString());
        manager = App.screen(home, FragmentAddressManager.class);
        // the row shows the area its code names; a new address is the default, its own button clears that
        assertTrue(App.waitFor(() -> App.withText(App.top(home).getView(), "浙江省杭州市西湖区文三路 3 号") != null, 5000));
        // tv_raido is the row's default button; tapping it clears the default on the new address.
        App.tap(manager.getView(), R.id.tv_raido);
        assertTrue(App.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(App.server().owned("addresses", Screens.me).get(0).get("is_default").getAsBoolean());
    }

    @Test
    public void newAddressWithoutAreaIsRefused() throws Exception {
        Activity home = Screens.home("13900240002");
        Screens.fromMine(home, R.id.btn_account_manager, FragmentPersonalInfo.class);
        App.tap(App.top(home).getView(), R.id.btn_address);
        FragmentAddressManager manager = App.screen(home, FragmentAddressManager.class);
        App.tap(manager.getView(), R.id.btn_add);
        FragmentAddAddress add = App.screen(home, FragmentAddAddress.class);
        App.type(add, R.id.et_name, "王五");
        App.type(add, R.id.et_phone, "13912345678");
        App.type(add, R.id.et_address, "二号路 2 号");
        App.tap(add, R.id.btn_commit);
        // A fixed 1 s wait so any toast or request has had time to happen.
        App.waitFor(() -> false, 1000);

        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing was stored for this user, so the form stopped before sending.
        assertEquals(0, App.server().owned("addresses", Screens.me).size());
    }
}
