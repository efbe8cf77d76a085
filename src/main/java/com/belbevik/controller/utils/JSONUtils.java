/*
 * Converts JSON text to and from model objects with one shared Gson instance, and reads values at
 * dotted key paths such as "data.list[0].name". Each filter method walks to the parent object of
 * the last segment with getUpperObject(), which calls filterObject(), and then reads that last
 * segment with an org.json opt* getter. Parse errors and missing paths are printed, not thrown,
 * and give null or the caller's default. A null key still throws, because trim() dereferences it.
 */
package com.belbevik.controller.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private static final String TAG = "JSONUtils";

    /**
     * Whole-valued Doubles are written as longs, so 3.0 becomes 3 while 2.5 stays 2.5. Null fields
     * are written out, and inner-class fields are left out.
     */
    private static final Gson gson = new GsonBuilder().
            registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type srcType, JsonSerializationContext context) {
                    if (src == src.longValue())
                        return new JsonPrimitive(src.longValue());
                    return new JsonPrimitive(src);
                }
            }).serializeNulls().disableInnerClassSerialization().create();

    /**
     * 对象转JSON字串
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Serializes the object and reads it back as the token's type, for example turning generic
     * maps into typed lists. Any failure returns null.
     */
    public static <T> T requestList(Object object, TypeToken<T> typeToken) {
        T listObject = null;
        try {
            listObject = gson.fromJson(gson.toJson(object), typeToken.getType());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return listObject;
    }

    /**
     * Parses the text, walks the key path with filterObject(), and deserializes the object found
     * there. A parse failure or a missing path leaves object null; the resulting exception is
     * caught, so the method returns null.
     */
    public static <T> T requestDetail(String jsonString, String key, Class<T> clazz) {
        Log.i(TAG, "requestDetail jsonString=" + jsonString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = filterObject(jsonObject, key);
        T queryObject = null;
        try {
            queryObject = gson.fromJson(object.toString(), clazz);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return queryObject;
    }

    /**
     * 取出key路径下的数组并转换为typeToken对应的类型
     *
     * @param jsonString
     * @param key
     * @param typeToken
     * @param <T>
     * @return
     */
    public static <T> T requestList(String jsonString, String key, TypeToken<T> typeToken) {
        // As with requestDetail, a bad text or a missing array reaches jsonArray.toString() inside
        // the try, and the method returns null.
        Log.i(TAG, "requestList jsonString=" + jsonString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JSONArray jsonArray = filterArray(jsonObject, key);
        T listObject = null;
        try {
            listObject = gson.fromJson(jsonArray.toString(), typeToken.getType());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return listObject;
    }

    /**
     * 过滤字符串
     */
    public static String filterString(JSONObject jsonObject, String key) {
        // For "data.user.name", the parent is the object at "data.user" and the field read is
        // "name". optString returns an empty string when that field is absent, but null when the
        // parent is missing.
        key = trim(key);
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return null;
        }
        return object.optString(keyName);
    }

    /**
     * A parse failure leaves jsonObject null, which makes getUpperObject return null, so the
     * method returns null.
     */
    public static String filterString(String jsonString, String key) {
        key = trim(key);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return null;
        }
        return object.optString(keyName);
    }

    /**
     * 过滤boolean
     */
    public static boolean filterBoolean(String jsonString, String key, boolean defaultValue) {
        // Falls back to defaultValue when the text does not parse, the parent path is missing, or
        // the field is absent or not a boolean.
        key = trim(key);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return defaultValue;
        }
        return object.optBoolean(keyName, defaultValue);
    }

    /**
     * 过滤boolean
     */
    public static boolean filterBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        // Same lookup as the String overload, starting from an already parsed object.
        key = trim(key);
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return defaultValue;
        }
        return object.optBoolean(keyName, defaultValue);
    }

    /**
     * 过滤int
     */
    public static int filterInt(String jsonString, String key, int defaultInt) {

        // Unlike the other filters, this one parses before trimming the key. optInt also coerces
        // numeric values, so 3.9 reads as 3.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        key = trim(key);
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return defaultInt;
        }
        return object.optInt(keyName, defaultInt);
    }

    /**
     * 过滤数组
     */
    public static JSONArray filterArray(JSONObject jsonObject, String key) {
        // Returns null when the parent is missing or the final field is not an array.
        key = trim(key);
        JSONObject object = getUpperObject(jsonObject, key);
        String keyName = getLastNodeName(key);
        if (object == null || TextUtils.isEmpty(keyName)) {
            return null;
        }
        return object.optJSONArray(keyName);
    }

    /**
     * 过滤Object
     */
    public static JSONObject filterObject(JSONObject jsonObject, String key) {
        // Follows a dotted path such as "a.b[2].c". An index node takes the element it names, and
        // a missing array gives null. Empty segments, and segments reached after a null, are
        // skipped, but they still count toward i.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // "a..b" splits into three nodes with an empty middle one.
        String[] nodes = key.split("\\.");

        JSONObject valueObject = jsonObject;
        int i = 0;
        for (String node : nodes) {
            if (valueObject == null || TextUtils.isEmpty(node)) {
                continue;
            }
            NodeType nodeType = nodeType(node);
            switch (nodeType) {
                case NORMAL: {
                    // optJSONObject gives null if the field is missing or is not an object, and
                    // every later node is then skipped.
                    valueObject = valueObject.optJSONObject(node);
                    break;
                }
                case ARRAYITEM: {
                    // Strips the "[n]" suffix to get the array field name, so "items[2]" reads
                    // field "items".
                    JSONArray jsonArray = valueObject.optJSONArray(node.replaceAll("\\[\\d+\\]", ""));
                    if (jsonArray != null) {
                        // The index is the digits between the last '[' and the closing ']'. An
                        // out-of-range index or a non-object element gives null.
                        valueObject = jsonArray.optJSONObject(Integer.parseInt(node.substring(node.lastIndexOf('[') + 1, node.length() - 1)));
                    } else {
                        valueObject = null;
                    }
                    break;
                }
                // An "items[]" node (ARRAY) makes the whole lookup return null.
                default:
                    return null;
            }
            i++;
        }
        // i counts only processed nodes. For "a..b" that is 2 of 3, so any skipped node makes the
        // result null.
        if (i == nodes.length) {
            return valueObject;
        } else {
            return null;
        }
    }

    /**
     * "items[3]" is ARRAYITEM, "items[]" is ARRAY, and anything else, including "items", is
     * NORMAL.
     */
    private static NodeType nodeType(String nodePath) {
        if (nodePath.matches(".*?\\[\\d+\\]$")) {
            return NodeType.ARRAYITEM;
        } else if (nodePath.matches(".*?\\[\\]$")) {
            return NodeType.ARRAY;
        } else {
            return NodeType.NORMAL;
        }
    }

    /**
     * Returns the object holding the last path segment. A key without a dot is read from the root
     * itself.
     */
    private static JSONObject getUpperObject(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.contains(".")) {
            return filterObject(jsonObject, key.substring(0, key.lastIndexOf(".")));
        } else {
            return jsonObject;
        }
    }

    /**
     * Removes at most one dot from each end, so "..a" becomes ".a".
     */
    private static String trim(String key) {
        if (key.startsWith(".")) {
            key = key.substring(1);
        }
        if (key.endsWith(".")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private static String getLastNodeName(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        if (key.contains(".")) {
            return key.substring(key.lastIndexOf(".") + 1);
        } else {
            return key;
        }
    }

    enum NodeType {
        /**
         * 普通
         */
        NORMAL,
        /**
         * 数组
         */
        ARRAY,
        /**
         * 数组项
         */
        ARRAYITEM
    }

    /**
     * Accepts only a JSON object text, with no surrounding whitespace: "{}" directly, or braces at
     * both ends plus a successful parse. Array text such as "[1]" returns false, and a null str
     * throws.
     */
    public static boolean isJSON(String str) {
        if ("{}".equals(str)) {
            return true;
        } else if (str.length() > 2 && str.charAt(0) == '{' && str.charAt(str.length() - 1) == '}') {
            try {
                new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }
}
