/*
 * Shows the current weather for a city. The view is inflated and Beijing is requested first. Later
 * String events of the form locat_<name> or locat2_<name> either change the shown place name or
 * fetch weather for that city. A response with code 0 goes to setData, which fills in the
 * temperature, date, condition icons and an advice line. The fragment listens on EventBus between
 * onCreateView and onDestroyView, and a sticky height event sizes the title bar.
 */
package cm.esplanet.walk.mainView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseFragment;
import cm.esplanet.walk.databinding.FragmentWeatherBinding;
import cm.esplanet.walk.entity.HightEntity;
import cm.esplanet.walk.entity.WeatherEntity;
import cm.esplanet.walk.http.ApiService;
import cm.esplanet.walk.utils.ScreenUtils;

import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天气
 */
public class WeatherFragment extends BaseFragment {
    private FragmentWeatherBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weather, container,false);
        // Registered here and unregistered in onDestroyView, so events reach only a live view.
        EventBus.getDefault().register(this);

        // The first request always uses a fixed city; a later locat2_ event replaces it with the
        // city carried in that event.
        getWeather("北京");
        initView();
        return binding.getRoot();
    }

    private void initView() {
        binding.weatherRel0.setOnClickListener(view ->{
            ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
            // Only a stored value of exactly 1 lets the tap post; a missing key reads as the
            // default 0 and the tap does nothing.
            boolean isLocat = (sharedPrefUtil.getInt("locat_permis", 0) == 1);
            if (isLocat){
                // This string also reaches this fragment's own String subscriber, but it contains
                // neither locat_ nor locat2_, so getLocation ignores it.
                EventBus.getDefault().post("location_perm");
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Every String posted on the bus arrives here on the main thread. For locat_Shanghai the split
     * gives [locat, Shanghai] and the label shows Shanghai; for locat2_Shanghai the weather is
     * fetched for Shanghai. Only the text between the first and second underscore is used, so a
     * name that holds its own underscore is cut short.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(String local){
        if (local.contains("locat_")){
            String[] split = local.split("_");
            binding.weatherText0.setText(split[1]);
        }
        if (local.contains("locat2_")){
            String[] split = local.split("_");
            getWeather(split[1]);
        }
    }
    /**
     * Sticky, so the latest height posted before register is delivered right after registration. A
     * positive height sets the title bar to that many pixels; zero or less falls back to the value
     * from ScreenUtils.getStatusBarHeight.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getHight(HightEntity entity){
        if(entity.getHight()>0){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, entity.getHight());
            binding.homesTitle.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getStatusBarHeight(getActivity()));
            binding.homesTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * The token stored under token_walk is sent with the city. The call is enqueued, so the result
     * arrives later through the callback rather than on return.
     */
    private void getWeather(String pos) {
        ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
        String token = sharedPrefUtil.getString("token_walk");
        RetrofitFactory.create(ApiService.class)
                .weather(token,pos)
                .enqueue(new DefaultCallback<WeatherEntity>() {

                    @Override
                    public void onStart(Call<WeatherEntity> call) {
                    }

                    @Override
                    public void onError(Call<WeatherEntity> call,HttpError error) {
                        cancelLoading();
                    }

                    @Override
                    public void onSuccess(Call<WeatherEntity> call, WeatherEntity weatherEntity) {
                        cancelLoading();

                        // Only code 0 updates the view; other codes and errors leave the values
                        // from the last good response on screen.
                        if (weatherEntity.getCode() == 0) {
                            setData(weatherEntity);
                        }
                    }
                });
    }

    private void setData(WeatherEntity entity) {
        binding. weatherText1.setText(entity.getData().getTemp() + "");//当前温度
        binding. weatherImg1.setImageResource(getImgIcon(entity.getData().getWeather()));//刷新天气状态图标
        binding. weatherImg0.setImageResource(getImgIconBackground(entity.getData().getWeather()));//刷新天气状态背景图标

        binding. weatherText6.setText(entity.getData().getDate() + " " + entity.getData().getWeather());//时间 + 天气状态
        // Cleared first so advice from an earlier response cannot remain, and so the empty check
        // below sees only this response's result.
        binding. weatherText7.setText("");
        // The loop does not stop at a match, so if several index entries contain the exercise
        // name, the detail of the last one is shown.
        for (int i = 0; i < entity.getData().getIndex().size(); i++) {
            if (entity.getData().getIndex().get(i).getIname().contains("运动指数")) {
                binding. weatherText7.setText(entity.getData().getIndex().get(i).getDetail());
            }
        }
        // With no exercise index in this city's data, the air quality advice is shown. The size
        // checks keep get(0) from throwing on empty lists.
        if (TextUtils.isEmpty(binding. weatherText7.getText().toString()) && entity.getData().getAqi().size() > 0 && entity.getData().getAqi().get(0).getAqiinfo().size() > 0) {//没有运动指数时显示空气质量建议
            binding. weatherText7.setText(entity.getData().getAqi().get(0).getAqiinfo().get(0).getMeasure());
        }
    }

    /**
     * Picks the foreground icon by substring in a fixed order, and the first key found wins. Text
     * containing wind maps to the wind icon even if it also mentions rain, and the combined
     * sunny-turning key is tested before plain sunny. When no key matches it returns 0, which
     * leaves the ImageView with no image.
     */
    private int getImgIcon(String key) {
        if (key.contains("风")) {
            return R.drawable.icon_weather_img7;
        } else if (key.contains("阴")) {
            return R.drawable.icon_weather_img9;
        } else if (key.contains("晴转")) {
            return R.drawable.icon_weather_img11;
        } else if (key.contains("多云")) {
            return R.drawable.icon_weather_img9;
        } else if (key.contains("晴")) {
            return R.drawable.icon_weather_img10;
        } else if (key.contains("雨")) {
            return R.drawable.icon_weather_img13;
        } else if (key.contains("雪")) {
            return R.drawable.icon_weather_img12;
        }
        return 0;
    }

    /**
     * Uses the same ordered substring test for the background. Wind, overcast, cloudy and sunny
     * all share one image, while rain and snow each have their own. When no key matches it returns
     * 0.
     */
    private int getImgIconBackground(String key) {
        if (key.contains("风")) {
            return R.drawable.icon_weather_img3;
        } else if (key.contains("阴")) {
            return R.drawable.icon_weather_img3;
        } else if (key.contains("多云")) {
            return R.drawable.icon_weather_img3;
        } else if (key.contains("晴")) {
            return R.drawable.icon_weather_img3;
        } else if (key.contains("雨")) {
            return R.drawable.icon_weather_img6;
        } else if (key.contains("雪")) {
            return R.drawable.icon_weather_img5;
        }
        return 0;
    }
}
