/*
 * Checks the profile screens behind the Mine tab: changing the nickname, refusing an empty one,
 * sending an identity card photo and setting an avatar from the gallery. Each test logs in with
 * App.home and walks Mine, then settings, then personal info. It then reads the account's server
 * record by the id of the user UserInfoHelper currently holds. No gallery or crop activity really
 * runs. The test takes the intent the app started for a result and answers it itself with a Uri to
 * a PNG that photo writes into the cache directory.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 43: my profile — the Mine tab opens my details, a new nickname reaches the server and the tab, my identity goes for review. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void changeNicknameFromMine() throws Exception {
        Activity home = App.home("13905004301", "Nora");
        // Kept final because the last check reads the tab's texts again to see the new name there.
        final FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mysettings);
        FragmentPersonalInfo info = App.added(home, FragmentPersonalInfo.class, 3000);
        App.tap(info, R.id.btn_nick_name);
        final FragmentModifyUserInfo modify = App.added(home, FragmentModifyUserInfo.class, 3000);
        App.type(modify, R.id.et_content, "Nora Trade");
        App.tap(modify, R.id.btn_save);
        assertTrue(App.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Concatenating with the empty string turns the numeric id into the String that
        // App.server().user takes.
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        assertEquals("Nora Trade", App.server().user(id).get("name").getAsString());
        // The server change alone is not enough: the Mine tab's own texts must show the new name
        // within 3000 ms.
        assertTrue(App.waitFor(() -> App.texts(mine.getView()).contains("Nora Trade"), 3000));
    }

    /** A photo of my identity card, picked from the gallery, is sent for verification, which then awaits review. */
    @Test
    public void identityVerificationAwaitsReview() throws Exception {
        Activity home = App.home("13905004303", "Pam");
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mysettings);
        FragmentPersonalInfo info = App.added(home, FragmentPersonalInfo.class, 3000);
        App.tap(info, R.id.btn_idendify_verify);
        FragmentIdentifyVerify verify = App.screen(home, FragmentIdentifyVerify.class);
        App.tap(verify, R.id.btn_add);
        // The latest dialog is the picture source chooser that btn_add opened. Its gallery button
        // starts an activity for a result.
        App.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_gallery);
        // the gallery hands back a photo
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(new File(home.getCacheDir(), "card.png")))));
        // Committing asks for confirmation, and App.confirm accepts it before the upload toast is
        // awaited.
        App.tap(verify, R.id.btn_commit);
        App.confirm();
        assertTrue(App.waitFor(() -> "上传成功，等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server record's verified field must read "2" after the upload.
        assertEquals("2", App.server().user(id).get("verified").getAsString());
        // The card image must be stored as an http URL ending in /files/ followed by digits.
        assertTrue(App.server().user(id).get("icard_image").getAsString().matches("http://.*/files/\\d+"));
    }

    /** A photo picked from the gallery through the avatar dialog and cropped becomes my avatar. */
    @Test
    public void avatarFromGallery() throws Exception {
        Activity home = App.home("13905004304", "Quinn");
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_mysettings);
        App.tap(App.added(home, FragmentPersonalInfo.class, 3000), R.id.btn_avatar);
        App.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_gallery);
        // the gallery hands back a photo, then the crop writes its output where the app asked
        ShadowActivity host = shadowOf(home);
        // The first activity started for a result is the gallery pick. Answering it with the
        // file's Uri makes the app start a crop next.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(new File(home.getCacheDir(), "me.png")))));
        // The crop intent carries in EXTRA_OUTPUT the Uri where the crop must write. The test
        // writes a PNG at that path itself before reporting success.
        Intent crop = host.getNextStartedActivityForResult().intent;
        photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // An empty result Intent is enough, because the output is already in the file the app
        // asked for.
        host.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(App.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(App.server().user(id).get("avatar").getAsString().matches("http://.*/files/\\d+"));
    }

    /**
     * Writes a 40 by 30 ARGB_8888 bitmap as PNG into the file and returns the same File, so
     * callers can wrap it in Uri.fromFile in one expression.
     */
    private static File photo(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        Activity home = App.home("13905004302", "Olga");
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mysettings);
        App.tap(App.added(home, FragmentPersonalInfo.class, 3000), R.id.btn_nick_name);
        FragmentModifyUserInfo modify = App.added(home, FragmentModifyUserInfo.class, 3000);
        // Typing an empty string clears the field that was filled with the current name.
        App.type(modify, R.id.et_content, "");
        // an empty name turns the save button off: a finger can't send it
        assertFalse(modify.getView().findViewById(R.id.btn_save).isEnabled());
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        // The server still holds the name the account was created with.
        assertEquals("Olga", App.server().user(id).get("name").getAsString());
    }
}
