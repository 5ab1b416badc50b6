/*
 * Hosts the app's three bottom tabs (exercise, weather, mine) and does the device-side work they
 * show: counting steps, finding the location, asking for permissions and downloading updates.
 * Results go out as EventBus strings with a prefix, such as "step_", "steTime_", "locat_" and
 * "locat2_". Step sensors are registered in onResume only while the "isLogin_walk" flag is set,
 * and unregistered in onPause. Each sensor event stores the cumulative counter in initStepNum and
 * calls getStepData, which works out today's steps from a baseline kept in shared preferences. The
 * baseline is written once a nonzero counter reading exists and is cleared on the first call made
 * on a later calendar day.
 */
package cm.esplanet.walk.mainView;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseActivity;
import cm.esplanet.walk.databinding.ActivityMainHomeBinding;
import cm.esplanet.walk.entity.HightEntity;
import cm.esplanet.walk.entity.IsLoginsEntity;
import cm.esplanet.walk.entity.LoginsEntity;
import cm.esplanet.walk.http.ApiService;
import cm.esplanet.walk.utils.EasyNavBar;
import cm.esplanet.walk.utils.HProgressDialogUtils;
import cm.esplanet.walk.utils.RequestPermissions;
import cm.esplanet.walk.utils.StatusBarUtilView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mobstat.StatService;
import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.FileUtils;

