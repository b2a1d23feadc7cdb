package io.sweety.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start command: the backend stand-in, the looper, the next screen. */
public final class TestSupport {

    private static BackendServer server;

    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM and points the app's base-URL setting at it. */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("sweety.api.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, giving background requests the time they need. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** The activity that the manifest names as MAIN/LAUNCHER. */
    public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Waits for the activity to start another one, then starts that one as Android would. */
    public static Activity followNext(Activity from, long timeoutMs) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) return null;
        Intent intent = next[0];
        if (intent.getComponent() == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The texts that the activity's window shows. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** A presenter's view that records the names of the calls it gets; getContext() answers context. */
    public static <V> V recordingView(Class<V> type, android.content.Context context, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            if (method.getName().equals("getContext")) return context;
            calls.add(method.getName());
            return method.getReturnType() == boolean.class ? method.getName().equals("isActive") : null;
        }));
    }

    /** Signs the mobile in with the SMS code the backend sent, in the app's request form; the app keeps the token. */
    public static String signIn(String mobile) {
        BackendServer server = backend();
        org.torletor.core.network.ApiService api = org.torletor.core.network.RetrofitUtil.service();
        org.torletor.core.network.utils.JSONReqParams p = org.torletor.core.network.utils.JSONReqParams.construct().put("mobile", mobile);
        api.sendCaptcha(p.getEncryptedJSONString(), p.getMap()).blockingFirst();
        p.put("validateCode", server.lastSmsCode(mobile));
        String data = io.sweety.chat.network.StringRespond.parse(api.login(p.getEncryptedJSONString(), p.getMap()).blockingFirst(), (android.content.Context) null).data;
        String token = new com.google.gson.Gson().fromJson(data, io.sweety.chat.ui.account.beans.LoginResult.class).t;
        io.sweety.chat.manager.UserManager.get().saveToken(token);
        return token;
    }

    /** Lets a second of the app's clock pass (fast-click gate, countdowns, frames), then taps the view. */
    public static void tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The class name of the next activity that `from` started, or null. */
    public static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The signed-in user as the backend sends it now. */
    public static io.sweety.chat.bean.user.LoggedInUser me() {
        androidx.core.util.Pair<String, java.util.Map<String, Object>> p = org.torletor.core.network.utils.NoneParam.getPair();
        String json = org.torletor.core.network.RetrofitUtil.service().getMyUserDetail(p.first, p.second).blockingFirst();
        return new com.google.gson.Gson().fromJson(io.sweety.chat.network.StringRespond.parse(json, (android.content.Context) null).data,
                io.sweety.chat.bean.user.LoggedInUser.class);
    }

    /** Gives the backend's account a complete, approved profile of the sex (tests only); returns the live profile. */
    public static com.google.gson.JsonObject completeProfile(String mobile, int sex) {
        synchronized (backend().store()) {
            com.google.gson.JsonObject u = backend().store().account(mobile);
            u.addProperty("sex", sex);
            u.addProperty("avatar", "seed/avatar2.png");
            u.addProperty("nickname", "用户" + mobile.substring(7));
            u.addProperty("birthday", "1995-01-01");
            u.addProperty("status", 1);
            return u;
        }
    }

    /** A complete, approved account of the sex, which the app is signed in to. */
    public static com.google.gson.JsonObject signedIn(String mobile, int sex) {
        String token = signIn(mobile);
        com.google.gson.JsonObject account = completeProfile(mobile, sex);
        io.sweety.chat.manager.UserManager.get().updateUser(me());
        io.sweety.chat.manager.UserManager.get().login(token);
        return account;
    }

    /** Loads the backend's config (prices, H5 pages, image prefix) into the app, as the splash screen does. */
    public static void serverConfig() {
        androidx.core.util.Pair<String, java.util.Map<String, Object>> none = org.torletor.core.network.utils.NoneParam.getPair();
        io.sweety.chat.manager.config.ServerConfigParser.parse(io.sweety.chat.network.StringRespond.parse(
                org.torletor.core.network.RetrofitUtil.service().getConfig(none.first, none.second).blockingFirst(), (android.content.Context) null).data);
    }

    /** The newest dialog of the type that is showing, or null. */
    public static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        return null;
    }

    /** Waits for `from` to start an activity; the profile (UserPreviewFragment) user id it opened, else the web page url, else the class name. */
    public static String opened(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) return null;
        if (next[0].hasExtra("bundle")) return ((io.sweety.chat.tools.webview.WebBundle) next[0].getSerializableExtra("bundle")).url;
        if (io.sweety.chat.ui.user.UserPreviewFragment.class.getName().equals(next[0].getStringExtra("fragment")))
            return next[0].getBundleExtra("args").getString("io.sweety.chat.ARGUMENT.ID");
        return next[0].getComponent() == null ? String.valueOf(next[0].getData()) : next[0].getComponent().getClassName();
    }

    /** Taps the shown view under root whose text is exactly text (a menu item, a button). */
    public static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Pulls the refresh layout down (refresh) or up (load more) and lets its animation run frame by frame. */
    public static void pull(com.scwang.smart.refresh.layout.SmartRefreshLayout layout, boolean down) {
        for (int i = 0; i < 40; i++) {
            if (i == 10 && !(down ? layout.autoRefresh() : layout.autoLoadMore())) throw new AssertionError(layout.getState());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
