/*
 * Lets the user set three daily targets: a step count (step1) and two values derived from it
 * (step2 and step3), shown in stepText1, stepText4 and stepText7. On creation walkShow fetches the
 * user's step target and caches it under step1. On either outcome it signals the handler, which
 * runs initView to load the cached value, or 6000 if there is none, and derive the other two. The
 * plus and minus buttons move a value by 100. Changing step1 recomputes both derived values, while
 * changing step2 or step3 leaves the others alone. Saving sends all three with setTempData, stores
 * step1, posts refresh_ and closes the activity.
 */
package cm.esplanet.walk.mainView;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseActivity;
import cm.esplanet.walk.databinding.ActivityStepBinding;
import cm.esplanet.walk.entity.SetTempEntity;
import cm.esplanet.walk.entity.WalkShowEntity;
import cm.esplanet.walk.http.ApiResponse;
import cm.esplanet.walk.http.ApiService;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;
import demo.smart.access.xutlis.util.ZXToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class StepActivity extends BaseActivity implements View.OnClickListener {
    private ActivityStepBinding binding;

    /**
     * Step target. It is the only one of the three values persisted locally.
     */
    private int step1;
    /**
     * Starts at 0.70 × step1, rounded to a whole number, and can then be moved on its own.
     */
    private int step2;
    /**
     * Starts at step1 / 34, rounded to a whole number, and can then be moved on its own.
     */
    private int step3;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_step);

        binding.stepBack.setOnClickListener(this);
        binding.stepSubtract1.setOnClickListener(this);
        binding.stepAdd1.setOnClickListener(this);
        binding.stepSubtract2.setOnClickListener(this);
        binding.stepAdd2.setOnClickListener(this);
        binding.stepSubtract3.setOnClickListener(this);
        binding.stepAdd3.setOnClickListener(this);
        binding.stepSet.setOnClickListener(this);
        // The fields stay 0 until the walkShow reply reaches the handler and initView fills them.
        walkShow();
    }

    private void initView(){
        ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
        step1 = sharedPrefUtil.getInt("step1", 6000);
        binding.stepText1.setText(step1+"");
        // For example, the default 6000 gives 6000 / 34 = 176.47, shown as "176", and 6000 × 0.70
        // shows "4200". The formatted strings are parsed back so the fields match the displayed
        // text.
        String text7 = String.format("%.0f", (double) step1/34);
        binding.stepText7.setText(text7+"");
        String text4 = String.format("%.0f", (step1*0.70));
        binding.stepText4.setText(text4+"");
        step2 = Integer.parseInt(text4);
        step3 = Integer.parseInt(text7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step_back:
                finish();
                break;
            case R.id.step_subtract1:
                // The value is lowered only while it is above 0. Otherwise the button switches to
                // icon_step_img5 and nothing changes.
                if (step1 > 0) {
                    step1 = step1 - 100;
                    // The derived values are recomputed, not adjusted. For example, 5900 gives
                    // 173.53, shown as "174", and 4130, which replaces any separate changes made
                    // to step2 or step3.
                    String text7 = String.format("%.0f", (double) step1/34);
                    binding.stepText7.setText(text7+"");
                    String text4 = String.format("%.0f", (step1*0.70));
                    binding.stepText4.setText(text4+"");
                    binding.stepText1.setText(step1 + "");
                    step2 = Integer.parseInt(text4);
                    step3 = Integer.parseInt(text7);
                    binding.stepSubtract1.setImageResource(R.drawable.icon_step_img3);
                } else {
                    binding.stepSubtract1.setImageResource(R.drawable.icon_step_img5);
                }
                break;
            case R.id.step_add1:
                // The value is raised only while it is below 100000. At the limit the button
                // switches to icon_step_img4 instead.
                if (step1 < 100000) {
                    step1 = step1 + 100;
                    String text7 = String.format("%.0f", (double) step1/34);
                    binding.stepText7.setText(text7+"");
                    String text4 = String.format("%.0f", (step1*0.70));
                    binding.stepText4.setText(text4+"");
                    binding.stepText1.setText(step1 + "");
                    step2 = Integer.parseInt(text4);
                    step3 = Integer.parseInt(text7);
                    binding.stepAdd1.setImageResource(R.drawable.icon_step_img2);
                } else {
                    binding.stepAdd1.setImageResource(R.drawable.icon_step_img4);
                }
                break;
            case R.id.step_subtract2:
                // step2 moves by 100 on its own and updates only stepText4. step1 and step3 are
                // left unchanged.
                if (step2 > 0) {
                    step2 = step2-100;
                    binding.stepText4.setText(step2+"");
                    binding.stepSubtract2.setImageResource(R.drawable.icon_step_img3);
                } else {
                    binding.stepSubtract2.setImageResource(R.drawable.icon_step_img5);
                }
                break;
            case R.id.step_add2:
                if (step2 < 100000) {
                    step2 = step2+100;
                    binding.stepText4.setText(step2+"");
                    binding.stepAdd2.setImageResource(R.drawable.icon_step_img2);
                } else {
                    binding.stepAdd2.setImageResource(R.drawable.icon_step_img4);
                }
                break;
            case R.id.step_subtract3:
                // step3 moves by 100 on its own and updates only stepText7.
                if (step3 > 0) {
                    step3 = step3 - 100;
                    binding.stepText7.setText(step3+"");
                    binding.stepSubtract3.setImageResource(R.drawable.icon_step_img3);
                } else {
                    binding.stepSubtract3.setImageResource(R.drawable.icon_step_img5);
                }
                break;
            case R.id.step_add3:
                if (step3 < 100000) {
                    step3 = step3 + 100;
                    binding.stepText7.setText(step3+"");
                    binding.stepAdd3.setImageResource(R.drawable.icon_step_img2);
                } else {
                    binding.stepAdd3.setImageResource(R.drawable.icon_step_img4);
                }
                break;
            case R.id.step_set:
                setTempData();
                break;
        }
    }

    private void setTempData(){
        // All three current values go to the server as one JSON object.
        SetTempEntity setTempEntity = new SetTempEntity(step1, step2, step3);
        String json = new Gson().toJson(setTempEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Errors only close the loading indicator, so the activity stays open and the user can try
        // again.
        Call<ApiResponse> call = RetrofitFactory.create(ApiService.class).setTempData(getTokens(), requestBody);
        call.enqueue(new DefaultCallback<ApiResponse>() {
            @Override
            public void onStart(Call<ApiResponse> call) {
                showLoading_base(StepActivity.this);
            }

            @Override
            public void onError(Call<ApiResponse> call, HttpError error) {
                cancelLoading();
            }

            @Override
            public void onSuccess(Call<ApiResponse> call, ApiResponse entity) {
                cancelLoading();
                if (entity.getCode() == 0) {
                    ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
                    // Only step1 is cached. The next time initView runs, it derives step2 and
                    // step3 again from step1, so separate changes to them are not restored from
                    // here.
                    sharedPrefUtil.putInt("step1",step1);
                    // Tells other subscribers to reload their step data before this screen closes.
                    EventBus.getDefault().post("refresh_");
                    finish();
                }else {
                    ZXToastUtil.showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, this handler uses the looper of the thread that
     * created the activity. So initView, and the view updates inside it, run on that thread,
     * whichever thread the network callback used. The content of the message is ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initView();
        }
    };

    private void walkShow() {
        Call<WalkShowEntity> call = RetrofitFactory.create(ApiService.class).walkShow(getTokens());
        call.enqueue(new DefaultCallback<WalkShowEntity>() {
            @Override
            public void onStart(Call<WalkShowEntity> call) {
                showLoading_base(StepActivity.this);
            }

            @Override
            public void onError(Call<WalkShowEntity> call, HttpError error) {
                cancelLoading();
                // On failure the screen still shows the cached step1, or the 6000 default, so it
                // is never left empty.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(Call<WalkShowEntity> call, WalkShowEntity entity) {
                cancelLoading();
                if (entity.getCode() == 0) {
                    ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
                    // The server value replaces the cache before the handler message is sent, so
                    // initView picks it up.
                    sharedPrefUtil.putInt("step1", entity.getData().getUserSteps());
                }else {
                    ZXToastUtil.showToast(entity.getMsg());
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
         *此处调用基础统计API接口，暂停页面统计
         */
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