import demo.smart.access.xutlis.util.ZXScreenUtil;
import demo.smart.access.xutlis.util.ZXSharedPrefUtil;
import demo.smart.access.xutlis.util.ZXToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeActivity extends BaseActivity {
    private EasyNavBar easyNavigationBar;
    private ActivityMainHomeBinding binding;

    /**
     * tabText, normalIcon, checkedIcon and fragments are parallel by index: 0 is the exercise tab,
     * 1 is weather and 2 is mine. The tab click handler below depends on positions 0 and 1 keeping
     * that meaning.
     */
    private String[] tabText = {"运动", "天气", "我的"};//底部的tab名称
    //存放对应tab正常和选中时图片
    private int normalIcon[] = {R.drawable.icon_home_img1_d, R.drawable.icon_home_img2_d, R.drawable.icon_home_img3_d};
    private int checkedIcon[] = {R.drawable.icon_home_img1_c, R.drawable.icon_home_img2_c, R.drawable.icon_home_img3_c};

    //fragment存放的集合
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Persistent store shared by every method here, holding the keys isLogin_walk, token_walk,
     * initStep1, step1time, step_num, step_reboot, step_permis and locat_permis.
     */
    private ZXSharedPrefUtil sharedPrefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(MainHomeActivity.this, R.layout.activity_main_home);
        sharedPrefUtil = new ZXSharedPrefUtil();

        // The request is asynchronous, so isLogin_walk may change after onResume has already read
        // it.
        getCodes();
        //添加Fragment
        fragments.add(new HomeFragment());
        fragments.add(new WeatherFragment());
        fragments.add(new MineFragment());

        // Both privacy calls run here, before initLocations can construct any AMapLocationClient.
        AMapLocationClient.updatePrivacyShow(MainHomeActivity.this, true, true);
        AMapLocationClient.updatePrivacyAgree(MainHomeActivity.this, true);
        //底部导航
        easyNavigationBar = binding.navigationBar.defaultSetting();
        easyNavigationBar.titleItems(tabText)//文字
                .fragmentList(fragments)
                .normalTextColor(Color.parseColor("#818181"))
                .selectTextColor(Color.parseColor("#3778FC"))
                .normalIconItems(normalIcon).selectIconItems(checkedIcon)
                .mode(0).tabTextSize(11)
                .canScroll(false)
                .fragmentManager(getSupportFragmentManager()).setOnTabClickListener(new EasyNavBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // Tab 0 recomputes the step count on each selection. Tab 1 asks for
                        // location only while locat_permis is 0; it becomes 1 after a denial in
                        // onRequestPermissionsResult, which stops repeated prompts.
                        if (position == 0) {//每次点击一次扫描一次
                            getStepData();
                        }
                        if (position == 1 && sharedPrefUtil.getInt("locat_permis", 0) == 0) {
                            locationPermission();
                        }
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                }).build();

        // initSensor has to run before EventBus registration and onResume, because a sticky
        // IsLoginsEntity delivered on registration calls onResume, and that uses mSensorManager
        // and mListener.
        initSensor();
        EventBus.getDefault().register(this);
        // This is a direct call, not a post. On a first launch no sensor event has arrived yet, so
        // initStepNum is 0 and the call only sets waitInit, which defers the baseline to the first
        // nonzero counter reading.
        onEvent("initstep_");

        StatService.setAuthorizedState(MainHomeActivity.this, true);
        StatService.start(MainHomeActivity.this);// 百度统计开始统计
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Builds a fresh client on every call and destroys the previous one first, so repeated calls
     * from tab clicks or granted permissions don't leave several clients running. The options ask
     * for one high-accuracy fix with an address and no cached result.
     */
    private void initLocations() {
        //初始化定位
        try {
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            Log.e("---->locat", "address:" + amapLocation.getAddress() + ", getCity:" + amapLocation.getCity() + ", getProvince:" + amapLocation.getProvince() + ", getDistrict:" + amapLocation.getDistrict());
                            // The first message carries city and district separated by a space,
                            // the second carries only the city.
                            EventBus.getDefault().post("locat_" + amapLocation.getCity() + " " + amapLocation.getDistrict());
                            EventBus.getDefault().post("locat2_" + amapLocation.getCity());
                        } else {
                            // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                            Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                        }
                    }
                }
            };
            if (null != mLocationClient) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(MainHomeActivity.this);
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);

            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            //设置是否获取最近的精度最高的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            // 设置是否使用缓存定位，默认为true
            mLocationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //重新启动定位
            mLocationClient.stopLocation();
            // Stopping before starting makes each call restart the request, even when the client
            // was already locating.
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventBean) {
        // Each check uses contains and none of them returns, so one message that matches several
        // substrings runs every matching branch.
        if (eventBean.contains("stepPermis_perm")) {
            getStepPermission();
        }
        if (eventBean.contains("location_perm")) {
            locationPermission();
        }
        // Acts only while no baseline is stored. For example, with initStepNum at 5200 it stores
        // 5200 and the current time; with initStepNum at 0 it sets waitInit instead.
        if (eventBean.contains("initstep_") && sharedPrefUtil.getLong("initStep1", 0) == 0) {
            if (initStepNum != 0) {
                waitInit = false;
                sharedPrefUtil.putLong("initStep1", initStepNum);
                sharedPrefUtil.putLong("step1time", System.currentTimeMillis());
            } else {
                waitInit = true;
            }
        }
        if (eventBean.contains("uploa_")) {
            // The split limit of 2 keeps any later underscores in the payload, so "uploa_a_b"
            // passes "a_b".
            showDialogsUpData(eventBean.split("_", 2)[1]);
        }
    }

    /**
     * The latest cumulative TYPE_STEP_COUNTER value, copied on every sensor event. It is 0 until
     * the first counter reading.
     */
    private long initStepNum;
    private static final String[] ACTIVITY_RECOGNITION_PERMISSION = {
            Manifest.permission.ACTIVITY_RECOGNITION
    };
    private static final String[] ACTIVITY_LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private void getStepPermission() {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so below Q nothing is
        // requested and step_permis is left alone. Request code 321 routes the answer to
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permisonRunTime = ContextCompat.checkSelfPermission(MainHomeActivity.this, ACTIVITY_RECOGNITION_PERMISSION[0]);
            if (permisonRunTime != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainHomeActivity.this, ACTIVITY_RECOGNITION_PERMISSION, 321);
            } else {
                sharedPrefUtil.putInt("step_permis", 0);
            }
        }
    }

    private void locationPermission() {
        int permisonRunTime = ContextCompat.checkSelfPermission(MainHomeActivity.this, ACTIVITY_LOCATION_PERMISSION[0]);
        int permisonRunTimei = ContextCompat.checkSelfPermission(MainHomeActivity.this, ACTIVITY_LOCATION_PERMISSION[1]);
        // A request is made only when both location permissions are missing. If either is held,
        // location starts right away.
        if (permisonRunTime != PackageManager.PERMISSION_GRANTED && permisonRunTimei != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainHomeActivity.this, ACTIVITY_LOCATION_PERMISSION, 322);
        } else {
            sharedPrefUtil.putInt("locat_permis", 0);
            initLocations();
        }
    }

    /**
     * Only prepares the sensor manager and listener; registration happens in onResume. Step
     * permission is asked for unless an earlier denial set step_permis to 1.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        mListener = new MySensorEventListener();
        if (sharedPrefUtil.getInt("step_permis", 0) == 0) {
            getStepPermission();
        }
    }

    private class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The step detector and step counter sensors exist from API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                System.out.println("stemp0--->" + event.sensor.getType() + "--18--19");
                // Detector events only increase mStepDetector, which the step math never reads. A
                // detector event still re-copies the last counter value and triggers a recompute.
                if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                    if (event.values[0] == 1.0f) {
                        mStepDetector++;
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    mStepCounter = (int) event.values[0];
                }
                System.out.println("stemp1--->" + mStepCounter);
                initStepNum = mStepCounter;
                // Completes a baseline that was deferred by the "initstep_" event or by a day
                // rollover in getStepData.
                if (waitInit && initStepNum != 0) {
                    waitInit = false;
                    sharedPrefUtil.putLong("initStep1", initStepNum);
                    sharedPrefUtil.putLong("step1time", System.currentTimeMillis());
                }
                getStepData();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    private SensorManager mSensorManager;
    private MySensorEventListener mListener;

    private long mStepDetector = 0;
    private long mStepCounter = 0;

    /**
     * When true, the next nonzero counter reading becomes the day's baseline ("initStep1")
     * together with its time ("step1time").
     */
    private boolean waitInit = false;//是否可以初始化数据了

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // onPause unregisters the listener whether or not this registration happened.
            if (!sharedPrefUtil.getBool("isLogin_walk", false)) {//没有登录不计步
                return;
            }
            mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
            getStepData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IsLoginsEntity eventBean) {
        // The login event may arrive after the first onResume skipped registration, so onResume is
        // called again to register the sensors once the flag is set.
        onResume();
        getStepData();
    }

    private void getStepData() {
        if (!sharedPrefUtil.getBool("isLogin_walk", false)) {//没有登录不计步
            return;
        }
        long initStep = sharedPrefUtil.getLong("initStep1", 0);
        long step1time = sharedPrefUtil.getLong("step1time", 0);
        Log.v("---->num3", initStep + "");
        // Compares year, month and day. A baseline from any earlier day clears the baseline, its
        // time and step_reboot, and arms waitInit. For example, a baseline taken on the 3rd is
        // cleared on the 4th, and nothing is posted until a new baseline exists.
        if (step1time != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(step1time);
            int inday = calendar.get(Calendar.DAY_OF_MONTH);
            int inMonth = calendar.get(Calendar.MONTH) + 1;
            int inYear = calendar.get(Calendar.YEAR);
            Calendar today = Calendar.getInstance();
            int todayday = today.get(Calendar.DAY_OF_MONTH);
            int todayMonth = today.get(Calendar.MONTH) + 1;
            int todayYear = today.get(Calendar.YEAR);
            if (todayYear > inYear || (todayYear == inYear && (todayMonth > inMonth || (todayday > inday && todayMonth == inMonth)))) {//年或月更大，或月份相同且日大于旧数据的
                sharedPrefUtil.putLong("initStep1", 0);
                sharedPrefUtil.putLong("step1time", 0);
                sharedPrefUtil.putLong("step_reboot", 0);
                initStep = 0;
                waitInit = true;
            }
        }

        // Three cases follow. A counter below the baseline but nonzero means a restart. A zero
        // counter means no reading yet, so the stored total is reposted. Otherwise steps since the
        // baseline are added to the amount carried over from before a restart.
        if (initStep > 0) {
            long studyTime = System.currentTimeMillis() - step1time;

            EventBus.getDefault().post("steTime_" + getFormatHMS(studyTime));
            // Example: with baseline 10000, step_num 3000 and a new reading of 200, the baseline
            // becomes 200 and step_num and step_reboot both become 3200. A later reading of 700
            // then gives 700 − 200 + 3200 = 3700.
            if (initStepNum < initStep && initStepNum != 0) {
                sharedPrefUtil.putLong("initStep1", initStepNum);
                sharedPrefUtil.putLong("step1time", System.currentTimeMillis());
                // The counter restarted at 0 (reboot): today's earlier steps are kept on top of it.
                long num = sharedPrefUtil.getLong("step_num", 0) + initStepNum;
                sharedPrefUtil.putLong("step_num", num);
                sharedPrefUtil.putLong("step_reboot", num);
                EventBus.getDefault().post("step_" + num);
            } else if (initStepNum < initStep) {
                long num = sharedPrefUtil.getLong("step_num", 0);
                EventBus.getDefault().post("step_" + num);
            } else {
                // step_reboot is 0 after a day reset, so without a restart this is simply counter
                // minus baseline.
                long num = initStepNum - initStep + sharedPrefUtil.getLong("step_reboot", 0);
                sharedPrefUtil.putLong("step_num", num);
                EventBus.getDefault().post("step_" + num);
            }
        }
    }

    /**
     * 毫秒转化为时分，不足一分钟时显示1分钟
     */
    public static String getFormatHMS(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        // Whole hours come first and the remaining whole minutes after them; seconds are dropped.
        // For example, 5,400,000 ms gives "1时30分", and 30,000 ms gives "1分钟".
        long hour = (ms) / hh;
        long minute = (ms - hour * hh) / mi;
        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(hour + "时" + minute + "分");
        } else if (minute > 0)
            sb.append(minute + "分");
        else
            sb.append("1分钟");

        return sb.toString();

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Unregisters the listener from both step sensors at once.
        mSensorManager.unregisterListener(mListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown so no posted string reaches a destroyed
        // activity, then frees the location client if one was created.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Holds the display cutout read in onAttachedToWindow, on API 28 and above. It stays null when
     * there is no cutout or the insets can't be read.
     */
    private DisplayCutout cutoutDisp = null;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The height is posted as a sticky event so fragments that register later still receive
        // it. With a cutout it comes from the system "status_bar_height" dimension, otherwise from
        // ZXScreenUtil.
        StatusBarUtilView.transparencyBar(this);
        StatusBarUtilView.setLightStatusBar(this, true, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null)
                    cutoutDisp = windowInsets.getDisplayCutout();
            } catch (Exception e) {

            }
            if (cutoutDisp != null) {
                EventBus.getDefault().postSticky(new HightEntity(getStatusBarHeights()));//应用高度
            } else {
                EventBus.getDefault().postSticky(new HightEntity(ZXScreenUtil.getStatusHeight()));//应用高度
            }
        } else {
            EventBus.getDefault().postSticky(new HightEntity(ZXScreenUtil.getStatusHeight()));//应用高度
        }
    }

    /**
     * Returns 0 when there is no cutout or the system dimension can't be found.
     */
    public int getStatusBarHeights() {
        int mStatusBarHeight = 0;
        Context mAppContext = getApplicationContext();
        if (cutoutDisp != null) {
            int resourceId = mAppContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = mAppContext.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return mStatusBarHeight;
    }

    /**
     * 连续点击2次返回键，退出app。
     * 点击第1次时，执行if中的方法，将mExitTime重新赋值。
     * 在连续点击（点第2次的时候），计算 (System.currentTimeMillis() - mExitTime）值为毫秒数；
     * 如果两次点击的间隔在1.5秒之内：执行退出系统。
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. A second press
            // within 1500 ms ends the whole process through System.exit.
            if ((System.currentTimeMillis() - mExitTime) > 1500) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 只检查第一个授权结果

        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // 如果授权结果不是表示成功的 0
                    // Storing 1 stops initSensor from asking again on later launches. The dialog
                    // can't be dismissed; its positive button opens this app's system settings
                    // page.
                    sharedPrefUtil.putInt("step_permis", 1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this)
                            .setTitle("健康运动权限")
                            .setMessage("健康运动权限不可用")
                            .setPositiveButton("立即开启", (dialog, which) -> {
                                Intent intent = new Intent();

                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                intent.setData(Uri.fromParts("package", getPackageName(), null));

                                startActivityForResult(intent, 123);
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                Toast.makeText(getApplicationContext(), "没有获得权限，计算步数等功能无法使用！", Toast.LENGTH_SHORT).show();
                            })
                            .setCancelable(false);

                    builder.show();

                }
            }
        }

        if (requestCode == 322) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // 如果授权结果不是表示成功的 0
                // Storing 1 stops tab 1 from asking again. On a grant, location starts at once.
                sharedPrefUtil.putInt("locat_permis", 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this)
                        .setTitle("定位权限")
                        .setMessage("定位权限不可用")
                        .setPositiveButton("立即开启", (dialog, which) -> {
                            Intent intent = new Intent();

                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            intent.setData(Uri.fromParts("package", getPackageName(), null));

                            startActivityForResult(intent, 123);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            Toast.makeText(getApplicationContext(), "没有获得权限，定位功能无法使用！", Toast.LENGTH_SHORT).show();
                        })
                        .setCancelable(false);

                builder.show();

            } else{//有权限
                initLocations();
            }
        }
    }

    private void showDialogsUpData(String urls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this);
        builder.setTitle("");
        builder.setMessage("发现新版本！请点击确定下载更新");
        // The button texts are swapped against their slots: the negative button, labelled "确定",
        // starts the download, and the positive button, labelled "取消", does nothing.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPermissions_storage(urls);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void getPermissions_storage(String urls) {
        // RequestPermissions receives the download as a lambda. The download saves the APK in the
        // external downloads folder and shows a horizontal progress dialog.
        RequestPermissions.getPermissions_storage(MainHomeActivity.this, () -> {
            XUpdate.newBuild(MainHomeActivity.this)
                    .supportBackgroundUpdate(true)
                    .apkCacheDir(FileUtils.getExtDownloadsPath())
                    .build()
                    .download(urls, new OnFileDownloadListener() {
                        @Override
                        public void onStart() {
                            HProgressDialogUtils.showHorizontalProgressDialog(MainHomeActivity.this, "下载进度", false);
                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            // The fraction is scaled to a percentage, so 0.456 becomes 46.
                            HProgressDialogUtils.setProgress(Math.round(progress * 100));
                        }

                        @Override
                        public boolean onCompleted(File file) {
                            HProgressDialogUtils.cancel();
                            ZXToastUtil.showToast("apk下载完毕，文件路径：" + file.getPath());
                            // After a successful download, installation of the saved APK starts
                            // straight away.
                            _XUpdate.startInstallApk(MainHomeActivity.this, FileUtils.getFileByPath(file.getPath()));
                            return false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            HProgressDialogUtils.cancel();
                            ZXToastUtil.showToast("apk下载失败");
                        }

                    });

        });
    }

    /**
     * 获取token
     */
    private void getCodes() {
        // With no token nothing is requested, and isLogin_walk keeps its stored value.
        if (TextUtils.isEmpty(getTokens())) {
            return;
        }
        ApiService apiService = RetrofitFactory.create(ApiService.class);
        apiService.getCodes(getTokens()).enqueue(new DefaultCallback<LoginsEntity>() {
            @Override
            public void onSuccess(Call<LoginsEntity> call, LoginsEntity response) {
                // Code 0 marks the user logged in and replaces the stored token with the returned
                // data. Any other code clears both. Network errors change neither.
                if (response.getCode() == 0) {
                    sharedPrefUtil.putBool("isLogin_walk", true);
                    sharedPrefUtil.putString("token_walk", response.getData());
                } else {
                    sharedPrefUtil.putBool("isLogin_walk", false);
                    sharedPrefUtil.putString("token_walk", "");
                }
            }

            @Override
            public void onError(Call<LoginsEntity> call, HttpError error) {
            }

            @Override
            public void onStart(Call<LoginsEntity> call) {
            }
        });
    }
}
