package cm.esplanet.walk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.esplanet.walk.entity.LoginsEntity;
import cm.esplanet.walk.entity.LoginsGetEntity;
import cm.esplanet.walk.http.ApiService;
import cm.esplanet.walk.mainView.MainHomeActivity;

import com.google.gson.Gson;
import com.xcheng.retrofit.Call;
import com.xcheng.retrofit.DefaultCallback;
import com.xcheng.retrofit.HttpError;
import com.xcheng.retrofit.RetrofitFactory;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Base of the tests: the backend stand-in on a free port, reached through the JVM's proxy
 * setting as the app reaches its server, and a fresh EventBus for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected ZXSharedPrefUtil prefs;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0, Paths.get("stubs/server/weather.json"));
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        prefs = new ZXSharedPrefUtil();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the app's server calls end within the test that made them. */
    @After
    public void finishCalls() {
        Dispatcher calls = ((OkHttpClient) RetrofitFactory.DEFAULT.callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
    }

    /** A server answers one of the app's calls with HTTP 401. */
    protected static void answerHttp401() throws IOException {
        ((OkHttpClient) RetrofitFactory.DEFAULT.callFactory()).newBuilder()
                .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder().code(401).build()).build()
                .newCall(new Request.Builder().url(WalkApplication.BASE_URL + "weather").build()).execute().close();
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static MainHomeActivity startMain() {
        return Robolectric.buildActivity(MainHomeActivity.class).setup().get();
    }

    /** Taps tab i of the main screen's bottom bar. */
    protected static void tapTab(Activity main, int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1)).getChildAt(i).performClick();
    }

    /** Runs a call of the app's ApiService to its end; returns the answer or the HttpError. */
    protected static <T> Object await(Call<T> call) {
        Object[] out = new Object[1];
        call.enqueue(new DefaultCallback<T>() {
            @Override
            public void onStart(Call<T> call) {
            }

            @Override
            public void onError(Call<T> call, HttpError error) {
                out[0] = error;
            }

            @Override
            public void onSuccess(Call<T> call, T response) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    protected static ApiService api() {
        return RetrofitFactory.create(ApiService.class);
    }

    protected static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
    }

    /** Logs in on the server as the app does and stores the token; returns it. */
    protected String login(String openid) {
        LoginsGetEntity user = new LoginsGetEntity(openid, "用户" + openid, "http://203.0.113.10:8082/api/avatar/" + openid);
        String token = ((LoginsEntity) await(api().login(json(user)))).getData();
        prefs.putString("token_walk", token);
        prefs.putBool("isLogin_walk", true);
        return token;
    }
}
