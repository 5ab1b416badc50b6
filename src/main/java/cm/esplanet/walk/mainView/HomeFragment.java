/*
 * Shows the home screen's daily step summary: today's date, the goal, steps taken and left,
 * kilocalories, kilometres, elapsed time, a progress bar and a check-in day count. Values come
 * from two places: shared preferences read by initViews, and sticky EventBus messages whose String
 * payload carries a prefix such as "step_" or "steTime_". Three server calls fetch the goal and
 * day count, fetch the last check-in date, and record a check-in. Each successful reply posts to
 * the handler, which redraws through initViews. The step handler sends the check-in once the count
 * reaches the goal, guarded by finishing and finishDay.
 */
package cm.esplanet.walk.mainView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseFragment;
import cm.esplanet.walk.databinding.FragmentHomeBinding;
import cm.esplanet.walk.entity.HightEntity;
import cm.esplanet.walk.entity.IsLoginsEntity;
import cm.esplanet.walk.entity.WalkShowEntity;
import cm.esplanet.walk.entity.WkWalkEntity;
import cm.esplanet.walk.http.ApiService;
import cm.esplanet.walk.utils.ScreenUtils;

import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;
import demo.smart.access.xutlis.util.ZXToastUtil;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private FragmentHomeBinding binding;
    private ZXSharedPrefUtil sharedPrefUtil;
    /**
     * Daily step goal, read from the "step1" preference with 6000 as the default; walkShow
     * overwrites that preference with the server's goal.
     */
    private int step1;
    private SimpleDateFormat s_time;
    /**
     * Date of the last check-in in yyyy-MM-dd form; today counts as finished only when s_time's
     * format of now equals this string exactly.
     */
    private String finishDay;
    /**
     * True while a check-in request is in flight, so later step events at or above the goal do not
     * send a second one.
     */
    private boolean finishing;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * fragment; any message redraws the whole screen from preferences.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initViews();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater,R.layout.fragment_home,container,false);
        getWkWalkVuser();
        binding.homesRel3.setOnClickListener(this);
        binding.homesCardview.setOnClickListener(this);
        sharedPrefUtil=new ZXSharedPrefUtil();
        step1=sharedPrefUtil.getInt("step1",6000);
        s_time=new SimpleDateFormat("yyyy-MM-dd");
        // Sticky events are delivered at once, so the handlers need binding, sharedPrefUtil and
        // s_time set first.
        EventBus.getDefault().register(this);
        walkShow();
        return binding.getRoot();
    }
    /**
     * Starts false, so String events reset the display until initViews reads "isLogin_walk" or an
     * IsLoginsEntity arrives.
     */
    private boolean isLogin=false;
    /**
     * Rebuilds every figure from preferences, with "step_num" as the count and "step1time" as the
     * start time; real values show only when logged in with a positive count, otherwise everything
     * shows zero against the goal.
     */
    private void initViews(){
        binding.homesText5.setText(s_time.format(System.currentTimeMillis()));
        isLogin=sharedPrefUtil.getBool("isLogin_walk",false);
        step1=sharedPrefUtil.getInt("step1",6000);
        binding.homesText6.setText("每日目标："+step1);
        binding.homesText21.setText(""+step1);
        binding.homesText8.setText("0/"+step1);
        long nums=sharedPrefUtil.getLong("step_num",0);
        long steTime=sharedPrefUtil.getLong("step1time",0);
        Log.v("---->num1",""+nums);
        if (nums>0&&isLogin){
            binding.homesText3.setText(""+nums);
            binding.homesText8.setText(nums+"/"+step1);
            if (step1>nums){
                binding.homesText21.setText(""+(step1-nums));
            }else {
                binding.homesText21.setText("0");
            }
            long time=System.currentTimeMillis()-steTime;
            binding.homesText11.setText(MainHomeActivity.getFormatHMS(time));
            // 34 steps per kilocalorie: 100 steps shows "2.94".
            String formatNum=String.format("%.2f",(double)nums/34);
            binding.homesText9.setText(formatNum+"千卡");
            // Uses 0.7 m per step: 1000 steps gives "0.70" km.
            formatNum=String.format("%.2f",((double) nums*0.7)/1000);
            binding.homesText10.setText(formatNum+"公里");
            // Percent of the goal, truncated: 3000 of 6000 gives 50, and a count past the goal
            // gives more than 100.
            int baifen=(int) ((double)nums/step1*100);
            binding.homesProgress.setProgress(baifen);
        }else {
            binding.homesText11.setText("0分");
            binding.homesText21.setText(""+step1);
            binding.homesText3.setText("0");
            binding.homesText8.setText("0/"+step1);
            binding.homesText9.setText("0千卡");
            binding.homesText10.setText("0公里");
            binding.homesProgress.setProgress(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so a recreated view can register again without
        // EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * On a login change, reloads the goal and day count plus the last check-in date; each reply
     * redraws through the handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IsLoginsEntity entity) {
        isLogin= entity.isLogins();
        walkShow();
        getWkWalkVuser();
    }

    /**
     * Each prefix is tested in turn with contains, so one string may run more than one branch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String string) {
        // When logged out, zeroes every figure, including the day count, and ignores the payload.
        if (!isLogin){
            binding.homesText11.setText("0分");
            binding.homesText21.setText(""+step1);
            binding.homesText3.setText("0");
            binding.homesText8.setText("0/"+step1);
            binding.homesText9.setText("0千卡");
            binding.homesText10.setText("0公里");
            binding.homesProgress.setProgress(0);
            binding.homesText7.setText("0");
            return;
        }
        // On a goal change, recomputes remaining steps and progress from the count already shown
        // in homesText3, which must hold digits for Integer.valueOf.
        if (string.contains("refresh_")){
            step1=sharedPrefUtil.getInt("step1",6000);
            binding.homesText6.setText("每日目标："+step1);
            String s=binding.homesText3.getText().toString();
            binding.homesText8.setText(s+"/"+step1);
            int step=Integer.valueOf(s);
            if (step1>step){
                binding.homesText21.setText(""+(step1-step));
            }else {
                binding.homesText21.setText("0");
            }
            int baifen=(int) ((double) step/step1*100);
            binding.homesProgress.setProgress(baifen);
        }
        if (string.contains("step_")){
            step1=sharedPrefUtil.getInt("step1",6000);
            binding.homesText6.setText("每日目标："+step1);
            // "step_1234" splits into "step" and "1234", so nums[1] is the count; with a goal of
            // 6000 it shows 1234/6000, 4766 left, 36.29 kcal, 0.86 km and 20 percent.
            String nums[]=string.split("_");
            binding.homesText3.setText(nums[1]);
            Log.v("---->num2",""+nums[1]);
            binding.homesText8.setText(nums[1]+"/"+step1);
            int step=Integer.valueOf(nums[1]);
            if (step1>step){
                binding.homesText21.setText(""+(step1-step));
            }else {
                // Check-in is sent once the goal is reached, only if today is not already finishDay
                // and no check-in is still under way.
                if (!finishing && !s_time.format(System.currentTimeMillis()).equals(finishDay)){
                    finishing = true;
                    setDayFinish();
                }
                binding.homesText21.setText("0");
            }
            String formatNum=String.format("%.2f",(double)step/34);
            binding.homesText9.setText(formatNum+"千卡");
            formatNum=String.format("%.2f",((double) step*0.7)/1000);
            binding.homesText10.setText(formatNum+"公里");
            int baifen=(int) ((double)step/step1*100);
            binding.homesProgress.setProgress(baifen);
        }
        // The elapsed-time text after the prefix is shown unless today's check-in is done, in
        // which case the completion message replaces it.
        if (string.contains("steTime_")){
            if (!s_time.format(System.currentTimeMillis()).equals(finishDay)){
                String nums[]=string.split("_");
                binding.homesText11.setText(nums[1]);
            }else {
                binding.homesText11.setText("今日目标已完成");
            }
        }
    }

    //设置标题
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getHight(HightEntity hight) {
        // Sizes the title bar to the height from the event, and falls back to the status bar
        // height when that height is zero or negative.
        if (hight.getHight()>0){
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,hight.getHight());
            binding.homesTitle.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity()));
            binding.homesTitle.setLayoutParams(params);
        }
    }
    @Override
    public void onClick(View v) {
        // Until the user is logged in, a click only shows a toast.
        if (!isLogin){
            ZXToastUtil.showToast("请先登录");
            return ;
        }
        // When the "step_permis" preference is 1, posts a "stepPermis_perm" event instead of
        // opening any screen.
        if (sharedPrefUtil.getInt("step_permis",0)==1){
            EventBus.getDefault().post("stepPermis_perm");
            return;
        }
        switch (v.getId()){
            case R.id.homes_rel3:
                startActivity(new Intent(getActivity(),StepActivity.class));
                break;
        }
    }
    //获取首页数据
    private void walkShow(){
        // With no token there is no request, and so no redraw from this call.
        if (TextUtils.isEmpty(getTokens()))
            return;
        RetrofitFactory.create(ApiService.class).walkShow(getTokens()).enqueue(new DefaultCallback<WalkShowEntity>() {
            @Override
            public void onStart(Call<WalkShowEntity> call) {
                showLoading_base(getActivity());
            }

            @Override
            public void onError(Call<WalkShowEntity> call, HttpError error) {
                // Errors only close the loading view; the screen keeps its old values.
                cancelLoading();
            }

            @Override
            public void onSuccess(Call<WalkShowEntity> call, WalkShowEntity response) {
                cancelLoading();
                // Stores the server goal where initViews reads it, and the handler message then
                // redraws with it; the redraw also runs when the code is not 0.
                if (response.getCode()==0){
                    sharedPrefUtil.putInt("step1",response.getData().getUserSteps());
                    binding.homesText7.setText(""+response.getData().getDays());
                }
                handler.sendEmptyMessage(0);
            }
        });
    }
    //每日打卡
    private void setDayFinish(){
        // Clearing finishing in both callbacks lets the next step event at or above the goal try
        // again after a failure.
        RetrofitFactory.create(ApiService.class).setDayFinish(getTokens()).enqueue(new DefaultCallback<WalkShowEntity>() {
            @Override
            public void onStart(Call<WalkShowEntity> call) {
                showLoading_base(getActivity());
            }

            @Override
            public void onError(Call<WalkShowEntity> call, HttpError error) {
                cancelLoading();
                finishing = false;
            }

            @Override
            public void onSuccess(Call<WalkShowEntity> call, WalkShowEntity response) {
                cancelLoading();
                finishing = false;
                if (response.getCode()==0){
                    // Marks today as done, so steTime_ events show the completion text and no
                    // further check-in is sent today; walkShow then fetches the new day count.
                    finishDay=s_time.format(System.currentTimeMillis());
                    walkShow();
                    ZXToastUtil.showToast("每日打卡成功");
                }
                handler.sendEmptyMessage(0);
            }
        });
    }
    //获取个人信息
    private void getWkWalkVuser(){
        // Unlike walkShow, this request is sent even when the token is empty.
        RetrofitFactory.create(ApiService.class).getWkWalkVuser(getTokens()).enqueue(new DefaultCallback<WkWalkEntity>() {
            @Override
            public void onStart(Call<WkWalkEntity> call) {
                showLoading_base(getActivity());
            }

            @Override
            public void onError(Call<WkWalkEntity> call, HttpError error) {
                cancelLoading();
            }

            @Override
            public void onSuccess(Call<WkWalkEntity> call, WkWalkEntity response) {
                cancelLoading();
                if (response.getCode()==0){
                    // An empty finish time leaves the previous finishDay in place.
                    if (!TextUtils.isEmpty(response.getData().getFinishTime()))
                        finishDay=response.getData().getFinishTime();
                }
                handler.sendEmptyMessage(0);
            }
        });
    }
}
