package com.cyratra.android.tblnative.blison;

import android.text.TextUtils;

import com.cyratra.android.utils.TBLLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lists become JSON arrays, maps use the org.json Map constructor, and other objects are reflected
 * field by field.
 */
public class BlisonSerialize extends BaseBlisonConverter {

    private static final String TAG = "BlisonSerialize";

    public BlisonSerialize(boolean shouldExcludeWithoutExposeFields) {
        super(shouldExcludeWithoutExposeFields);
    }

    /**
     * Generates a string representation for an object.
     * Note:- make sure to check for null.
     *
     * @param src -  Generates a string representation for the specified object.
     * @return serialize string
     */
    public String toJson(Object src) {

        JSONObject jsonObject = new JSONObject();
        // Maps are checked before lists. The Map and List branches return directly, so an empty
        // list gives "[]" rather than null.
        if (src instanceof Map) {
            //serialize map
            return serializeFromMap(src);

        } else if (src instanceof List) {
            //serialize array list
            return serializeFromArrayList(src);

        } else {
            // serialize object
            Field[] fields = getAllClassFields(src);
            if (fields != null) {
                for (Field localField : fields) {
                    // Compiler-generated fields, such as an inner class's reference to its
                    // enclosing instance, are not written.
                    if (!localField.isSynthetic()) {
                        serializeFieldToJSONObject(jsonObject, localField, src);
                    }
                }
            }
        }

        // An object with no written fields (empty, or all excluded or null) yields null instead of
        // "{}".
        String serializedStr = jsonObject.length() == 0 ? null : jsonObject.toString();
        if (serializedStr == null) {
            TBLLogger.e(TAG, "Failed to serialize, returning null");

        } else {
            TBLLogger.d(TAG, String.format("Serialize succeeded, returning response: %s", serializedStr));
        }

        return serializedStr;
    }

