/*
 * Stand-in for ZXSharedPrefUtil of the demo.smart.access.xutlis utils (not served by any
 * registry): the app's one SharedPreferences file.
 */
package demo.smart.access.xutlis.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ZXSharedPrefUtil {
    private final SharedPreferences prefs = ZXApp.get().getSharedPreferences("zx_prefs", Context.MODE_PRIVATE);

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
