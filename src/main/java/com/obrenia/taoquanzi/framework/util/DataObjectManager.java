/*
 * Singleton that finds classes in one static list shared by all callers and builds objects with
 * their no-argument constructors. Lookup by object takes the first listed class the object is an
 * instance of; lookup by name takes the last listed class whose getName equals the given name.
 * Every registry lookup that matches nothing throws ClassNotFoundException. When construction
 * fails with InstantiationException or IllegalAccessException, the stack trace is printed and null
 * is returned.
 */
package com.obrenia.taoquanzi.framework.util;

import com.obrenia.taoquanzi.framework.util.constraint.IDataObjectManager;

import java.util.ArrayList;
import java.util.List;

public class DataObjectManager implements IDataObjectManager {
    /**
     * List order decides the match when an object fits several listed classes.
     */
    private static final List<Class> classes = new ArrayList<Class>();
    private static final IDataObjectManager instance = new DataObjectManager();

    private DataObjectManager() {
    }

    /**
     * Return the instance of this singleton.
     *
     * @return The instance.
     */
    public static IDataObjectManager getInstance() {
        return instance;
    }

    /**
     * If a superclass is listed before a subclass, an object of the subclass yields the
     * superclass.
     */
    @Override
    public <T> Class<T> getClassType(T obj) throws ClassNotFoundException {
        Class<T> cl = null;
        for (Class cz : classes) {
            if (cz.isInstance(obj)) {
                cl = cz;
                break;
            }
        }
        if (cl == null)
            throw new ClassNotFoundException("Cannot find the Class for obj");
        return cl;
    }

    /**
     * Matches like getClassType(T) and returns a new object of the matched class, not the object
     * passed in.
     */
    @Override
    public <T> T getClassInstance(T obj) throws ClassNotFoundException {
        Class<T> cl = null;
        T ob = null;
        for (Class cz : classes) {
            if (cz.isInstance(obj)) {
                cl = cz;
                break;
            }
        }
        if (cl == null)
            throw new ClassNotFoundException("Cannot find the Class for obj");
        try {
            // Needs an accessible no-argument constructor; if the class cannot be built, ob stays
            // null and null is returned.
            ob = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ob;
    }

    /**
     * Builds from the given class directly without checking the registry list, and returns null
     * when construction fails.
     */
    @Override
    public <T> T getClassInstance(Class<T> cl) {
        try {
            return cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares full binary names from getName, such as a.b.Outer$Inner for nested classes.
     */
    @Override
    public Object getClassInstance(String clsName) throws ClassNotFoundException {
        Class cl = null;
        Object ob = null;
        // No break, so when two listed classes share a name the later one wins.
        for (Class cz : classes) {
            if (cz.getName().equals(clsName)) {
                cl = cz;
            }
        }
        if (cl == null)
            throw new ClassNotFoundException("Cannot find the Class for obj");
        try {
            ob = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ob;
    }

    /**
     * Same last-match name lookup as getClassInstance(String), but returns the class without
     * building an object.
     */
    @Override
    public Class getClassType(String clsName) throws ClassNotFoundException {
        Class cl = null;
        for (Class cz : classes) {
            if (cz.getName().equals(clsName)) {
                cl = cz;
            }
        }
        if (cl == null)
            throw new ClassNotFoundException("Cannot find the Class for obj");
        return cl;
    }
}
