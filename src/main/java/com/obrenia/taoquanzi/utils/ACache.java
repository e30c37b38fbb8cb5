/*
 * Stores Serializable objects on disk, one file per key, named by the key's hash code inside a
 * cache directory. get returns one shared instance per absolute directory path; put writes with
 * Java serialisation, getAsObject reads back, and remove deletes the file.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key的对象序列化后存成目录下的一个文件，同一目录只有一个实例
 */
public class ACache {
    /**
     * Accessed only inside the synchronized block in get, so two threads asking for the same
     * directory receive the same instance.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
    private final File cacheDir;

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        return get(new File(ctx.getCacheDir(), cacheName));
    }

    public static ACache get(File cacheDir) {
        synchronized (mInstanceMap) {
            String path = cacheDir.getAbsolutePath();
            ACache cache = mInstanceMap.get(path);
            if (cache == null) {
                cache = new ACache(cacheDir);
                mInstanceMap.put(path, cache);
            }
            return cache;
        }
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Recreates the directory on each call, so writes still work if it was deleted after
     * construction; for key "a" the file name is its hashCode, 97.
     */
    private File newFile(String key) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存对象，value为null时删除该key
     */
    public void put(String key, Serializable value) {
        // A null value removes the key instead of writing, so a later getAsObject returns null.
        if (value == null) {
            remove(key);
            return;
        }
        File file = newFile(key);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(value);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the partly written file, so a later read finds no entry
            // rather than broken data.
            file.delete();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取对象，没有或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // Any read or deserialisation error returns null, the same as a missing key.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取对象，没有时返回defaultValue
     */
    public <T> T getAsObject(String key, T defaultValue) {
        Object obj = getAsObject(key);
        if (obj == null) {
            return defaultValue;
        }
        // The cast is unchecked, so a stored object of another type fails only where the caller
        // uses the result.
        return (T) obj;
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return newFile(key).delete();
    }
}
