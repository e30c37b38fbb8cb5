/*
 * Maps the integer codes 0 and 1 for detail text to a create or update type; valueOf(int) returns
 * null for any other code.
 */
package com.obrenia.taoquanzi.enums;

/**
 * 详情文字 对应的类型
 */
public enum DetailType {

    /**
     * 创建详情
     */
    TYPE_CREATE(0),
    /**
     * 更新详情
     */
    TYPE_UPDATE(1);

    DetailType(int value) {
        this.value = value;
    }

    private int value;

    public static DetailType valueOf(int value) {
        switch (value) {
            case 0:
                return TYPE_CREATE;
            case 1:
                return TYPE_UPDATE;
        }
        return null;
    }

    public int value() {
        return value;
    }

}
