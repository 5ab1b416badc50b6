/*
 * Stand-in for ZXToastUtil of the demo.smart.access.xutlis utils (not served by any registry).
 */
package demo.smart.access.xutlis.util;

import android.widget.Toast;

public final class ZXToastUtil {
    private ZXToastUtil() {
    }

    public static void showToast(String msg) {
        Toast.makeText(ZXApp.get(), msg, Toast.LENGTH_SHORT).show();
    }
}
