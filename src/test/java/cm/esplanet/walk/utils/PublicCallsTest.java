/*
 * Checks small UI helpers on a plain FragmentActivity: how BaseDialog sizes an added view by its
 * type code, that it consumes the back key and that it stays hidden when its activity is
 * finishing; how ClicksSpans paints its text; that EasyNavGlide.showGif puts a GIF drawable into
 * an image view; and that BlankFragment inflates a FrameLayout as its view.
 */
package cm.esplanet.walk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cm.esplanet.walk.AppTest;
import cm.esplanet.walk.R;
import cm.esplanet.walk.mainView.BlankFragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicCallsTest extends AppTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void baseDialogIsSizedByTypeConsumesKeysAndSkipsAFinishingActivity() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View narrow = new View(activity);
        BaseDialog dialog = new BaseDialog(activity);
        dialog.addView(narrow, 1);
        // Type 1 sets the width to 70 % of the screen width, cut to an int: a 1080-pixel screen
        // would give 756.
        assertEquals((int) (metrics.widthPixels * 0.7f), narrow.getLayoutParams().width);
        dialog.showDialog();
        // True from dispatchKeyEvent means the back key was consumed, so the dialog is still
        // showing afterwards.
        assertTrue(dialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        View tall = new View(activity);
        BaseDialog late = new BaseDialog(activity);
        late.addView(tall, 92);
        // Type 92 sets the height instead, to 60 % of the screen height: a 2000-pixel screen would
        // give 1200.
        assertEquals((int) (metrics.heightPixels * 0.6f), tall.getLayoutParams().height);
        activity.finish();
        // Once the activity is finishing, showDialog shows nothing.
        late.showDialog();
        assertFalse(late.isShowing());
    }

    @Test
    public void clicksSpansDrawBoldOrangeWithoutUnderline() {
        TextPaint paint = new TextPaint();
        new ClicksSpans().updateDrawState(paint);
        assertEquals(Color.parseColor("#F48337"), paint.getColor());
        assertFalse(paint.isUnderlineText());
        assertSame(Typeface.defaultFromStyle(Typeface.BOLD), paint.getTypeface());
    }

    @Test
    public void showGifLoadsTheGifIntoTheImage() {
        ImageView image = new ImageView(activity);
        // Glide waits for the target view to have a size before loading, so the image is given a
        // fixed 10 by 10 layout.
        activity.setContentView(image, new ViewGroup.LayoutParams(10, 10));
        EasyNavGlide.showGif(activity, image, R.raw.gif_placeholder);
        // The load finishes asynchronously, hence the wait instead of an immediate check.
        waitFor(() -> image.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void blankFragmentInflatesItsLayout() {
        BlankFragment blank = new BlankFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, blank).commitNow();
        assertTrue(blank.getView() instanceof FrameLayout);
    }
}
