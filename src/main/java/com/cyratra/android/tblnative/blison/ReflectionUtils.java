package com.cyratra.android.tblnative.blison;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers: the instance fields of a class and its superclasses, and allocation of an
 * instance without running a constructor.
 */
public class ReflectionUtils {

    /**
     * @return the object's instance fields, its own class first, or null for a null object
     */
    public Field[] getAllClassFields(Object objectToReflect) {
        if (objectToReflect == null) {
            return null;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = objectToReflect.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Allocates an instance of the class through sun.misc.Unsafe, so no constructor runs.
     */
    public Object newUnsafeAllocator(Class<?> classType) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
        return allocateInstance.invoke(theUnsafe.get(null), classType);
    }
}
