package cm.esplanet.walk.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Requests the read and write storage permissions from a ComponentActivity through its
 * ActivityResultRegistry. The launcher is registered on demand under a fixed key and released
 * after its one result. OnGranted is the only callback, so a denial produces no call.
 */
public class RequestPermissions {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnGranted {
        void granted();
    }

    /**
     * Runs granted at once when storage may be written, else asks for it and runs granted once
     * every storage permission is given.
     */
    public static void getPermissions_storage(ComponentActivity activity, OnGranted callback) {
        if (ContextCompat.checkSelfPermission(activity, STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            callback.granted();
            return;
        }
        // A one-element array lets the result lambda reach the launcher, which is assigned only
        // after register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("storage_permission",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Unregistered on the first result, so a later call can register the same key
                    // again.
                    launcher[0].unregister();
                    // The callback runs only when the result is non-empty and no permission was
                    // denied; on any denial nothing happens.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.granted();
                    }
                });
        launcher[0].launch(STORAGE);
    }
}
