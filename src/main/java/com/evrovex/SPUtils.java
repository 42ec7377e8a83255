/*
 * Wraps one private SharedPreferences file named by FILE_NAME. The methods without a Context
 * parameter reach that file through the static UnityApplication.mInstance, so they depend on
 * UnityApplication.onCreate having run. put chooses the typed editor call from the runtime class
 * of the value and writes through SharedPreferencesCompat, which prefers asynchronous apply and
 * falls back to synchronous commit. The getters return their default when the key is missing or an
 * exception occurs. Doubles are stored as strings and parsed back.
 */
package com.evrovex;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "campus_simulator";

    public static void put(String key, Object object) {

        // A null key is stored under the empty string and a null value becomes an empty string.
        // For example, after put(k, null), getInt(k) hits a ClassCastException inside its try and
        // returns 0.
        if (key == null) {
            key = "";
        }

        if (object == null) {
            object = "";
        }
        SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Double and any other type not listed fall through to toString. For example, put(k, 2.5)
        // stores the string 2.5, which getString or getDouble can read back.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        // Writes through the compat helper so that apply is used when it is available.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的String数据
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 获取保存的String数据
     */
    public static String getString(String key, String defaultObject) {
        try {
            SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            return sp.getString(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultObject;
    }

    public static boolean getBoolean(String key, boolean defaultObject) {

        try {
            SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            return sp.getBoolean(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultObject;
    }

    public static long getLong(String key) {

        try {
            SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            return sp.getLong(key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    public static int getInt(String key) {

        try {
            SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void putDouble(String key, double value) {
        // value + "" uses Double.toString form: 0.1 becomes 0.1 and 1e10 becomes 1.0E10, and
        // Double.parseDouble in getDouble accepts both.
        put(key, value + "");
    }

    public static double getDouble(String key) {
        double result = 0;
        try {
            // A missing key gives 0, which parses to 0.0. A non-numeric stored string throws
            // NumberFormatException, which is caught, and result stays 0.
            String s = getString(key, "0");
            result = Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 移除key对应的值
     */
    public static void remove(String key) {
        try {
            SharedPreferences sp = UnityApplication.mInstance.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        // clear, contains and getAll open the file through the passed context and have no
        // try/catch, so their exceptions reach the caller.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     * 
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     * 
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Under the SharedPreferences contract, the returned map must not be modified.
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     * 
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used. Editor.apply exists from API level
         * 9, so on current platforms this is non-null.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // Reflection failures are swallowed and fall through to commit(), which writes
            // synchronously on the calling thread.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
