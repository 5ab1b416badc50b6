/*
 * Wraps an Android Dialog for subclasses that supply their own content view. A caller builds it
 * with a context, then calls addView with the view and a layout type. The type sets the content
 * size as a share of the screen. After that come showDialog and dismiss. Once addView has run, the
 * back, menu and home keys are consumed and the dialog is not cancelable, so it closes through
 * dismiss.
 */
package cm.esplanet.walk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cm.esplanet.walk.R;

public class BaseDialog {
    protected Dialog dialog;
    protected Context context;

    /**
     * Kept for subclasses to attach to their buttons; this class only stores it.
     */
    protected View.OnClickListener listener;


    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
    }


    /**
     * Example on a 1080 by 2340 pixel screen: type 1 gives content 756 pixels wide, type 92 gives
     * 864 by 1404, and an unlisted type such as 0 gives 972 wide with wrapped height.
     */
    public void addView(View view, int type) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window wraps the content, whose size is set below as a share of the screen.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A transparent window background lets the content view's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //不同的对话框使用不同的布局比例
        LinearLayout.LayoutParams layoutParams;
        if (type == 1) {
            layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.7f), LinearLayout.LayoutParams.WRAP_CONTENT);
        }else if (type == 6){
            layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.9f), (int) (metrics.heightPixels * 0.7f));
        }else if (type == 91){
            layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.8f), LinearLayout.LayoutParams.WRAP_CONTENT);
        }else if (type == 92){
            layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.8f), (int) (metrics.heightPixels * 0.6f));
        } else {
            layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        dialog.getWindow().setAttributes(params);

        dialog.addContentView(view, layoutParams);
        // Type 6, the tall layout, is the only type that opts out of closing on an outside touch.
        dialog.setCanceledOnTouchOutside(type != 6);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes these keys, so pressing back does not close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_HOME;
            }
        });

        dialog.setCancelable(false);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showDialog() {
        // Showing is skipped when the context is an activity that is finishing, because a dialog
        // cannot attach to a closing window.
        if (dialog != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


}
