/*
 * Holds the views of the fragment_mine layout that carry ids, each found once by id in the root
 * view when the binding is built. They are one image, four mineText views, seven mineClick text
 * views and a Switch.
 */
package cm.esplanet.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;

/**
 * Binding of layout fragment_mine: its views with ids.
 */
public class FragmentMineBinding extends StaticBinding {
    public final ImageView mineImg3;
    public final TextView mineText1;
    public final TextView mineText2;
    public final TextView mineText3;
    public final TextView mineText4;
    public final TextView mineClick1;
    public final TextView mineClick2;
    public final TextView mineClick3;
    public final TextView mineClick4;
    public final TextView mineClick5;
    public final TextView mineClick6;
    public final TextView mineClick7;
    public final Switch mineSwitch;

    public FragmentMineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        mineImg3 = root.findViewById(R.id.mine_img3);
        mineText1 = root.findViewById(R.id.mine_text1);
        mineText2 = root.findViewById(R.id.mine_text2);
        mineText3 = root.findViewById(R.id.mine_text3);
        mineText4 = root.findViewById(R.id.mine_text4);
        mineClick1 = root.findViewById(R.id.mine_click1);
        mineClick2 = root.findViewById(R.id.mine_click2);
        mineClick3 = root.findViewById(R.id.mine_click3);
        mineClick4 = root.findViewById(R.id.mine_click4);
        mineClick5 = root.findViewById(R.id.mine_click5);
        mineClick6 = root.findViewById(R.id.mine_click6);
        mineClick7 = root.findViewById(R.id.mine_click7);
        // findViewById's result is cast to android.widget.Switch at this assignment. If the view
        // with this id is of another type, construction fails with a ClassCastException.
        mineSwitch = root.findViewById(R.id.mine_switch);
    }
}
