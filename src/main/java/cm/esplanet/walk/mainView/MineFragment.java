/*
 * Shows the account page and keeps its header, the login state and the app version check in step
 * with the server. On creation it fills the header from values cached in shared preferences, then
 * calls getUserInfo to refresh them. Login starts when a WeChat profile event arrives: getLogin
 * sends it to the server, stores the returned token and profile, and posts IsLoginsEntity(true).
 * The isLogin field decides which clicks are allowed. It is cleared, and the header reset the same
 * way, by a 401 reply code, by a sticky Https401Entity with a missing token, or by account
 * deletion. EventBus registration lasts from onCreateView until onDestroyView.
 */
package cm.esplanet.walk.mainView;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseFragment;
import cm.esplanet.walk.databinding.FragmentMineBinding;
import cm.esplanet.walk.entity.Https401Entity;
import cm.esplanet.walk.entity.IsLoginsEntity;
import cm.esplanet.walk.entity.LoginsEntity;
import cm.esplanet.walk.entity.LoginsGetEntity;
import cm.esplanet.walk.entity.UserInfosEntity;
import cm.esplanet.walk.entity.WxInfoEntity;
import cm.esplanet.walk.http.ApiResponse;
import cm.esplanet.walk.http.ApiService;
import cm.esplanet.walk.utils.WxLogUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXAppUtil;
import demo.smart.access.xutlis.util.ZXSharedPrefUtil;
import demo.smart.access.xutlis.util.ZXSystemUtil;
import demo.smart.access.xutlis.util.ZXToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private FragmentMineBinding binding;
    /**
     * Starts from the isLogin_walk preference in initView and is changed by the login, 401 and
     * deletion paths, so onClick always sees the latest state.
     */
    private boolean isLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        binding.mineText3.setOnClickListener(this);
        binding.mineClick1.setOnClickListener(this);
        binding.mineClick2.setOnClickListener(this);
        binding.mineClick3.setOnClickListener(this);
        binding.mineClick4.setOnClickListener(this);
        binding.mineClick5.setOnClickListener(this);
        binding.mineClick6.setOnClickListener(this);
        binding.mineClick7.setOnClickListener(this);

        // initView runs first so the cached name and ID show at once, before the slower server
        // reply overwrites them.
        initView();

        // Registering also delivers any Https401Entity that was already posted, because that
        // subscriber is sticky, so a token lost elsewhere resets the header right away.
        EventBus.getDefault().register(this);

        // Type 1 keeps the refresh silent when no newer version exists; only the manual check with
        // type 2 shows a toast.
        getUserInfo(1);

        return binding.getRoot();
    }

    private void initView(){
        //版本号
        binding.mineText4.setText("v" + ZXAppUtil.getAppVersionName());

        ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
        isLogin = sharedPrefUtil.getBool("isLogin_walk", false);
        boolean isSwitch = sharedPrefUtil.getBool("putswitch", false);
        // The saved state is restored before the listener below is attached, so this setChecked
        // does not write the value straight back.
        binding.mineSwitch.setChecked(isSwitch);
        // A logged-in user sees the cached name and number with the login text hidden; otherwise
        // the login text stays visible as the way in.
        if ( isLogin ){
            binding.mineText1.setText(sharedPrefUtil.getString("name_walk", ""));
            binding.mineText2.setText("ID:" + sharedPrefUtil.getString("opennum_walk", ""));
            binding.mineText3.setVisibility(View.GONE);
        }else {
            binding.mineText3.setVisibility(View.VISIBLE);
        }

        binding.mineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state at every toggle, so initView restores it the next time the
                // view is built.
                sharedPrefUtil.putBool("putswitch" , binding.mineSwitch.isChecked());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void getLoginMsg(WxInfoEntity entity){
        getLogin(entity.getOpenid(), entity.getNickname() , entity.getHeadimgurl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        // While logged out, only mine_text3 (the login text) gets through; every other item shows
        // a please-log-in toast and returns.
        if (!isLogin) {
            if (v.getId() != R.id.mine_text3) {
                ZXToastUtil.showToast("您还未登录，请先登录");
                return;
            }
        }

        switch (v.getId()){
            case R.id.mine_text3:
                WxLogUtil.loginWX();
                break;
            case R.id.mine_click1:
                WebViewActivity.openH5Activity(getActivity(), "用户协议", "http://203.0.113.10:84");
                break;
            case R.id.mine_click2:
                WebViewActivity.openH5Activity(getActivity(), "隐私政策", "http://203.0.113.10:83");
                break;
            // Items 3 and 7 both open the confirmation dialog: type 2 offers to copy the support
            // contact and type 1 deletes the account.
            case R.id.mine_click3:
                showDialogs(2);
                break;
            // Re-runs the user-info request with type 2, which also tells the user when the app is
            // already up to date.
            case R.id.mine_click5:
                getUserInfo(2);
                break;
            case R.id.mine_click6:
                WebViewActivity.openH5Activity(getActivity(), "应用权限说明", "http://203.0.113.10:85");
                break;
            case R.id.mine_click7:
                showDialogs(1);
                break;
        }
    }

    private void getLogin(String openid, String nickname , String headimgurl){
        // Gson serialises the three profile values into the JSON body of the login request.
        LoginsGetEntity getEntity = new LoginsGetEntity(openid, nickname , headimgurl);
        String json = new Gson().toJson(getEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        Call<LoginsEntity> call = RetrofitFactory.create(ApiService.class).login(requestBody);
        call.enqueue(new DefaultCallback<LoginsEntity>() {
            @Override
            public void onStart(Call<LoginsEntity> call) {
                showLoading_base(getActivity());
            }

            @Override
            public void onError(Call<LoginsEntity> call, HttpError error) {
                cancelLoading();
                ZXToastUtil.showToast("登录失败，请重试");
            }

            @Override
            public void onSuccess(Call<LoginsEntity> call, LoginsEntity getEntity) {
                cancelLoading();
                // A reply code of 0 is the only success. Any other code gets the same failure
                // toast as a network error.
                if (getEntity.getCode() == 0) {
                    ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
                    // The reply's data field is the session token. It is stored before any later
                    // request is made with getTokens.
                    sharedPrefUtil.putString("token_walk", getEntity.getData());
                    sharedPrefUtil.putBool("isLogin_walk", true);

                    isLogin = true;
                    binding.mineText3.setVisibility(View.GONE);
                    // The null check skips loading the avatar if the fragment is no longer
                    // attached when the reply arrives.
                    if (getActivity() != null) Glide.with(getActivity()).load(headimgurl).into(binding.mineImg3);

                    sharedPrefUtil.putString("name_walk", nickname);
                    sharedPrefUtil.putString("openid_walk", openid);
                    binding.mineText1.setText(nickname);

                    // The login reply only brings back the token, so a fresh user-info request
                    // fills in the number and the server's copy of the name and photo.
                    getUserInfo(1);

                    ZXToastUtil.showToast("登录成功");
                    // Tells other subscribers that the user is now logged in.
                    EventBus.getDefault().post(new IsLoginsEntity(true));

                } else {
                    ZXToastUtil.showToast("登录失败，请重试");
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN )
    public void onEvent(Https401Entity entity){
        if (entity.isTokenMiss()){
            isLogin = false;
            binding.mineImg3.setImageResource(0);
            binding.mineText3.setVisibility(View.VISIBLE);
            binding.mineText1.setText("请先登录");
            binding.mineText2.setText("");
        }
    }

    /*
    * 弹出
    * */
    private void showDialogs(int type){
        // Both dialog types share one builder. Any other type would show no message, and its
        // confirm button would do nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        if ( type == 1){
            builder.setMessage("确定要注销账号吗？账号注销后，您的所有信息将被清除");
        }else if ( type == 2){
            builder.setMessage("请添加客服QQ(100000001)进行反馈，点击确定复制到剪切板");
        }
        // The confirm action is attached to the negative button slot and the cancel action to the
        // positive slot.
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type==1){
                            deleteUser();
                        }else if (type == 2 ){
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符串型ClipData
                            ClipData mClipData = ClipData.newPlainText("text", "100000001");
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            // The copied text matches the contact shown in the type 2 message.
                            ZXToastUtil.showToast("复制成功");
                        }
                    }
                });
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        builder.create().show();
    }

    private void deleteUser(){
        // Failures only close the loading indicator, with no message. The account and the local
        // data stay as they are unless the reply code is 0.
        Call<ApiResponse> call = RetrofitFactory.create(ApiService.class).deleteUser(getTokens());
        call.enqueue(new DefaultCallback<ApiResponse>() {
            @Override
            public void onStart(Call<ApiResponse> call) {
                showLoading_base(getActivity());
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
                    // Clearing wipes every stored preference, including the token, the cached
                    // profile and the saved switch state.
                    sharedPrefUtil.clear();

                    isLogin = false;
                    binding.mineImg3.setImageResource(0);
                    binding.mineText3.setVisibility(View.VISIBLE);
                    binding.mineText1.setText("请先登录");
                    binding.mineText2.setText("");

                    // Written after the clear on purpose, so this flag is the one value that
                    // survives the deletion.
                    sharedPrefUtil.putInt("isfirst",1);
                    // Tells other subscribers that the user is now logged out.
                    EventBus.getDefault().post(new IsLoginsEntity(false));
                }
            }
        });
    }

    /**
     * type 1 is the silent automatic refresh and type 2 the manual version check from item 5. The
     * two differ only in the up-to-date toast.
     */
    private void getUserInfo(int type) {
        Call<UserInfosEntity> call = RetrofitFactory.create(ApiService.class).getGameUserInfo(getTokens());
        call.enqueue(new DefaultCallback<UserInfosEntity>() {
            @Override
            public void onStart(Call<UserInfosEntity> call) {
                showLoading_base(getActivity());
            }

            @Override
            public void onError(Call<UserInfosEntity> call, HttpError error) {
                cancelLoading();
            }

            @Override
            public void onSuccess(Call<UserInfosEntity> call, UserInfosEntity getEntity) {
                cancelLoading();
                if (getEntity.getCode() == 0) {
                    ZXSharedPrefUtil sharedPrefUtil = new ZXSharedPrefUtil();
                    sharedPrefUtil.putString("name_walk", getEntity.getData().getName());
                    sharedPrefUtil.putString("openid_walk", getEntity.getData().getOpenId());
                    binding.mineText1.setText(getEntity.getData().getName());
                    if (getActivity() != null) Glide.with(getActivity()).load(getEntity.getData().getPhoto()).into(binding.mineImg3);
                    // The number is optional. When it is empty, the ID line is blanked and the
                    // previously cached number is left in preferences.
                    if (!TextUtils.isEmpty(getEntity.getData().getNumber())) {
                        sharedPrefUtil.putString("opennum_walk", getEntity.getData().getNumber());
                        binding.mineText2.setText("ID:" + getEntity.getData().getNumber());
                    }else {
                        binding.mineText2.setText("");
                    }

                    // A server version code above the installed one posts a String event made of a
                    // fixed prefix, a download path and the channel from getChannel. Another
                    // subscriber is expected to act on that text.
                    if(getEntity.getData().getVersionCode() > ZXSystemUtil.getVersionCode()) {
                        EventBus.getDefault().post("uploa_http://203.0.113.10:8082/api/load/download/" + getChannel());
                    }else {
                        if (type == 2){
                            ZXToastUtil.showToast("当前以是最新版本");
                        }
                    }

                }else  if (getEntity.getCode() == 401){
                    isLogin = false;
                    binding.mineImg3.setImageResource(0);
                    binding.mineText3.setVisibility(View.VISIBLE);
                    binding.mineText1.setText("请先登录");
                    binding.mineText2.setText("");
                }
            }

            @Override
            public void onCompleted(Call<UserInfosEntity> call, Throwable e) {
                super.onCompleted(call, e);
            }
        });
    }

    private String getChannel() {
        // Returns the channel value from the application's manifest metadata, or "nulls" when that
        // key is absent. If the package lookup throws, "sfsf1" is returned instead.
        String msg = "nulls";
        try {
            Context context = binding.getRoot().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("BaiduMobAd_CHANNEL", "nulls");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "sfsf1";
        }
        return msg;
    }
}
