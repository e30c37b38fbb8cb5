/*
 * Manages cache folders under one common directory: on external storage when it is mounted, else
 * in the app files dir. A Properties file, setting.txt, in that directory maps each bound user key
 * to a subfolder name. The reserved key "none" names the folder used while no user is bound. The
 * singleton loads this map when constructed. The bind, reset and remove methods switch or delete
 * the current user folder held in the static userCache, then rewrite the map. getCache and the
 * folder getters create subdirectories inside whichever user folder is current, and clearCache
 * empties those recorded folders.
 */
package com.obrenia.taoquanzi;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.util.File.FileUtils;
import com.android.util.SystemUtils;
import com.bugtags.library.Bugtags;
import com.obrenia.taoquanzi.utils.ACache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class CacheManagerHelper {
    private Properties properties;
    public static Context mContext;
    private static CacheManagerHelper instance;
    private static String commonCache; //项目的根目录
    private static String userCache; //用户的根目录
    private static File listFile; //列表的缓存目录
    private static File apkFile; //apk的缓存目录
    private static File imageFile; //image的缓存目录
    private static File pickFile; //选择图片的缓存目录
    private static ACache aCache;
    /**
     * Reserved map key whose value is the folder name used while no user is bound.
     * removeAllUserCache never deletes it.
     */
    private String KEY_NONE = "none";

    /**
     * Drops every cached path and the singleton so that the next getInstance rebuilds them with
     * this context. No files are deleted. mContext is needed whenever the common dir falls back to
     * getFilesDir.
     */
    public static void init(Context context){
        mContext=context;
        CacheManagerHelper.listFile = null;
       CacheManagerHelper.apkFile = null;
       CacheManagerHelper.imageFile = null;
       CacheManagerHelper.pickFile = null;
       CacheManagerHelper.commonCache = null;
       CacheManagerHelper.userCache= null;
       CacheManagerHelper.aCache= null;
        instance=null;
    }
    /**
     * 释放单例
     */
    public static void clear(){
        // Only the singleton is dropped, and commonCache stays cached. The next getInstance
        // reloads setting.txt and points userCache back at the "none" folder.
        CacheManagerHelper.instance=null;
    }

    /**
     * Subdirectory names: dirName sits under the storage root, and the others sit inside a user
     * folder.
     */
    public interface folder {
        public final static String dirName = "TaoFriend";//公共缓存目录名称
        public final static String infoName = "info";
        public final static String listName = "lists";
        public final static String apkName = "apks";
        public final static String pickName = "pick";
        public final static String iamgeName = "images";
    }

    private CacheManagerHelper() {
        getCommonDir();//初始化
        initMapFile();//初始化缓存列表的配置文件
    }

    public static CacheManagerHelper getInstance() {
        if (instance == null) {
            synchronized (CacheManagerHelper.class) {
                if (instance == null) {
                    instance = new CacheManagerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True only when external storage is mounted read-write.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 绑定用户的缓存目录
     */
    public void bindUserCache(String key, String value) {
        // An empty key or value is rejected with an exception instead of being written to the map.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            throw new IllegalStateException("bindUserCache id or name is null");
        }
        // An existing mapping is kept, yet userCache follows the passed value. For example, if key
        // "7" maps to "a" and the call passes "b", the map keeps "a" but the folder "b" becomes
        // current.
        if (properties.getProperty(key) == null) {
            properties.setProperty(key, value);
            saveMapFile();
        }
        userCache = getCommonDir() + File.separator + value;
        new File(userCache).mkdir();
    }

    /**
     * 绑定用户的缓存目录，未绑定过时接管当前的空目录
     */
    public void bindUserCache(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("bindUserCache id is null");
        }
        String cacheName;
        // An unbound key takes over the current "none" folder and keeps its contents. A fresh
        // millisecond-named folder then becomes "none". For example, if none=100, binding "u1"
        // gives u1=100 and none=<now>.
        if (properties.getProperty(key) != null) {
            cacheName = properties.getProperty(key);
        } else {
            cacheName = properties.getProperty(KEY_NONE);
            properties.remove(KEY_NONE);
            properties.setProperty(key, cacheName);
            String name = String.valueOf(System.currentTimeMillis());
            new File(getCommonDir() + File.separator + name).mkdir();//创建空的目录
            properties.setProperty(KEY_NONE, name);
            saveMapFile();
        }
        userCache = getCommonDir() + File.separator + cacheName;
        new File(userCache).mkdir();//创建空的目录
        // Nulled so that the next getCache builds its ACache inside the newly bound folder.
        aCache = null;
    }

    /**
     * 删除指定用户的缓存目录
     */
    public void removeUserCache(String key) {
        // An unknown key changes nothing. A known key loses both its mapping and its whole folder
        // on disk.
        if (properties.getProperty(key) != null) {
            String name = properties.getProperty(key);
            properties.remove(key);
            FileUtils.deleteAllFilesAndDir(getCommonDir() + File.separator + name);
            saveMapFile();
        }
    }

    /**
     * 删除所有用户的缓存目录
     */
    public void removeAllUserCache() {
        Enumeration<?> enumeration = properties.propertyNames();
        ArrayList<String> list = new ArrayList<>();
        while (enumeration.hasMoreElements()) {
            String strKey = (String) enumeration.nextElement();
            // The "none" folder is skipped so that the unbound cache survives. Matching keys are
            // collected, removed after the loop, and saved once, only if at least one was found.
            if (!KEY_NONE.equals(strKey)) {
                String strValue = properties.getProperty(strKey);
                FileUtils.deleteAllFilesAndDir(getCommonDir() + File.separator + strValue);
                list.add(strKey);
            }
        }
        //开始移除user
        if (list.size() > 0) {
            for (String key : list) {
                properties.remove(key);
            }
            saveMapFile();
        }
        // Afterwards the current folder is the unbound one.
        reset();
    }

    /**
     * 切换到未绑定用户的缓存目录
     */
    public void reset() {
        String cacheName;
        // Recreates the "none" entry with a millisecond name if the map lacks one. Otherwise it
        // reuses the folder already named.
        if (properties.getProperty(KEY_NONE) == null) {
            cacheName = String.valueOf(System.currentTimeMillis());
            properties.setProperty(KEY_NONE, cacheName);
            saveMapFile();
            userCache = getCommonDir() + File.separator + cacheName;
        } else {
            cacheName = properties.getProperty(KEY_NONE);
            userCache = getCommonDir() + File.separator + cacheName;
        }
        new File(userCache).mkdir();//创建空的目录
        aCache = null;
    }

    /**
     * Rewrites the whole map to setting.txt. IO failures are only printed, so the file can fall
     * behind the in-memory map.
     */
    private void saveMapFile() {
        String filePath = getCommonDir() + File.separator + "setting.txt";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            properties.store(new FileOutputStream(file), "配置文件");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the constructor, so every new instance starts in the "none" folder whatever user
     * was bound before.
     */
    private void initMapFile() {
        properties = getMapFile();
        String cacheName;
        if (properties.getProperty(KEY_NONE) == null) {
            String name = String.valueOf(System.currentTimeMillis());
            properties.setProperty(KEY_NONE, name);
            saveMapFile();
            userCache = getCommonDir() + File.separator + name;
        } else {
            cacheName = properties.getProperty(KEY_NONE);
            userCache = getCommonDir() + File.separator + cacheName;
        }
        new File(userCache).mkdir();//创建空的目录
    }

    /**
     * A missing file is created empty, so load yields an empty map. On a read failure, whatever
     * was loaded so far is returned.
     */
    private Properties getMapFile() {
        String filePath = getCommonDir() + File.separator + "setting.txt";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * Computed once and then cached in a static. If the external directory cannot be created, it
     * falls back to getFilesDir()/TaoFriend. An existing directory is returned without a check.
     */
    private String getCommonDir() {
        if (TextUtils.isEmpty(commonCache)) {
            if (isSDCARDMounted()) {
                commonCache = Environment.getExternalStorageDirectory() + File.separator + folder.dirName;
            } else {
                commonCache = mContext.getFilesDir() + File.separator + folder.dirName;
            }

            File file = new File(commonCache);
            if (!file.exists()) {
                boolean created = file.mkdir();
                if (!created) {
                    commonCache = mContext.getFilesDir() + File.separator + folder.dirName;
                    file = new File(commonCache);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                }
            }
        }
        return commonCache;
    }

    public String getUserDir() {
        return userCache;
    }

    public ACache getCache() {
        if (aCache == null) {
            // Builds the cache inside the user folder current at first call; after userCache
            // changes, reset() and bindUserCache(key) null aCache.
            listFile = new File(userCache, folder.listName);
            // A failed mkdirs only records the missing storage permission to Bugtags when that
            // permission is absent. ACache.get is still called on the same path.
            if (!listFile.exists() && !listFile.mkdirs()) {
                //目录创建失败时检查存储权限，无权限则记录
                if (!SystemUtils.checkStoragePermission(mContext)){
                    Bugtags.setUserData("storagePermission","false");
                }
            }
            aCache = ACache.get(listFile);
        }
        return aCache;
    }

    public String getApkFolder() {
        // Records apkFile for clearCache. Parent creation makes sure the user folder exists before
        // the subfolder is made.
        apkFile = new File(userCache, folder.apkName);
        apkFile.getParentFile().mkdirs();
        if (!apkFile.exists()) {
            apkFile.mkdir();
        }
        return userCache + File.separator + folder.apkName;
    }

    public String getImagesFolder() {
        // Records imageFile for clearCache. It is created the same way as the apk folder.
        imageFile = new File(userCache, folder.iamgeName);
        imageFile.getParentFile().mkdirs();
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        return userCache + File.separator + folder.iamgeName;
    }

    public String getPickFolder() {
        // Records pickFile for clearCache. The returned string is built from userCache rather than
        // from the File.
        pickFile = new File(userCache, folder.pickName);
        pickFile.getParentFile().mkdirs();
        if (!pickFile.exists()) {
            pickFile.mkdir();
        }
        return userCache + File.separator + folder.pickName;
    }

    /**
     * Each folder field is still null until its getter has run since init, so folders never
     * requested are skipped. Each recorded folder that still exists is passed to
     * FileUtils.deleteAllFiles.
     */
    public void clearCache() {
        if (listFile != null && listFile.exists()) {
            FileUtils.deleteAllFiles(listFile);
        }
        if (apkFile != null && apkFile.exists()) {
            FileUtils.deleteAllFiles(apkFile);
        }
        if (imageFile != null && imageFile.exists()) {
            FileUtils.deleteAllFiles(imageFile);
        }
        if (pickFile != null && pickFile.exists()) {
            FileUtils.deleteAllFiles(pickFile);
        }
    }

}
