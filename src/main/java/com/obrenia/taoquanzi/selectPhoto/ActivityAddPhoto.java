/*
 * Shows a three-column grid of the images in whichever folder holds the most, and reports picks
 * through static listeners the caller sets. onCreate builds the layout in code, restores the
 * camera helper after a recreation, clears the adapter's shared selection and starts a background
 * media-store query. The query groups image paths by parent folder, picks the largest group, and
 * hands its file names and folder path to PhotoAddAdapter on the UI thread. Both the done button
 * and a successful camera result end in finishSelect.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.utils.PicturePickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片：列出手机里图片最多的相册（第一格是拍照），选中/取消时通知lSelect，
 * 点"完成"或拍照后通知lButton并关闭。最多可选的张数由Intent的"size"给出。
 */
public class ActivityAddPhoto extends Activity {

    /**
     * 选择结束
     */
    public interface OnFinishBtn {
        void onClick();
    }

    /**
     * 调用方在启动本页前设置
     */
    public static PhotoAddAdapter.OnFinishSelect lSelect;
    public static OnFinishBtn lButton;

    private GridView gridView;
    /**
     * Saved in onSaveInstanceState and read back in onCreate, so onActivityResult after a
     * recreation works with the same helper state that started the camera.
     */
    private PicturePickUtils pickUtils;
    /**
     * Upper limit on selections, read from the Intent extra "size" (0 when absent) and passed to
     * the adapter.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        size = getIntent().getIntExtra("size", 0);
        if (savedInstanceState != null) {
            pickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
        }
        if (pickUtils == null) {
            pickUtils = new PicturePickUtils();
        }
        // The adapter's selection is a static collection shared by every instance, so it is
        // cleared here and in onDestroy to keep picks from an earlier visit out of this one.
        PhotoAddAdapter.mSelectedImage.clear();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择照片");
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take all the room the done button leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelect();
            }
        });
        bar.addView(done);
        root.addView(bar);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        // Zero height with weight 1 makes the grid fill the height left below the bar.
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("picture_pick_utils", pickUtils);
    }

    /**
     * 在后台查询相册，取图片最多的目录，新的在前
     */
    private void loadImages() {
        // The query runs off the UI thread; only setAdapter is posted back, since views may be
        // touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<String>> dirs = new HashMap<String, List<String>>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        // Rows are grouped by parent folder: for example /a/1.jpg and /a/2.jpg
                        // give one entry, /a with [1.jpg, 2.jpg].
                        String dir = file.getParent();
                        List<String> names = dirs.get(dir);
                        if (names == null) {
                            names = new ArrayList<String>();
                            dirs.put(dir, names);
                        }
                        names.add(file.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                String bestDir = null;
                for (Map.Entry<String, List<String>> entry : dirs.entrySet()) {
                    // Strict greater-than keeps the first folder met among ties, and HashMap
                    // iteration order decides which folder that is.
                    if (bestDir == null || entry.getValue().size() > dirs.get(bestDir).size()) {
                        bestDir = entry.getKey();
                    }
                }
                final String dirPath = bestDir;
                // With no images at all, the adapter gets an empty list and a null folder path.
                final List<String> names = bestDir == null ? new ArrayList<String>() : dirs.get(bestDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped when the activity is already closing, since the
                        // query may finish after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        gridView.setAdapter(new PhotoAddAdapter(ActivityAddPhoto.this, names,
                                R.layout.item_grid_selectpicture, dirPath, lSelect,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The camera cell starts the helper's capture; the result
                                        // comes back through onActivityResult.
                                        pickUtils.selectPicFromCamera(ActivityAddPhoto.this, null);
                                    }
                                }, size));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 101 is handled; a cancelled capture leaves
        // the page open.
        if (resultCode == RESULT_OK && requestCode == 101) {
            File file = pickUtils.getPictureFile(this, null, requestCode, data);
            if (file != null && lSelect != null) {
                // The captured file's path reaches lSelect before finishSelect, so the caller
                // already has it when lButton fires.
                lSelect.finish(file.getAbsolutePath(), true);
            }
            finishSelect();
        }
    }

    private void finishSelect() {
        if (lButton != null) {
            lButton.onClick();
        }
        // RESULT_OK is set whether or not anything was picked.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoAddAdapter.mSelectedImage.clear();
        // The listeners are static and outlive one instance; they are cleared only when the
        // activity is really finishing, so a recreation keeps the caller's listeners.
        if (isFinishing()) {
            lSelect = null;
            lButton = null;
        }
    }
}
