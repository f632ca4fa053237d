/*
 * Wraps Java reflection so that checked exceptions are printed or logged and turned into a null or
 * false result. The short overloads pass isPublic as true, which means public lookup and no
 * setAccessible call. Passing false switches to members declared on the class itself and makes
 * them accessible before use. The setFieldValue overload that takes a Class and a name is the one
 * that throws ReflectException instead.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

    public static Class forName(String className) {
        try {
            // Uses the caller's class loader. A missing class is logged and returned as null, so
            // callers must check for null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
            return null;
        }
    }

    public static Field getField(Class cls, String name) {
        // Public lookup, which also finds inherited public fields.
        return getField(cls, name, true);
    }

    public static Method getMethod(Class cls, String name, Class... parameterTypes) {
        return getMethod(cls, name, true, parameterTypes);
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        // isPublic is true here, so a non-public method is not made accessible and fails with
        // IllegalAccessException, which turns into null.
        return invokeMethod(target, method, true, args);
    }

    public static Object newInstance(Class cls) {
        // Needs an accessible no-argument constructor. A null class or a failed instantiation
        // gives null.
        if (cls != null) {
            try {
                return cls.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    // isPublic selects public lookup; otherwise declared members are used
    public static Field getField(Class cls, String name, boolean isPublic) {
        // With isPublic false, getDeclaredField sees fields of any access level but only on this
        // class, not on superclasses. A null class or empty name returns null without any lookup.
        if (cls != null && !TextUtils.isEmpty(name)) {
            try {
                return isPublic ? cls.getField(name) : cls.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class cls, String name, boolean isPublic, Class... parameterTypes) {
        if (cls != null && !TextUtils.isEmpty(name)) {
            try {
                // Same public and declared split as getField, with parameterTypes choosing the
                // overload.
                return isPublic ? cls.getMethod(name, parameterTypes) : cls.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, Method method, boolean isPublic, Object... args) {
        // A null result can mean the method returned null, was void, or failed. Exceptions thrown
        // inside the method arrive wrapped in InvocationTargetException and are only printed. A
        // non-null target is required, even for static methods.
        if (target != null && method != null) {
            try {
                if (!isPublic && !method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setFieldValue(Field field, Object target, Object value) {
        return setFieldValue(field, target, true, value);
    }

    public static boolean setFieldValue(Class cls, String name, Object target, boolean isPublic, Object value) throws ReflectException {
        // Never returns false. It either returns true or throws a ReflectException, with different
        // messages for a failed lookup and a failed set.
        Field field = getField(cls, name, isPublic);
        if (field == null) {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[0], 116));
        }
        if (setFieldValue(field, target, isPublic, value)) {
            return true;
        }
        throw new ReflectException(HexDecryptUtils.decrypt(new byte[0], 217));
    }

    public static boolean setFieldValue(Field field, Object target, boolean isPublic, Object value) {
        // Requires a non-null target even for static fields. It returns false on null input or
        // IllegalAccessException, while unchecked errors from set, such as a value of the wrong
        // type, propagate.
        if (field != null && target != null) {
            try {
                if (!isPublic && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
