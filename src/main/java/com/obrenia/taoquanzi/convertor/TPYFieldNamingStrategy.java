/*
 * Maps a reflected field to a name; Convertor stores one through its setter.
 */
package com.obrenia.taoquanzi.convertor;

import java.lang.reflect.Field;

public interface TPYFieldNamingStrategy {
    String translateName(Field f);
}
