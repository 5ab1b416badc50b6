/*
 * Holds the views of the fragment_weather layout that carry ids, each found once by id when the
 * binding is built. They are a title view, a RelativeLayout, two images and four text views.
 */
package cm.esplanet.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;

/**
 * Binding of layout fragment_weather: its views with ids.
 */
public class FragmentWeatherBinding extends StaticBinding {
    /**
     * This uses the same id, homes_title, as FragmentHomeBinding. The lookup searches only inside
     * this binding's root, so the two layouts do not get each other's view.
     */
    public final View homesTitle;
    public final RelativeLayout weatherRel0;
    public final ImageView weatherImg0;
    public final ImageView weatherImg1;
    public final TextView weatherText0;
    public final TextView weatherText1;
    public final TextView weatherText6;
    public final TextView weatherText7;

    public FragmentWeatherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        homesTitle = root.findViewById(R.id.homes_title);
        weatherRel0 = root.findViewById(R.id.weather_rel0);
        weatherImg0 = root.findViewById(R.id.weather_img0);
        weatherImg1 = root.findViewById(R.id.weather_img1);
        weatherText0 = root.findViewById(R.id.weather_text0);
        weatherText1 = root.findViewById(R.id.weather_text1);
        weatherText6 = root.findViewById(R.id.weather_text6);
        weatherText7 = root.findViewById(R.id.weather_text7);
    }
}
