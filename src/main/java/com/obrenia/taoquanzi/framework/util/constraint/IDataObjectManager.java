/*
 * Declares ways to get a Class or create an instance from a tag object, a Class, or a class name.
 */
package com.obrenia.taoquanzi.framework.util.constraint;

public interface IDataObjectManager {
    <T> Class<T> getClassType(T tag) throws ClassNotFoundException;
    Class getClassType(String className) throws ClassNotFoundException;
    <T> T getClassInstance(T tag) throws ClassNotFoundException;
    <T> T getClassInstance(Class<T> clazz);
    Object getClassInstance(String className) throws ClassNotFoundException;
}