    /**
     * This function serializeFromMap(from '@link Map' to JavaObject and then to json object) basically
     * serialize from map which is complex data type, to json objets
     *
     * @param src to serialize from
     * @return serialize string
     */
    private String serializeFromMap(Object src) {
        //this function should support map, cause we serialize first into json object
        try {
            // we assume that map - key type = string
            @SuppressWarnings("unchecked")
            Map<String, ?> map = (Map) src;
            // Map values are wrapped by JSONObject itself and are not passed through this
            // serializer's field reflection.
            JSONObject jsonObject = new JSONObject(map);

            return jsonObject.toString();
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Serializing class= %s failed with exception= %s", src.getClass(), e.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * This function serializeFromArrayList (from list data type to json string) basically
     * serialize from arrayList which is complex data type, to json string
     *
     * @param src to serialize from
     * @return serialize string
     */
    private String serializeFromArrayList(Object src) {
        try {
            List objectsList = ((List) src);
            Iterator iterator = objectsList.iterator();
            JSONArray jsonArray = new JSONArray();
            while (iterator.hasNext()) {
                Object data = iterator.next();
                // Strings, numbers and booleans are put as they are.
                if (data != null && getTypeAdapter(data.getClass()) != null) {
                    jsonArray.put(data);
                    continue;
                }
                String serializeObject = toJson(data);
                // Elements that serialize to null or empty are dropped, so the array can be
                // shorter than the list. A nested list is put as an array.
                if (!TextUtils.isEmpty(serializeObject)) {
                    jsonArray.put(new JSONTokener(serializeObject).nextValue());
                }

            }
            return jsonArray.toString();

        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Serializing class= %s failed with exception= %s", src.getClass(), e.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * this function receives field and based on field we will search for his value at the src object,
     * and set this value to be the value of the field with the current json key that we add to the json object
     *
     * @param jsonObject json that we want to save all of the data to
     * @param localField field we should get  his value from source object
     * @param src        the source object
     */
    private void serializeFieldToJSONObject(JSONObject jsonObject, Field localField, Object src) {
        try {
            TBLLogger.d(TAG, String.format("Current field to deserialize: %s", localField.getName()));
            // Excluded fields are skipped before their value is read. Exceptions are caught per
            // field, so one bad field does not stop the others.
            if (!fieldAllowedForSerializeOrDeserialize(localField)) {
                return;
            }
            makeAttemptsToSerializeWithDifferentObjectsTypes(jsonObject, localField, src);
        } catch (Throwable e) {
            TBLLogger.e(TAG, String.format("Serializing class= %s failed with exception= %s", src.getClass(), e.getLocalizedMessage()));
        }
    }

    /**
     * Static attempts to save json object data into class object field, if one of these attempts succeeded the B.V.D. 'break' from any possible next attempt
     *
     * @param localField field we should get  his value from source object
     * @param jsonObject json that we want to save all of the data to
     * @param src        the source object
     */
    private void makeAttemptsToSerializeWithDifferentObjectsTypes(JSONObject jsonObject, Field localField, Object src) {
        try {
            String fieldName = findFieldNameBySerializedNameOrField(localField);
            // An empty SerializedName value makes the field be skipped entirely.
            if (TextUtils.isEmpty(fieldName)) {
                return;
            }

            Object fieldSrc = getFieldValueSource(localField, src);

            // attempt 1
            if (succeededSaveAsPrimitive(fieldName, localField, fieldSrc, jsonObject)) {
                return;
            }
            // attempt 2
            if (succeededSaveAsList(localField, fieldSrc, fieldName, jsonObject)) {
                return;
            }
            // attempt 3
            // it's a custom object, use the converter recursively
            String serializeObject = toJson(fieldSrc);
            // A nested object that yields null or empty leaves its key out of the output. A list
            // held by a field of another type is put as an array.
            if (!TextUtils.isEmpty(serializeObject)) {
                setDataToJSONObject(jsonObject, fieldName, new JSONTokener(serializeObject).nextValue());
            }

        } catch (Exception ex) {
            TBLLogger.e(TAG, String.format("Serializing class= %s failed with exception= %s", src.getClass(), ex.getLocalizedMessage()));

        }

    }

    /**
     * this method set accessibility state and get the reference source for a local class object,
     * we need to extract from this object the source field
     *
     * @param fieldSrc   reference object from this object we want to extract the relevant field src
     * @param localField field we should get  his value from src object field
     * @return field src object
     */
    private Object getFieldValueSource(Field localField, Object fieldSrc) throws IllegalAccessException {
        Object localObjField;
        // get the field source, especially when the src is at the root level and he isn't part of some bigger object
        if (localField.isAccessible()) {
            localObjField = localField.get(fieldSrc);
        } else {
            localField.setAccessible(true);
            localObjField = localField.get(fieldSrc);
            localField.setAccessible(false);
        }
        return localObjField;
    }

    /**
     * This function check if this object is primitive of form: Long,Boolean,String etc..
     * basically its check if we have for this type responding typeadapter,
     * typeadapter required cause we handle there specific serialization for primitive types
     *
     * @param fieldName  name of a field
     * @param localField object fetch from class field
     * @param src        json data source
     * @param jsonObject json object for save information to
     * @return true if we have object and it was saved otherwise false
     */
    private boolean succeededSaveAsPrimitive(String fieldName, Field localField, Object src, JSONObject jsonObject) {

        // The decision uses the declared field type, not the runtime class of the value.
        Class classType = localField.getType();
        TypeAdapters.BaseTypeAdapter typeAdapter = getTypeAdapter(classType);
        if (typeAdapter == null) {
            return false;
        }

        // The value is put as-is. The only false result comes from put throwing, for example on a
        // NaN or infinite Double.
        return setDataToJSONObject(jsonObject, fieldName, src);
    }

    /**
     * This function check if this object is either List or ArrayList.
     * In addition we check specially list and arrayList serialization,
     *
     * @param localField     the class field
     * @param localObjField  object fetched from class field
     * @param fieldName      name of a field
     * @param jsonSerialized json object for save information to
     * @return true if we have object and it was saved otherwise false
     */
    public boolean succeededSaveAsList(Field localField, Object localObjField, String fieldName, JSONObject jsonSerialized) {
        try {
            Class classType = localField.getType();
            // Only fields declared exactly as List or ArrayList use this path; a LinkedList or
            // Collection field falls through to recursion, which writes a list as an array.
            if (classType.equals(List.class) || classType.equals(ArrayList.class)) {
                List localObjFieldList = (List) localObjField;
                Iterator iterator = localObjFieldList.iterator();
                JSONArray jsonArr = new JSONArray();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    if (obj != null && getTypeAdapter(obj.getClass()) != null) {
                        jsonArr.put(obj);
                        continue;
                    }
                    String nestedData = toJson(obj);
                    if (!TextUtils.isEmpty(nestedData)) {
                        jsonArr.put(new JSONTokener(nestedData).nextValue());
                    }
                }
                // The key is written even when no element serialized, giving an empty array.
                setDataToJSONObject(jsonSerialized, fieldName, jsonArr);
                return true;
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Failed to save as a list with error message %s", e.getLocalizedMessage()));
        }
        return false;
    }


    /**
     * Puts the value under the given key in the json object.
     *
     * @param jsonObject the json object to save the data to
     * @param objKey     the key (field name or serialized name)
     * @param valueToSet should be the same type of object (if its arrayList should be arrayList object type etc..)
     * @return true if the value was put, otherwise false
     */
    private static boolean setDataToJSONObject(JSONObject jsonObject, String objKey, Object valueToSet) {
        try {
            jsonObject.put(objKey, valueToSet);
            return true;
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Failed to set data to jsonObject, data with key - %s, Exception= %s", objKey, e.getLocalizedMessage()));
        }
        return false;
    }

    /**
     * This function findFieldNameBySerializedNameOrField check if this field contain annotation of 'SerializedName'
     * if so we will use his value instead of the fieldName for save it
     *
     * @param localField field that contains the serializedName annotation (and we want to fetch his value in order to save it with this name instead of the field name)
     * @return name for save the current field data (the name is either fieldName or serializedName changed value)
     */
    private String findFieldNameBySerializedNameOrField(Field localField) {
        SerializedName serializedNameAnnotation = localField.getAnnotation(SerializedName.class);
        String fieldObject;

        if (serializedNameAnnotation != null) {

            // An empty value is returned unchanged, and the caller then skips the field.
            fieldObject = serializedNameAnnotation.value();

        } else {
            fieldObject = localField.getName();
        }
        return fieldObject;
    }
}
