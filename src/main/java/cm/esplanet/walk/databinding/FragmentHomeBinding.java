/*
 * Holds the views of the fragment_home layout that carry ids, each found once by id in the root
 * view while the binding is built. They are a title view, a RelativeLayout, a LinearLayout, nine
 * text views and a progress bar. The fields are final, so a binding always refers to the views of
 * the root it was made with.
 */
package cm.esplanet.walk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;

/**
 * Binding of layout fragment_home: its views with ids.
 */
public class FragmentHomeBinding extends StaticBinding {
    /**
     * It is declared as View, not a subclass, so a view of any kind may carry this id in the
     * layout.
     */
    public final View homesTitle;
    public final RelativeLayout homesRel3;
    public final LinearLayout homesCardview;
    public final TextView homesText3;
    public final TextView homesText5;
    public final TextView homesText6;
    public final TextView homesText7;
    public final TextView homesText8;
    public final TextView homesText9;
    public final TextView homesText10;
    public final TextView homesText11;
    public final TextView homesText21;
    public final ProgressBar homesProgress;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Each lookup searches only inside this root. A missing id leaves its field null.
        super(bindingComponent, root);
        homesTitle = root.findViewById(R.id.homes_title);
        homesRel3 = root.findViewById(R.id.homes_rel3);
        homesCardview = root.findViewById(R.id.homes_cardview);
        homesText3 = root.findViewById(R.id.homes_text3);
        homesText5 = root.findViewById(R.id.homes_text5);
        homesText6 = root.findViewById(R.id.homes_text6);
        homesText7 = root.findViewById(R.id.homes_text7);
        homesText8 = root.findViewById(R.id.homes_text8);
        homesText9 = root.findViewById(R.id.homes_text9);
        homesText10 = root.findViewById(R.id.homes_text10);
        homesText11 = root.findViewById(R.id.homes_text11);
        homesText21 = root.findViewById(R.id.homes_text21);
        homesProgress = root.findViewById(R.id.homes_progress);
    }
}
