/*
 * Holds the views of the activity_step layout, each looked up once by id in the root view when the
 * binding is made. The fields are final and set in the constructor, so callers read them directly.
 * A field is null if the inflated layout has no view with that id.
 */
package cm.esplanet.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;

/**
 * Binding of layout activity_step: its views with ids.
 */
public class ActivityStepBinding extends StaticBinding {
    public final TextView stepBack;
    public final TextView stepSet;
    public final ImageView stepSubtract1;
    public final ImageView stepAdd1;
    public final ImageView stepSubtract2;
    public final ImageView stepAdd2;
    public final ImageView stepSubtract3;
    public final ImageView stepAdd3;
    public final TextView stepText1;
    public final TextView stepText4;
    public final TextView stepText7;

    public ActivityStepBinding(DataBindingComponent bindingComponent, View root) {
        // The base constructor runs first and tags the root with this binding, so the binding is
        // tied to its view before the lookups.
        super(bindingComponent, root);
        stepBack = root.findViewById(R.id.step_back);
        stepSet = root.findViewById(R.id.step_set);
        stepSubtract1 = root.findViewById(R.id.step_subtract1);
        stepAdd1 = root.findViewById(R.id.step_add1);
        stepSubtract2 = root.findViewById(R.id.step_subtract2);
        stepAdd2 = root.findViewById(R.id.step_add2);
        stepSubtract3 = root.findViewById(R.id.step_subtract3);
        stepAdd3 = root.findViewById(R.id.step_add3);
        stepText1 = root.findViewById(R.id.step_text1);
        stepText4 = root.findViewById(R.id.step_text4);
        stepText7 = root.findViewById(R.id.step_text7);
    }
}
