package com.cyratra.android.tblnative.blison;

import com.cyratra.android.utils.TBLLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared reflection helpers for both directions. Type adapters and ReflectionUtils are created
 * lazily, once per converter instance.
 */
public abstract  class BaseBlisonConverter {


    private boolean mShouldExcludeWithoutExposeFields;
    private static final String TAG = "BaseBlisonConverter";
    //Typeadapter for Java.*
    private HashMap<Type, TypeAdapters.BaseTypeAdapter> mTypeAdapters;
    //ReflectionUtils used to allocate instances of classes without a default constructor
    private ReflectionUtils mReflectionUtils;

    public BaseBlisonConverter(boolean shouldExcludeWithoutExposeFields) {
        mShouldExcludeWithoutExposeFields = shouldExcludeWithoutExposeFields;
    }

    /**
     * This checks if field of the serialize or deserialize flow is allowed to be serialized or deserialized.
     *
     * It checks if the field is {@link Expose} and also checks if its not {@link Modifier#TRANSIENT} modifier
     * @param field on which we would like to check if its allowed to be serialized or deserialized
     * @return true/false boolean value that determines if field is allowed or not
     */
    protected boolean fieldAllowedForSerializeOrDeserialize(Field field) {
        // The transient check comes first, so a transient field is excluded even when it carries
        // Expose.
        boolean isAllow = false;

        if (Modifier.isTransient(field.getModifiers())) {
            return false;
        }

        if (mShouldExcludeWithoutExposeFields) {
            if (field.getAnnotation(Expose.class) != null) {
                isAllow = true;
            }
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    /**
     * This function gets type and returning an object of that type.
     * First, it tries to create the object and the default constructor should be set by the developer,
     * if such a constructor is missing this call will return null
     * If it failed to create the object Blison try to see it that can create the object using Reflection
     * @param classType the type of the class we would like to create object of
     * @return the class instance
     */
    protected Object getClassInstanceWithAccessibilityByType(Type classType) {

        // Returns null when the class name cannot be resolved or no instance can be made. The
        // deserializer treats null as a type that might be a map.
        Class outerClass = null;
        try {
            Throwable throwable;
            try {
                //if the object have default constructor it will be called the object will be created
                //otherwise the constructor stays null
                outerClass = Class.forName(getClassName(classType));
                Constructor<?> aDefaultConstructor = null;
                try {
                    aDefaultConstructor = outerClass.getDeclaredConstructor();
                } catch (NoSuchMethodException e) {
                    TBLLogger.e(TAG, String.format("Default constructor is missing for classType - %s. exception - %s. please provide it for better work flow",classType, e));
                }
                if (aDefaultConstructor != null) {
                    // Accessibility is switched back to false after construction, so the
                    // Constructor object is left as it was found.
                    if (aDefaultConstructor.isAccessible()) {
                        return  aDefaultConstructor.newInstance();
                    } else {
                        aDefaultConstructor.setAccessible(true);
                        Object instance = aDefaultConstructor.newInstance();
                        aDefaultConstructor.setAccessible(false);
                        return instance;
                    }
                }
            } catch (Throwable e) {
                // Any failure here, including an exception from the constructor itself, falls
                // through to allocation without a constructor. If Class.forName failed, outerClass
                // stays null and the method returns null.
                throwable = e;
                TBLLogger.e(TAG, String.format("Failed creating class instance classType: %s, Can't find Constructor. exception - %s",classType, throwable));
            }

            // if no default constructor could be used, allocate the instance
            // without invoking a constructor
            initReflectionUtils();

            if (outerClass != null) {
                // No constructor runs for this instance, so field initializers are skipped and
                // fields keep their default values until filled.
                return mReflectionUtils.newUnsafeAllocator(outerClass);
            } else {
                TBLLogger.e(TAG, "outerClass is null");
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Unable to invoke no-args constructor for %s. exception - %s",classType,  e));
        }
        return null;
    }

    /**
     * Get all fields in class for deserialization
     * @param objectToReflect the object instance of class you would like to get all objects for
     * @return arrays of class field
     */
    protected Field[] getAllClassFields(Object objectToReflect){
        initReflectionUtils();

        return mReflectionUtils.getAllClassFields(objectToReflect);
    }

    /**
     * Returns a new empty list.
     */
    protected  <T> ArrayList<T> createListOfType(Class<T> classType){
        // The Class arguments only fix the generic types and are otherwise unused.
        return new ArrayList<T>();
    }

    protected <T, R> HashMap<T, R> createHashMapWithSpecificTypes(Class<T> keyType, Class<R> valueType) {
        return new HashMap<T, R>();
    }

    /**
     * This function is returning the correct typeAdapter of the class that gets as the method attribute
     * @param classType the type of the class we would like to get typeadapter for
     * @return typeadapter - the matching typeadapter
     */
    protected TypeAdapters.BaseTypeAdapter getTypeAdapter(Class<?> classType) {
        // Built on the first lookup and reused for the lifetime of this converter.
        if (mTypeAdapters == null) {
            initTypeAdapters();
        }

        // The lookup uses the exact Class key, so a subclass of an adapted type gets no adapter
        // and null is returned.
        if (!mTypeAdapters.containsKey(classType)) {
            return null;
        }

        return mTypeAdapters.get(classType);
    }

    //init all type adapters, new type adapter should be added to this function
    private void initTypeAdapters() {
        mTypeAdapters = TypeAdapters.init();
    }

    //get class name of specific class
    private String getClassName(Type classType) {
        // Type.toString() of a plain class is "class com.a.Foo"; dropping the 6 characters of
        // "class " gives "com.a.Foo" for Class.forName. A parameterized type such as
        // "java.util.HashMap<...>" or an "interface ..." string is not stripped, so forName fails
        // for it.
        String newClassName = classType.toString();
        if (classType.toString().startsWith("class ")) {
            newClassName = classType.toString().substring(6);
        }
        return newClassName;
    }

    private void initReflectionUtils() {
        if (mReflectionUtils == null) {
            mReflectionUtils = new ReflectionUtils();
        }
    }
}
