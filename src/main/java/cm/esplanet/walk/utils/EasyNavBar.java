/*
 * Builds the page area and the tab row in the constructor, takes its settings through chained
 * setters, and makes the tabs in build. Every setter must therefore run before build. build adds
 * all page fragments at once into the page area; select then shows one and hides the rest, so
 * fragments stay attached while the tabs change. selected holds the current tab, which lets a tap
 * tell a reselect from a new selection.
 */
package cm.esplanet.walk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Bottom navigation bar: a page area above a row of tabs, each an icon over a text. The pages are
 * fragments shown one at a time; a tap asks the OnTabClickListener first and switches the page
 * unless the listener returns true.
 */
public class EasyNavBar extends LinearLayout {
    /**
     * Each method returns true when the tap is fully handled, which stops the page switch.
     * onTabReSelectEvent is called instead of onTabSelectEvent when the tapped tab is already
     * selected.
     */
    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    private final FrameLayout pages;
    private final LinearLayout tabs;
    private String[] titleItems;
    private List<Fragment> fragmentList;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private int normalTextColor;
    private int selectTextColor;
    private int tabTextSize;
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    /**
     * Stays -1 until build selects tab 0, so no tap counts as a reselect before then.
     */
    private int selected = -1;

    public EasyNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        // Fragment transactions use this generated id as the container for the pages.
        pages.setId(generateViewId());
        // Height 0 with weight 1 lets the pages fill whatever height the tab row leaves.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the bar unchanged, which keeps the chain going.
     */
    public EasyNavBar defaultSetting() {
        return this;
    }

    /**
     * The length of titleItems sets the number of tabs. fragmentList and both icon arrays need at
     * least that many entries, or build or select fails with an index error.
     */
    public EasyNavBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavBar normalIconItems(int[] icons) {
        normalIconItems = icons;
        return this;
    }

    public EasyNavBar selectIconItems(int[] icons) {
        selectIconItems = icons;
        return this;
    }

    /**
     * Only the plain mode 0, icon over text, is drawn.
     */
    public EasyNavBar mode(int mode) {
        return this;
    }

    /**
     * @param sp text size of the tab titles
     */
    public EasyNavBar tabTextSize(int sp) {
        tabTextSize = sp;
        return this;
    }

    /**
     * Pages are switched by the tabs alone, so swiping never changes them.
     */
    public EasyNavBar canScroll(boolean canScroll) {
        return this;
    }

    public EasyNavBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavBar setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    /**
     * Makes the tabs, adds every page and shows the first.
     */
    public EasyNavBar build() {
        // One transaction adds every page, and it is committed before select so that show and hide
        // find the fragments attached.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < titleItems.length; i++) {
            // Copied to a final local so the click lambda captures this tab's index, not the
            // changing loop variable.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // 24dp is converted to pixels for the icon's width and height; on a screen with
            // density 3 that is 72 pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            tab.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            // The size is in sp, so the value given to tabTextSize scales with the user's font
            // setting.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            tab.addView(text);
            tab.setOnClickListener(v -> {
                // With no listener the tap always switches. Otherwise the listener's answer
                // decides, and a tap on the current tab goes to the reselect method.
                boolean handled = onTabClickListener != null && (position == selected
                        ? onTabClickListener.onTabReSelectEvent(v, position)
                        : onTabClickListener.onTabSelectEvent(v, position));
                if (!handled) {
                    select(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Fragments are added in tab order, so tab i shows fragmentList.get(i).
            transaction.add(pages.getId(), fragmentList.get(i));
        }
        // commitNow runs the adds at once, before select hides all pages but the first.
        transaction.commitNow();
        // The first tab is shown without asking the listener.
        select(0);
        return this;
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // build laid out each child as a vertical LinearLayout with the icon at index 0 and
            // the text at index 1. Child i lines up with title, icons and fragment i.
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == position ? selectIconItems[i] : normalIconItems[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? selectTextColor : normalTextColor);
            if (i == position) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        // commitNow makes the page change take effect before select returns.
        transaction.commitNow();
        // Recorded after the commit, so the next tap on this tab counts as a reselect.
        selected = position;
    }
}
