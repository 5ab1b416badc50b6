/*
 * Fragment that only inflates the fragment_blank layout, without attaching it to the container,
 * and keeps no state or behaviour of its own.
 */
package cm.esplanet.walk.mainView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cm.esplanet.walk.R;

public class BlankFragment extends Fragment {


    public BlankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
