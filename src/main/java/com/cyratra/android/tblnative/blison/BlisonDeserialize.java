package com.cyratra.android.tblnative.blison;

import android.text.TextUtils;

import com.cyratra.android.utils.TBLLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Failures are logged and reported as null results rather than thrown to the caller.
 */
public class BlisonDeserialize extends BaseBlisonConverter  {

    private static final String TAG = "BlisonDeserialize";
    /**
     * Created on the first registration; null means no callbacks are registered.
     */
    private HashMap<Type, OnDeserializeConverterCallback> mCustomAdapters;


    public BlisonDeserialize(boolean shouldExcludeWithoutExposeFields) {
        super(shouldExcludeWithoutExposeFields);
    }

    /**
     * Convert json string data into object.
     * This function accept either JSONArray or JSONObject and fire the correct de-serialize flow (json array or json object)
     * @param json json string
     * @param classType class type
     * @param <T> class type that we deserialized it to
     * @return the de-serialized data with correct type
     */
    public <T> T fromJson(String json, Type classType) {
        try {
            if (json == null){
                return null;
            }
            // A leading '[' selects the array path, which requires classType to be a
            // ParameterizedType such as ArrayList<Foo>; otherwise the result is null.
            if (json.trim().startsWith("[")) {
                    return (T) convertFromJson(new JSONArray(json), classType);
            }

            return (T) convertFromJson(new JSONObject(json), classType);
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("Failed to convert json to class type = %s, exception = %s", classType.toString(), e.getLocalizedMessage()));
            return null;
        }
    }


    /**
     * Same as the string variant of 'fromJson', for callers that already hold a json object,
     * so the json string -> json object conversion step is skipped.
     * @param json json object
     * @param classType class type that we de-serialized
     * @param <T> class type
     * @return the de-serialized object, or null
     */
    public <T> T fromJson(JSONObject json, Type classType) {
        // No try block here, because convertFromJson catches its own exceptions.
        if (json == null){
            return null;
        }
        return  (T) convertFromJson(json, classType);
    }

    /**
     * This function used on order to register new custom adapter
     * @param type type of class
     * @param callback the callback executed when the event occured
     */
    public void registerTypeAdapter(Type type, OnDeserializeConverterCallback callback) {
        // Registering the same type again replaces the earlier callback.
        if (mCustomAdapters == null) {
            mCustomAdapters = new HashMap<>();
        }
        mCustomAdapters.put(type, callback);
    }

    /**
     * This function is the main json-object to object function this convert deserialize json object into POJO object
     * @param jsonObj source json object
     * @param classType class type that we deserialized it to
     * @return de-serialized POJO object
     */
    private Object convertFromJson(JSONObject jsonObj, Type classType) {
        try {
            Object classInstance = getClassInstanceWithAccessibilityByType(classType);
            // A null instance means the type could not be resolved or instantiated, for example a
            // parameterized map type. The only fallback tried is a HashMap.
            if (classInstance == null) {
                return handleIfMap(classType, jsonObj);
            }
            // One failing key discards the whole object; no partially filled instance is returned.
            if (!successDeserializeJSONObjectToField(jsonObj, classInstance)){
                return null;
            }

            //check if we have custom adapter for the specific classType if exist - call to his callback
            handleCustomAdapterDeserialization(jsonObj, classType, classInstance);
            // The custom callback runs after the reflective fill, so it can overwrite or complete
            // fields.
            return classInstance;
        } catch (Exception ex) {
            TBLLogger.e(TAG, String.format("de-Serializing data= %s failed with exception= %s", jsonObj.toString(), ex.getLocalizedMessage()));
        }

        return null;
    }

    /**
     * This function is used for case where we would like to deserialize the json to POJO objects array
     * we call specially to the 'convertArrayList' flow and return the result arrayList
     * @param jsonArray  source json array
     * @param classType type of the class we will deserialize it to (get the innerList's class to get the correct JsonAdapter)
     * @return list of the objects that the JSON contained
     */
    private Object convertFromJson(JSONArray jsonArray, Type classType) {
        try {
            // The element type is the first type argument, so ArrayList<Foo> gives Foo.
            return convertArrayList(jsonArray, (ParameterizedType) classType);
        } catch (Exception e) {
            TBLLogger.e(TAG, String.format("de-Serializing data= %s failed with exception= %s", jsonArray.toString(), e.getLocalizedMessage()));
        }
        return null;
    }
    /**
     * This function responsible to convert JSONObject into class object,
     * it goes over all class objects fields - try to fetch the correspond field from jsonObject 'jsonObjectIterator' object,
     * then try to save the json field data into the POJO class object field data
     * @param jsonObjectIterator the source json data in JSONObject format
     * @param objectToReflect the object instance of class that we will restore data to (actually in this method our serialization is over)
     * @return true if the de-serialization flow succeeded, otherwise return false
     */
    private boolean successDeserializeJSONObjectToField(JSONObject jsonObjectIterator, Object objectToReflect) {
        Iterator<String> keys = jsonObjectIterator.keys();
        while (keys.hasNext()) {
            Field[] fields = getAllClassFields(objectToReflect);
            if (fields == null){
                continue;
            }
            // Keys that match no allowed field are ignored, unless the target is a Map.
            String jsonObjKey = keys.next();

            try {
                Field matchingField = findFieldBySerializedNameOrFieldName(fields, jsonObjKey);
                if (matchingField != null) { // matching field has been found
                    makeAttemptsToDeserializeWithDifferentObjectsTypes(jsonObjectIterator, objectToReflect, jsonObjKey, matchingField);
                    // handle Map case
                } else if (objectToReflect instanceof Map) {
                    // getString coerces any value to text, so nested objects and numbers are
                    // stored in the map as their JSON strings.
                    String value = jsonObjectIterator.getString(jsonObjKey);
                    ((Map) objectToReflect).put(jsonObjKey, value);
                }
            } catch (Exception nsfe) {
                TBLLogger.e(TAG, "Failed parsing " + jsonObjKey);
                return false;
            }

        }

        return true;
    }

    /**
     * Static attempts to save data into class field, if one of these attempts succeeded the B.V.D. 'break' from any possible next attempt
     * @param jsonObjectIterator json data source data
     * @param objectToReflect the object instance of class that we will restore data to (actually in this method our serialization is over)
     * @param jsonObjKey json key by when can get the json object data
     * @param matchingField the matching field where we try to set json object data
     * @throws JSONException
     */
    private void makeAttemptsToDeserializeWithDifferentObjectsTypes(JSONObject jsonObjectIterator, Object objectToReflect, String jsonObjKey, Field matchingField) throws JSONException {
        //primitive field case E.g. long, Long, String etc..
        if (succeededSaveAsPrimitive(matchingField, jsonObjKey, objectToReflect, jsonObjectIterator))
            return;

        // The string form is only used to detect '[' or '{'. Attempt order is adapter, then list,
        // then nested object. A value that matches none of these leaves the field unset.
        String jsonValue = jsonObjectIterator.getString(jsonObjKey);
        Type fieldGenericType = matchingField.getGenericType();

        //handle arrayList fields case
        if (succeededSaveAsArrayList(matchingField, fieldGenericType, jsonValue, objectToReflect)) {
            return;
        }

        //handle custom class object we have '{' as prefix, it mean that its another custom object, currently not as arrayList
        if (jsonValue.trim().startsWith("{")) {
            // The field's generic type becomes the target type of the nested conversion.
            Object innerObject = fromJson(jsonObjectIterator.getJSONObject(jsonObjKey), fieldGenericType);
            setDataToClassObject(matchingField, objectToReflect,  innerObject );
        }
    }

    /**
     * this checks if we succeeded to fit the jsonValue into arrayList of POJO object
     * @param matchingField the field we will set the data into (list field)
     * @param fieldGenericType the generic type for the arrayList (for example for ArrayList<NativeAsset> the generic type will be NativeAsset type)
     * @param jsonValue the json value as string
     * @param objectToReflect the object instance of class that we will insert list of objects to
     * @return return true if success, otherwise return false
     */
    private boolean succeededSaveAsArrayList(Field matchingField, Type fieldGenericType, String jsonValue, Object objectToReflect) {
        // Array List case,
        // best way to determine is type is list is to verify the first char to be '['
        if (jsonValue.trim().startsWith("[")) {
            try {
                // A raw List field is not a ParameterizedType, so this cast throws, the exception
                // is caught, and the field stays unset.
                Object list = convertArrayList(new JSONArray(jsonValue), (ParameterizedType) fieldGenericType);
                setDataToClassObject(matchingField, objectToReflect, list );
                return true;
            } catch (Exception e) {
                TBLLogger.e(TAG, "Failed to parse value to JSONArray error message " + e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * This function responsible to convert data from json array to ArrayList of objects
     * @param jsonArray json string to convert it to arrayList
     * @param parameterizedType this parameter contains the necessary information in order
     *                           to know which type (e.g. class of java.object) this list should save
     * @return ArrayList along with its data from json param
     */
    private ArrayList convertArrayList(JSONArray jsonArray, ParameterizedType parameterizedType) throws JSONException {
        Type[] types = parameterizedType.getActualTypeArguments();
        Type type = types[0];
        // createListOfType ignores its argument, so the element type only matters for fromJson
        // below.
        ArrayList list = createListOfType(type.getClass());

        for (int i = 0; i < jsonArray.length(); i++) {
            // Every element must be a JSON object, or getJSONObject throws to the caller. Elements
            // that convert to null are dropped, so [{ok},{bad}] gives a list of size 1.
            Object convert = fromJson(jsonArray.getJSONObject(i), type);
            if (convert == null) {
                continue;
            }
            list.add(convert);
        }
        return list;
    }

    /**
     * Check if the current class has a custom adapter and if so call to callback function.
     * @param jsonObj relevant json string
     * @param classType of the class for which we call to onDeserialize
     * @param classInstance the object instance
     */
    private void handleCustomAdapterDeserialization(JSONObject jsonObj, Type classType, Object classInstance) {
        if (mCustomAdapters != null) {
            // Matches only by exact Type equality with the registered key.
            if (mCustomAdapters.containsKey(classType)) {
                OnDeserializeConverterCallback onSerializeConverterCallback = mCustomAdapters.get(classType);
                if (onSerializeConverterCallback != null)
                    onSerializeConverterCallback.onDeserialize(jsonObj, classInstance);
            }
        }
    }

    /**
     * This function findFieldBySerializedNameOrFieldName get annotation serialized name or fieldName and  compare to jsonFieldKey
     * if found there's match
     * @param fields list of class object fields (this function go over in this list)
     * @param jsonFieldKey the key that have been used for extract value field from jsonObject
     * @return the matching field, otherwise return null
     */
    private Field findFieldBySerializedNameOrFieldName(Field[] fields, String jsonFieldKey) {
        for (Field localField : fields) {
            if (localField == null){
                continue;
            }
            // The first allowed match in field order wins when two fields could match the same
            // key.
            if (fieldAllowedForSerializeOrDeserialize(localField) &&
                    isKeyAndFieldAreAMatch(localField, jsonFieldKey))
            { return localField; }
        }
        return null;
    }


    /**
     * This function takes json key and field and check if we found mach, for that we check:
     * 1. see if field\class variable contain 'SerializedName' annotation,
     * if true we use his value for finding matching json key
     * 2. if no 'SerializedName' we check if json key equal to field name
     *
     * @param field variable, that we will compare for this variable serialized name - name manipulation with json key
     *              field variable can be either : class instance variable/field, class object or json map key:value
     * @param key   - key variable, candidate from json complex data type - Collection/Map
     * @return true if json key match to this field variable, otherwise return false
     */
    private boolean isKeyAndFieldAreAMatch(Field field, String key) {

        SerializedName serializedName = field.getAnnotation(SerializedName.class);


        // When the SerializedName value does not match, the Java field name is still tried, so
        // both names are accepted as keys.
        if (serializedName != null && serializedName.value().equals(key))
            return true;

        if (TextUtils.isEmpty(field.getName()))
            return false;

        return field.getName().equals(key);
    }

    /**
     * This function handleIfMap convert the object to be HashMap if its possible (if matching for keys and values exist)
     */
    private Object handleIfMap(Type classType, JSONObject jsonObj) throws Exception {

        // Only types that HashMap can be assigned to are eligible (Map, HashMap, Object and the
        // like).
        if (JsonTypes.getRawType(classType).isAssignableFrom(HashMap.class)) {
            JsonTypes.ParameterizedTypeImpl parameterizedType = (JsonTypes.ParameterizedTypeImpl) JsonTypes.canonicalize(classType);
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            // Key and value instances are built only to learn their runtime classes. If either
            // cannot be built, the whole map is null.
            Object hashMapInnerArgumentKeyTypeInstance = getClassInstanceWithAccessibilityByType(actualTypeArguments[0]);
            Object hashMapInnerArgumentValueTypeInstance = getClassInstanceWithAccessibilityByType(actualTypeArguments[1]);

            if (hashMapInnerArgumentKeyTypeInstance == null || hashMapInnerArgumentValueTypeInstance == null){
                return null;
            }
            Class<?> valueClass = hashMapInnerArgumentValueTypeInstance.getClass();
            HashMap hashMap = createHashMapWithSpecificTypes(hashMapInnerArgumentKeyTypeInstance.getClass(), valueClass);

            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // first check if we have primitive case for the map first
                Object value = parseJsonValueByTypeAdapter(valueClass, key, jsonObj);

                // if we didn't parsed any value by typeadapter, try to parse object
                if (value != null) {
                    hashMap.put(key, value);
                } else {
                    //the map value can be a custom object.
                    Object valueObject = fromJson(jsonObj.getJSONObject(key), valueClass);
                    if (valueObject != null) {
                        hashMap.put(key, valueObject);
                    } else {
                        return null;
                    }
                }
            }
            return hashMap;
        }
        return null;
    }

    /**
     * This function called the parseJsonValueByTypeAdapter in order to extract the json object data into the correct item type (e.g. long, Long, string etc..)
     * @param fieldToReflect the matching field where we need to save data into (e.g. POJO object long field)
     * @param jsonObjectKey the json object key
     * @param jsonObjectIterator the json object data source
     * @return true if success, otherwise return false
     */
    private boolean succeededSaveAsPrimitive(Field fieldToReflect, String jsonObjectKey, Object objectToReflect, JSONObject jsonObjectIterator) {
        Object toObject = parseJsonValueByTypeAdapter(fieldToReflect.getType(), jsonObjectKey, jsonObjectIterator);
        // A null result sends the caller on to the list and nested-object paths.
        if (toObject == null) {
            return false;
        }

        return setDataToClassObject(fieldToReflect, objectToReflect, toObject);

    }

    /**
     * This function parseJsonValueByTypeAdapter extract from jsonObject the current item by field type through the correct typeadapter
     * @param fieldType the field type that we would like to extract the json item to (e.g String, long etc..)
     * @param jsonObjectKey the json object key
     * @param jsonObjectIterator the json object data source
     * @return the object representing the extracted item, it's the caller responsibility to cast it to the correct primitive type
     */
    private Object parseJsonValueByTypeAdapter(Class<?> fieldType, String jsonObjectKey, JSONObject jsonObjectIterator) {
        // A null key or source counts as "not primitive".
        if (jsonObjectKey == null || jsonObjectIterator == null)
            return null;

        // check if there's any type adapter, in order to work with the relevant extract function
        TypeAdapters.BaseTypeAdapter typeAdapter = getTypeAdapter(fieldType);

        if (typeAdapter == null) {
            return null;
        }

        // if so, extract them them
        return typeAdapter.extractData(jsonObjectKey, jsonObjectIterator);

    }


    /**
     * This function conclude the save a field objectToReflect into his source object instance
     * @param fieldToReflect field that we would like to save the data to
     * @param objectToReflect the source class object instance
     * @param valueToSet the object we would like to save into the fieldToReflect
     * @return true if success, otherwise retuns false
     */
    private static boolean setDataToClassObject(Field fieldToReflect, Object objectToReflect, Object valueToSet) {

        try {
            // Accessibility is restored after the set, so the Field is left as it was found.
            if (fieldToReflect.isAccessible()) {
                fieldToReflect.set(objectToReflect, valueToSet);
            } else {
                fieldToReflect.setAccessible(true);
                fieldToReflect.set(objectToReflect, valueToSet );
                fieldToReflect.setAccessible(false);
            }
        } catch (Exception ex) {
            TBLLogger.e(TAG, "Failed to set data to class object");
            return false;
        }
        return true;
    }

    /**
     * Callback along the deserialization flow, receives the original jsonObj and the target (de-serialized) instance.
     * Registered callbacks are kept in mCustomAdapters by type.
     */
    public interface OnDeserializeConverterCallback {
        /**
         * Receives the same JSONObject that was used for the reflective fill, after that fill has
         * finished.
         */
        void onDeserialize(JSONObject fromObj, Object toObject);

    }
}
