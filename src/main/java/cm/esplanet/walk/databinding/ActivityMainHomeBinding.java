/*
 * Holds the one view with an id in the main home layout, the bottom navigation bar, found once in
 * the constructor.
 */
package cm.esplanet.walk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;
import cm.esplanet.walk.utils.EasyNavBar;

/**
 * Binding of layout activity_main_home: its views with ids.
 */
public class ActivityMainHomeBinding extends StaticBinding {
    public final EasyNavBar navigationBar;

    public ActivityMainHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This field is null if the root view has no view with this id.
        navigationBar = root.findViewById(R.id.navigation_bar);
    }
}
