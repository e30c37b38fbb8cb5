/*
 * Eagerly created singleton that opens the QR scanner screen and passes a scanned string on to
 * registered observers. setData must store the value before notifyDataChange sends it to each
 * observer.
 */
package com.obrenia.taoquanzi.manager;

import android.content.Context;
import android.content.Intent;

import com.obrenia.taoquanzi.manager.action.DataSubject;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.zxing.ActivityQRScanner;

import java.util.ArrayList;

public class QRCodeManager implements DataSubject<String> {
    private static QRCodeManager instance = new QRCodeManager();
    public String url;
    /**
     * Observers in registration order; registration skips null and duplicate listeners, and
     * removing an unregistered listener changes nothing.
     */
    private ArrayList<Observer<String>> observers = new ArrayList<Observer<String>>();

    private QRCodeManager(){

    }
    public static QRCodeManager getInstance(){
        return instance;
    }


    /**
     * open the qrcode scanner page
     */
    public void startQRScanner(Context context){
        Intent intent = new Intent();
        intent.setClass(context, ActivityQRScanner.class);
        context.startActivity(intent);
    }

    @Override
    public void registerDataObserver(Observer<String> listener) {
        if(!observers.contains(listener)&&listener!=null){
            observers.add(listener);
        }
    }

    @Override
    public void unRegisterDataObserver(Observer<String> listener) {
        if(observers.contains(listener)&&listener!=null){
            observers.remove(listener);
        }
    }

    @Override
    public void notifyDataChange() {
        // Nothing is sent while url is null, and the same url is sent again on every call because
        // setData is the only method that changes it.
        if(url!=null&&!observers.isEmpty()){
            for(Observer<String> listener : observers){
                listener.onUpdate(url);
            }
        }
    }

    public void setData(String data){
        this.url = data;
    }
}
