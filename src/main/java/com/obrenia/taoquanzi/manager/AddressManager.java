/*
 * Lazy singleton that keeps the default consignee address in memory and in an ACache store named
 * "address". init must run first, because the constructor builds the cache from the context it
 * sets. Calling init again drops the instance, so the next getInstance rebuilds it with the new
 * context.
 */
package com.obrenia.taoquanzi.manager;

import android.content.Context;

import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.utils.ACache;

public class AddressManager {
    private static AddressManager instance;

    private static Context mContext;
    private final String KEY = "address_receive";
    private ACache aCache;
    private ConsigneeAddress address = null;

    public static void init(Context context) {
        AddressManager.mContext = context;
        instance = null;
    }

    private AddressManager() {
        aCache = ACache.get(mContext,"address");
    }

    public static AddressManager getInstance() {

        if (instance == null) {
            synchronized (AddressManager.class) {
                if (instance == null) {
                    instance = new AddressManager();
                }
            }
        }

        return instance;
    }


    public ConsigneeAddress getDefaultAddress() {
        // Loaded from disk only while the in-memory copy is null, so a missing entry is read again
        // on every call.
        if (address == null) {
            address = (ConsigneeAddress) aCache.getAsObject(KEY);
        }
        return address;
    }

    public void setDefaultAddress(ConsigneeAddress address) {
        this.address = address;
        aCache.put(KEY, address);
    }


}
