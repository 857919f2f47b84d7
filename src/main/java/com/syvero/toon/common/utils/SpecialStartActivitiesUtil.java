/*
 * Creates an instance of a class, preferring a same-package subclass named with the "BJ" prefix
 * when one exists.
 */
package com.syvero.toon.common.utils;

/**
 * 按当前版本取对象：同包下有版本前缀 BJ 的子类时用它，否则用该类本身
 */
public class SpecialStartActivitiesUtil {
    private static final String VERSION_PREFIX = "BJ";
    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public Object getCurrentVersionObj(Class<?> cls) {
        Class<?> target = cls;
        try {
            // For a class Foo in package p, this loads p.BJFoo; if it is not found, target stays
            // Foo.
            target = Class.forName(cls.getPackage().getName() + "." + VERSION_PREFIX + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            // 当前版本没有自己的实现
        }
        try {
            return target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Returns null when the chosen class has no accessible no-arg constructor or its
            // creation fails.
            return null;
        }
    }
}
