package com.obrenia.taoquanzi.http.mode.response;

import java.io.Serializable;

/**
 * Reply envelope for one object: {"data": ...}.
 */
public class Res<T> implements Serializable {

    public T data;

    public T getData() {
        return data;
    }
}
