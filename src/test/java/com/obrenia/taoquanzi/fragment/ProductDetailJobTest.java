package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.AddressAdapter;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a supply product's detail, and a purchase note on it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    @Test
    public void aBuyerLeavesAPurchaseNoteOnAProduct() throws Exception {
        final Activity home = Jobs2Start.home("13900160001", "secret16", "买家");
        String productId = seller("13900160002", "青瓷茶具");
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
        String addressId = App.server().insert("addresses", address).get("id").getAsString();

        final FragmentProductDetailNew detail = openDetail(home, productId, "青瓷茶具");
        App.settle(600);
        App.withText(detail.getView(), "我要采购").performClick();
        FragmentAddPurchaseNote note = App.screen(home, FragmentAddPurchaseNote.class);
        ((EditText) note.getView().findViewById(R.id.et_count)).setText("12");
        App.settle(600);
        note.getView().findViewById(R.id.tv_address).performClick();
        final FragmentSelectReceiveAddress pick = App.screen(home, FragmentSelectReceiveAddress.class);
        final AddressAdapter addresses = (AddressAdapter) field(pick, "adapter");
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return addresses.getCount() > 0;
            }
        }, 10000));
        addresses.getView(0, null, (android.view.ViewGroup) pick.getView()).findViewById(R.id.btn_layout).performClick();
        // the guide bar's right text ("save") calls upDatePurchaseNote
        App.screen(home, FragmentAddPurchaseNote.class).upDatePurchaseNote();

        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "添加成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        JsonArray purchases = App.list("13900160001", "secret16", "/products/" + productId + "/purchases");
        assertEquals(1, purchases.size());
        assertEquals("12", purchases.get(0).getAsJsonObject().get("quantity").getAsString());
        assertEquals(addressId, purchases.get(0).getAsJsonObject().get("address_id").getAsString());
    }

    @Test
    public void aNoteWithoutQuantityIsNotSent() throws Exception {
        Activity home = Jobs2Start.home("13900160003", "secret16", "买家");
        String productId = seller("13900160004", "白瓷花瓶");
        FragmentProductDetailNew detail = openDetail(home, productId, "白瓷花瓶");
        App.settle(600);
        App.withText(detail.getView(), "我要采购").performClick();
        App.screen(home, FragmentAddPurchaseNote.class).upDatePurchaseNote();

        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.list("13900160003", "secret16", "/products/" + productId + "/purchases").size());
    }

    /** A product another account put up: returns its id. */
    private static String seller(String phone, String name) throws Exception {
        JsonObject user = App.server().account(phone, "secret16", "卖家");
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        product.addProperty("quantity", "50");
        product.addProperty("unit", "套");
        product.addProperty("user_id", user.get("id").getAsString());
        product.add("user", user);
        return App.server().insert("products", product).get("id").getAsString();
    }

    private static String myId(String phone) throws Exception {
        return App.list(phone, "secret16", "/users?mobile=" + phone).get(0).getAsJsonObject().get("id").getAsString();
    }

    /** As a pushed or listed product opens: PushHandleManager.skipDetail's Bundle. */
    private static FragmentProductDetailNew openDetail(Activity home, String productId, final String name) throws Exception {
        Bundle arg = new Bundle();
        arg.putString("detail_id", productId);
        App.settle(600);
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) App.top(home), FragmentProductDetailNew.class,
                FragmentProductDetailNew.class.getCanonicalName(), arg);
        final FragmentProductDetailNew detail = App.screen(home, FragmentProductDetailNew.class);
        final RecyclerView list = (RecyclerView) detail.getView().findViewById(R.id.list);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(detail.getView()).contains(name);
            }
        }, 15000));
        // the purchase button is on the purchases part further down
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                list.scrollBy(0, 100);
                return App.withText(detail.getView(), "我要采购") != null;
            }
        }, 10000));
        return detail;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
