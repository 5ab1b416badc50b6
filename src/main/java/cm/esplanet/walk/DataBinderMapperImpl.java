/*
 * Turns a layout id and the view inflated from that layout into a binding object that holds the
 * layout's views with ids. The androidx mapper that DataBindingUtil loads adds this mapper, so a
 * lookup by layout id reaches getDataBinder here. Each of the six layouts maps to its own
 * StaticBinding subclass, and any other id gives null. The lookups for several roots, for tags and
 * for BR names answer nothing.
 */
package cm.esplanet.walk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cm.esplanet.walk.databinding.ActivityMainHomeBinding;
import cm.esplanet.walk.databinding.ActivityStepBinding;
import cm.esplanet.walk.databinding.ActivityWebViewBinding;
import cm.esplanet.walk.databinding.FragmentHomeBinding;
import cm.esplanet.walk.databinding.FragmentMineBinding;
import cm.esplanet.walk.databinding.FragmentWeatherBinding;

/**
 * Maps the app's layouts to their binding classes, as the data binding compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The R layout constants let the switch pick the binding. The view passed must be the root
        // inflated from that same layout, because each binding looks up its own view ids inside
        // it.
        switch (layoutId) {
            case R.layout.activity_main_home:
                return new ActivityMainHomeBinding(component, view);
            case R.layout.activity_step:
                return new ActivityStepBinding(component, view);
            case R.layout.activity_web_view:
                return new ActivityWebViewBinding(component, view);
            case R.layout.fragment_home:
                return new FragmentHomeBinding(component, view);
            case R.layout.fragment_mine:
                return new FragmentMineBinding(component, view);
            case R.layout.fragment_weather:
                return new FragmentWeatherBinding(component, view);
            default:
                // Null tells the caller that no binding is known for this layout id.
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An array of roots maps to no binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Resource ids are never 0, so any tag gets the answer that no layout is known.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // The layouts declare no variables, so there are no BR ids to name.
        return null;
    }
}
