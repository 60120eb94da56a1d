package com.brivoto.tcky.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivoto.tcky.TestApp;
import com.brivoto.tcky.WeChatApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: "starts the app" (see AppMain). Starts the manifest's LAUNCHER activity (or the
 * activity named by -Dapp.activity) as the system would, prints each screen, then reads commands
 * from standard input: tap ID|TEXT, type ID TEXT, back, wait [MS], screen, quit; wechat NICKNAME
 * plays the WeChat app (not here) whose user NICKNAME agrees to log in to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Dialog shownDialog;
    private CharSequence lastToast;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("app.activity", "");
        Intent intent = name.isEmpty() // start() resolves the LAUNCHER intent to its activity
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        bindableServices(app);
        TestApp.locate(39.9334, 116.4551); // the phone's last known position (三里屯, Beijing)
        start(intent);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
        System.out.println(stack.isEmpty() ? "=== the app has closed ===" : "=== bye ===");
    }

    private void command(String line) throws InterruptedException {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                View target = find(line.substring(4).trim());
                View v = target;
                while (v != null && !v.isClickable() && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                        && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) throw new IllegalArgumentException("no such view");
                if (v.isClickable() || v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                    v.performClick();
                } else {
                    touch(target);
                }
                break;
            case "type":
                View field = find(parts[1]);
                if (!(field instanceof EditText)) throw new IllegalArgumentException("not a text field: " + parts[1]);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                long ms = parts.length > 1 ? Long.parseLong(parts[1]) : 1000;
                for (long t = 0; t < ms; t += 100) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
                break;
            case "screen":
                break;
            case "locate": // the phone is now at LAT LNG (the AMap stand-in reads it at its next report)
                TestApp.locate(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                break;
            case "wechat":
                start(WeChatApp.login(RuntimeEnvironment.getApplication(), line.substring(6).trim()));
                break;
            default:
                throw new IllegalArgumentException("commands: tap ID|TEXT, type ID TEXT, back, wait [MS], screen, locate LAT LNG, wechat NICKNAME, quit");
        }
    }

    /** A finger's tap on v, for a view that takes touches but no clicks (e.g. a QMUI tab). */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // a single tap counts once no second one follows
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View root() {
        Dialog d = dialogOfTop();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The latest dialog if it is showing over the top activity (not over one below it). */
    private Dialog dialogOfTop() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == top() ? d : null;
    }

    /** A visible view whose id name is key, else whose text is key, else whose text contains key. */
    private View find(String key) {
        View root = root();
        View v = search(root, key, 0);
        if (v == null) v = search(root, key, 1);
        if (v == null) v = search(root, key, 2);
        return v;
    }

    private View search(View v, String key, int mode) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence text = ScreenDump.text(v);
        if (mode == 0 && key.equals(ScreenDump.idName(v))) return v;
        if (mode == 1 && text != null && key.contentEquals(text)) return v;
        if (mode == 2 && text != null && text.toString().contains(key)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!ScreenDump.onScreen(g, g.getChildAt(i))) continue;
                View found = search(g.getChildAt(i), key, mode);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            denyPermissions(intent);
            return;
        }
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("-> outside the app: " + intent);
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("-> outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // singleTask: the instance in the stack comes to the front with the intent, the ones above it close
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        stack.get(i).newIntent(intent);
                        return;
                    }
                }
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric binds no service by itself: create the app's services, so bindService gets their binder. */
    @SuppressWarnings("unchecked")
    private void bindableServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Intent intent = new Intent().setClassName(app, info.name);
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        }
    }

    /** The system's permission dialog: the user denies (Robolectric grants nothing unless asked to). */
    private void denyPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        System.out.println("-> permissions asked and denied: " + String.join(", ", names).replace("android.permission.", ""));
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Lets the app run: main looper, answers from the server, started and finished activities. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int round = 0; round < 100 && quiet < 8; round++) {
            // a phone draws each frame (Robolectric does not): scrolls that move on while drawn (ViewPager) go on
            View decor = top().getWindow().getDecorView();
            Choreographer.getInstance().postFrameCallback(frame -> decor.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    if (i > 0 && i == stack.size()) {
                        deliverResult(c.get(), stack.get(i - 1).get());
                    }
                    c.pause().stop().destroy();
                    changed = true;
                }
            }
            if (stack.isEmpty()) return;
            quiet = changed || requestPending() ? 0 : quiet + 1;
            Thread.sleep(30);
        }
    }

    /** A request of the app is on its way (an idle HttpTask worker waits for work). */
    private static boolean requestPending() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("HttpTask") && t.getState() == Thread.State.RUNNABLE);
    }

    private void deliverResult(Activity child, Activity parent) {
        try {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (RuntimeException e) {
            // the parent did not start it for a result
        }
    }

    private void print() {
        if (stack.isEmpty()) return;
        Activity a = top();
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("=== " + a.getClass().getSimpleName() + " ===");
        System.out.print(ScreenDump.dump(decor));
        Dialog d = dialogOfTop();
        shownDialog = d;
        if (d != null && d.getWindow() != null) {
            System.out.println("--- dialog " + d.getClass().getSimpleName() + " ---");
            System.out.print(ScreenDump.dump(d.getWindow().getDecorView()));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("--- toast: " + toast);
        }
        lastToast = toast;
    }
}
