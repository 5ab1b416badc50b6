package cm.esplanet.walk;

import android.app.Application;

import cm.esplanet.walk.entity.Https401Entity;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.xcheng.retrofit.CallAdapterFactory;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXApp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalkApplication extends Application {
    /** The app's server. */
    public static final String BASE_URL = "http://203.0.113.10:8082/api/";
    private static WalkApplication instance;

    public static WalkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZXApp.init(this);
        // An HTTP 401 means the stored token is no longer valid: the MineFragment shown then goes to
        // the logged-out view (a plain event, so no later MineFragment receives it).
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (response.code() == 401) {
                EventBus.getDefault().post(new Https401Entity(true));
            }
            return response;
        }).build();
        RetrofitFactory.DEFAULT = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(new CallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ARouter.init(this);
        // No build plugin registers the generated route tables here, so their groups are added by hand.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        try {
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
