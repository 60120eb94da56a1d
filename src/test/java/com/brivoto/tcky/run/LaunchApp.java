/*
 * Runs the app interactively inside Robolectric. launch builds the first activity, then reads
 * stdin lines and passes each to a pending system request or to command; after each it lets the
 * app settle and prints the screen. A stack of ActivityControllers plays the task: start pushes,
 * pauses and stops as a launch does, honours singleTask, and holds permission requests and pickers
 * in systemRequest until answered. settle repeatedly draws a frame, starts the intents the app
 * fired, closes finished activities and waits for HTTP workers. find resolves a command's target
 * by id name, exact text or contained text, in the topmost popup, dialog or activity window.
 */
package com.brivoto.tcky.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ClipData;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivoto.tcky.TestApp;
import com.brivoto.tcky.TestViews;
import com.brivoto.tcky.WeChatApp;
import com.brivoto.tcky.rongpush.RongNotificationReceiver;
import com.brivoto.tcky.server.ImApi;
import com.brivoto.tcky.ui.activity.HolderActivity;
import com.brivoto.tcky.wxapi.WXEntryActivity;
import com.brivoto.tcky.wxapi.WXPayEntryActivity;
import com.effective.android.webview.X5JsWebView;
import com.google.zxing.WriterException;
import com.lib.other.UserUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: "starts the app" (see AppMain). Starts the manifest's LAUNCHER activity (or the
 * activity named by -Dapp.activity, with the fragment named by -Dapp.fragment) as the system would,
 * on a phone's screen, prints each screen, then reads the commands that the README lists from
 * standard input. The system's permission dialog and picker wait for their answer; the outside
 * parties (the web page, the doctor, a push, WeChat) act through what the tests use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen: 1080 x 1920 px
public class LaunchApp {

    /**
     * The action and extras of a runtime permission request and its result. The request is caught
     * by its action and answered with the same extras.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Intents with these actions are not started. They are held as systemRequest, as a system
     * picker would sit over the app.
     */
    private static final List<String> PICKERS = Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK,
            Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CHOOSER, MediaStore.ACTION_IMAGE_CAPTURE);

    /** The activities, the top one last: it is resumed, the ones below it are stopped. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The last dialog print found over the top activity; back goes to it while it is showing.
     */
    private Dialog shownDialog;
    /**
     * Text of the last toast printed, so a toast is printed once however many screens follow it.
     */
    private CharSequence lastToast;
    /**
     * Off-screen bitmap that frame() draws into, sized to the configured 1080x1920 screen.
     */
    private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /** A permission request or a picker (camera, files) the system shows over requester, until answered. */
    private Intent systemRequest;
    private Activity requester;
    /**
     * Last URL printed for each web view, so print announces a page only when its URL changes.
     */
    private final Map<WebView, String> webPages = new HashMap<>();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("app.activity", "");
        String fragment = System.getProperty("app.fragment", "");
        // Three cases. No activity name gives the LAUNCHER intent. A name alone targets that
        // activity. A name with a fragment goes through HolderActivity.of, the name is then
        // unused, and the fragment class must extend QMUIFragment.
        Intent intent = name.isEmpty() // start() resolves the LAUNCHER intent to its activity
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
                : fragment.isEmpty() ? new Intent().setClassName(app, name)
                : HolderActivity.of(app, Class.forName(fragment).asSubclass(QMUIFragment.class));
        // Services are bound before the first activity starts, so a bindService in its onCreate
        // already finds a binder.
        bindableServices(app);
        WeChatApp.install(app); // the phone has WeChat: the app's pay and share requests reach it
        TestApp.locate(39.9334, 116.4551); // the phone's last known position (三里屯, Beijing)
        start(intent);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The loop ends when the stack empties (the app closed), at end of input, or on quit.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            // With a system dialog or picker up, the line goes to answer first. If it was not an
            // answer, answer has given the default reply and the line then runs as a command.
            if (systemRequest != null) {
                boolean answered = answer(line);
                settle();
                if (answered) {
                    print();
                    continue;
                }
            }
            // A bad command prints its exception and the session goes on; checked exceptions still
            // end the run.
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
        // Split into at most three parts so the third keeps its spaces: "type note two words"
        // types "two words".
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                // substring(4) drops "tap" and keeps the rest whole, so the key may contain
                // spaces.
                View target = find(line.substring(4).trim());
                View v = target;
                // Climbs from the target to the nearest clickable view. It stops at a direct child
                // of a RecyclerView or AdapterView (a row) and at the window's root.
                while (v != null && !v.isClickable() && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                        && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) throw new IllegalArgumentException("no such view");
                if (!v.isEnabled()) {
                    System.out.println("-> the view is disabled: the tap does nothing");
                } else if (v.isClickable() || v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                    v.performClick();
                } else if (v.getParent() instanceof AdapterView) { // a row of a list or grid: its item click
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    // Neither clickable nor a row: the tap goes as raw touch events to the
                    // original target.
                    touch(target);
                }
                break;
            case "type":
                View field = find(parts[1]);
                if (!(field instanceof EditText)) throw new IllegalArgumentException("not a text field: " + parts[1]);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                // Back goes to the innermost layer shown: a popup over the top activity, else the
                // tracked dialog, else the activity.
                PopupWindow popup = popupOfTop();
                if (popup != null) {
                    popup.dismiss();
                } else if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                // Defaults to 1000 ms. The looper clock advances in 100 ms steps with 20 ms real
                // sleeps between, so background threads can post while time moves; "wait 500"
                // makes 5 steps.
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
            case "drag":
                String[] by = line.split("\\s+");
                drag(find(by[1]), Float.parseFloat(by[2]), Float.parseFloat(by[3]));
                break;
            case "page": // the shown web page's H5 calls the bridge's go handler
                X5JsWebView page = (X5JsWebView) TestViews.find(top().getWindow().getDecorView(), X5JsWebView.class::isInstance);
                if (page == null) throw new IllegalArgumentException("no web page shown");
                // Builds {"TYPE":...,"desJson":...} for the bridge. The JSON argument is inserted
                // verbatim and defaults to {}, so it must itself be valid JSON.
                String answer = page.dispatchFromPage("go", "{\"TYPE\":\"" + parts[1] + "\",\"desJson\":" + (parts.length > 2 ? parts[2] : "{}") + "}");
                System.out.println("-> the page's go call answered: " + answer);
                break;
            case "doctor": // the doctor RCID sends a message through the IM cloud
                String[] message = line.split("\\s+", 4);
                // Split into four parts so the last one, the JSON, may contain spaces.
                ImApi.push(message[1], message[2], message[3]);
                break;
            case "push": // the user taps a push notification of TARGETID
                Application app = RuntimeEnvironment.getApplication();
                // The broadcast is limited to the app's package. With no target id, the extra is
                // null.
                app.sendBroadcast(new Intent(RongNotificationReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                        .putExtra("targetId", parts.length > 1 ? parts[1] : null));
                break;
            case "wechat":
                // "wechat pay CODE" and "wechat error CODE" reply through the pay and login
                // entries. Any other text after wechat is a nickname for a successful login.
                if (parts.length > 2 && parts[1].equals("pay")) { // WeChat answers the pay request with errCode CODE
                    PayResp resp = new PayResp();
                    resp.errCode = Integer.parseInt(parts[2]);
                    start(WeChatApp.reply(RuntimeEnvironment.getApplication(), resp, WXPayEntryActivity.class));
                } else if (parts.length > 2 && parts[1].equals("error")) { // WeChat answers the login request with errCode CODE
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = Integer.parseInt(parts[2]);
                    start(WeChatApp.reply(RuntimeEnvironment.getApplication(), resp, WXEntryActivity.class));
                } else {
                    // substring(6) drops "wechat", so the nickname may contain spaces.
                    start(WeChatApp.login(RuntimeEnvironment.getApplication(), line.substring(6).trim()));
                }
                break;
            case "camera": // the scanner's camera sees a frame: blank, or with a QR code of TEXT
                // substring(7) drops "camera", so the QR text may contain spaces. With no text,
                // the frame is blank.
                camera(parts.length > 1 ? line.substring(7).trim() : null);
                break;
            case "install": // another app is installed on the phone
                PackageInfo other = new PackageInfo();
                other.packageName = parts[1];
                // The package has only a name, enough for lookups of whether it is installed.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
                break;
            case "title": // the shown web page's title arrives
                WebView web = webView();
                // substring(6) drops "title" and passes the rest, spaces included.
                shadowOf(web).getWebChromeClient().onReceivedTitle(web, line.substring(6).trim());
                break;
            case "link": // the user follows a link of the shown web page (an address, or one relative to the page's): it loads there
                web = webView();
                String to = URI.create(web.getUrl()).resolve(parts[1]).toString();
                // An empty history first gets the current page, so the history holds both pages
                // after the link.
                if (web.copyBackForwardList().getSize() == 0) shadowOf(web).pushEntryToHistory(web.getUrl());
                shadowOf(web).pushEntryToHistory(to); // back returns to the page before
                web.loadUrl(to);
                break;
            case "file": // the user taps the page's <input type=file>; the page is handed what the chooser answers
                web = webView();
                // No chooser params are passed. The callback prints what the page receives; null
                // means the chooser was cancelled.
                shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> System.out.println("-> the page gets: "
                        + (uris == null ? "nothing" : Arrays.toString(uris))), null);
                break;
            case "session": // the server ends the logged-in user's session (as a log-in on another phone does)
                // BackendServer is reached through the system class loader, where AppMain started
                // it, not through the sandbox's copy. Every call therefore goes through
                // reflection.
                Class<?> server = ReflectionHelpers.loadClass(ClassLoader.getSystemClassLoader(), "com.brivoto.tcky.server.BackendServer");
                Object sessions = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(server, "seed",
                        ReflectionHelpers.ClassParameter.from(String.class, "account")), "getAsJsonObject", ReflectionHelpers.ClassParameter.from(String.class, "sessions"));
                // Removes the app's current token from the server's sessions, so the next request
                // with it finds no session.
                ReflectionHelpers.callInstanceMethod(sessions, "remove", ReflectionHelpers.ClassParameter.from(String.class, UserUtil.getInstance().getToken()));
                break;
            case "allow":
            case "deny":
            case "pick":
                // These answers reach command only when no system request is pending, and are
                // refused.
                throw new IllegalStateException("no system dialog or picker is shown");
            default:
                throw new IllegalArgumentException("commands: tap ID|TEXT, type ID TEXT, drag ID DX DY, back, wait [MS], screen, "
                        + "locate LAT LNG, allow, deny, pick FILE..., page TYPE JSON, title TEXT, link URL, file, doctor RCID OBJECTNAME JSON, "
                        + "push TARGETID, wechat NICKNAME, wechat error CODE, wechat pay CODE, camera [TEXT], install PACKAGE, session end, quit");
        }
    }

    /**
     * Answers the system's permission dialog (allow, deny) or picker (pick FILE..., back); any other
     * command first gets the default answer (deny, cancel) and returns false.
     */
    private boolean answer(String line) throws IOException {
        String[] words = line.split("\\s+");
        // The pending request is cleared before answering; the missing-file case below puts it
        // back.
        Intent request = systemRequest;
        Activity to = requester;
        systemRequest = null;
        if (REQUEST_PERMISSIONS.equals(request.getAction())) {
            String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
            boolean allow = words[0].equals("allow");
            // Allow grants every requested permission to the application shadow, so later
            // permission checks pass. Deny grants nothing.
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            System.out.println("-> permissions " + (allow ? "allowed: " : "denied: ") + String.join(", ", names).replace("android.permission.", ""));
            // The result comes back as the platform returns it: RESULT_OK with the names and one
            // result per name. Two names denied give [-1, -1].
            shadowOf(to).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
            // Any other word also denies the request but returns false, so the caller then runs it
            // as a command.
            return allow || words[0].equals("deny") || words[0].equals("back");
        }
        // Every picked path must be an existing file. One missing keeps the picker open and counts
        // as answered.
        for (int i = 1; words[0].equals("pick") && i < words.length; i++) {
            if (!new File(words[i]).isFile()) {
                System.out.println("! no such file: " + words[i]);
                systemRequest = request;
                return true;
            }
        }
        // Anything but pick with at least one file cancels the picker. Only back returns true;
        // other lines go on to run as commands.
        if (!words[0].equals("pick") || words.length < 2) {
            System.out.println("-> the picker is closed: nothing picked");
            shadowOf(to).receiveResult(request, Activity.RESULT_CANCELED, null);
            return words[0].equals("back");
        }
        Intent data = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A capture request with EXTRA_OUTPUT gets the first file's bytes written to that URI and
        // an empty data intent. Other pickers get the files as file URIs.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null) { // the camera writes its photo there
            try (OutputStream out = to.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(new File(words[1]).toPath()));
            }
        } else {
            data.setData(Uri.fromFile(new File(words[1]).getAbsoluteFile()));
            // The first file is both the data URI and the first clip item. Further files are added
            // as more items, as a multi-select picker returns them.
            ClipData files = ClipData.newRawUri("", data.getData());
            for (int i = 2; i < words.length; i++) {
                files.addItem(new ClipData.Item(Uri.fromFile(new File(words[i]).getAbsoluteFile())));
            }
            data.setClipData(files);
        }
        System.out.println("-> picked: " + String.join(", ", Arrays.asList(words).subList(1, words.length)));
        shadowOf(to).receiveResult(request, Activity.RESULT_OK, data);
        return true;
    }

    /** The platform web view of the shown web page. */
    private WebView webView() {
        WebView web = (WebView) TestViews.find(top().getWindow().getDecorView(), WebView.class::isInstance);
        if (web == null) throw new IllegalArgumentException("no web page shown");
        return web;
    }

    /** The top activity's camera hands its preview callback a frame (NV21): blank, or a QR code of text in the middle. */
    private void camera(String text) throws InterruptedException {
        // Reads the top activity's mCamera field by reflection, so the top screen must hold that
        // field with a camera opened.
        Camera camera = ReflectionHelpers.getField(top(), "mCamera");
        if (camera == null) throw new IllegalArgumentException("no camera open");
        // The frame is built at the configured preview size, the size the callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame;
        try {
            frame = TestApp.cameraFrame(text, size.width, size.height);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Waits while the activity's mDecoding field is true. At most 50 rounds of 20 ms real
        // sleep plus 20 ms of looper time, about one second.
        for (int i = 0; i < 50 && ReflectionHelpers.<Boolean>getField(top(), "mDecoding"); i++) { // the scanner decodes it on its own thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger on v that moves by dx, dy over frames, then lifts. */
    private void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Starts at the view's centre in window coordinates, since the events go to the root view.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves, with a frame drawn before each, so views that move on draw follow the
        // finger. dy -600 moves 50 px per step.
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            frame(window);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        }
        frame(window);
        // Lifts at the exact end point, so the total movement is dx, dy.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A finger's tap on v, for a view that takes touches but no clicks (e.g. a QMUI tab). */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are local to v, since the events go to v itself: its centre, with down and
        // up 50 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // a single tap counts once no second one follows
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
    }

    /**
     * Fails on an empty stack; launch's loop and settle stop once the stack empties.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Commands act on the topmost layer: the popup over the top activity, else the latest dialog
     * over it, else the activity's window.
     */
    private View root() {
        PopupWindow popup = popupOfTop();
        if (popup != null) {
            return popup.getContentView().getRootView();
        }
        List<Dialog> dialogs = dialogsOfTop();
        Dialog d = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The dialogs showing over the top activity (not over one below it), the latest last: it gets the taps. */
    private List<Dialog> dialogsOfTop() {
        List<Dialog> shown = new ArrayList<>();
        // Removing then re-adding moves a dialog shown again to the end, so the list follows the
        // order of showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) { // shown again (e.g. a DialogFragment's onStart): on top
            shown.remove(d);
            shown.add(d);
        }
        // The latest dialog is forced last. If there is none, null is added here and filtered out
        // below.
        shown.remove(ShadowDialog.getLatestDialog());
        shown.add(ShadowDialog.getLatestDialog());
        // Keeps only showing dialogs whose context unwraps to the top activity.
        shown.removeIf(d -> d == null || !d.isShowing() || activityOf(d.getContext()) != top());
        return shown;
    }

    /**
     * Unwraps ContextWrappers, such as a theme wrapper, until it reaches an Activity or a context
     * that is not a wrapper.
     */
    private static Context activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /** The latest popup window if it is showing over the top activity. */
    private PopupWindow popupOfTop() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup is considered; an older popup still showing is not returned.
        return p != null && p.isShowing() && activityOf(p.getContentView().getContext()) == top() ? p : null;
    }

    /** A visible view whose id name is key, else whose text is key, else whose text contains key. */
    private View find(String key) {
        View root = root();
        // Three full passes, one per mode. An id match anywhere beats a text match, and exact text
        // beats containment.
        View v = search(root, key, 0);
        if (v == null) v = search(root, key, 1);
        if (v == null) v = search(root, key, 2);
        return v;
    }

    private View search(View v, String key, int mode) {
        // A view that is not VISIBLE hides its whole subtree. Children that ScreenDump.onScreen
        // rejects are skipped too.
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
        // Permission requests and pickers are recorded with the activity that asked, not started.
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) || PICKERS.contains(intent.getAction())) {
            systemRequest = intent; // the system's dialog or picker waits for the user's answer
            requester = top();
            return;
        }
        // An implicit intent resolves to the first matching activity. If none matches, it is
        // printed as leaving the app.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("-> outside the app: " + intent);
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        // Activities of other packages are printed and not started.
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
                        ActivityController<? extends Activity> found = stack.get(i);
                        // Already on top: it gets the intent through pause, newIntent, resume.
                        if (i == stack.size() - 1) {
                            found.pause().newIntent(intent).resume();
                            return;
                        }
                        // Deeper in the stack: the top is paused, and the found activity gets the
                        // intent, restarts and resumes. Everything above it is then stopped and
                        // destroyed, top first.
                        stack.get(stack.size() - 1).pause();
                        found.newIntent(intent).restart().resume();
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).stop().destroy();
                        }
                        return;
                    }
                }
            }
            // A normal launch: the activity below is paused before the new one is set up and
            // stopped after it, the order a phone uses.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) below.stop();
            // Only the first SurfaceView in the new window gets the surface-changed callback, at
            // the view's laid-out size.
            SurfaceView surface = (SurfaceView) TestViews.find(top().getWindow().getDecorView(), SurfaceView.class::isInstance);
            if (surface != null) { // its surface is ready once the window is shown
                shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, surface.getWidth(), surface.getHeight());
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric binds no service by itself: create the app's services, so bindService gets their binder. */
    @SuppressWarnings("unchecked")
    private void bindableServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        // An app declaring no services gets null here, which counts as an empty array.
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Intent intent = new Intent().setClassName(app, info.name);
            // Each service is created once, and the binder its onBind returns is registered for
            // its component.
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        }
    }

    /** Lets the app run: main looper, answers from the server, started and finished activities. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        // Up to 100 rounds, ending after 8 quiet rounds in a row. Each round sleeps 30 ms of real
        // time, so background work can finish.
        for (int round = 0; round < 100 && quiet < 8; round++) {
            frame(top().getWindow().getDecorView());
            List<Intent> started = new ArrayList<>();
            Intent next;
            // Drains every started intent before starting any, since each start can queue more.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            Collections.reverse(started); // Robolectric hands the newest first
            started.forEach(this::start);
            // Non-short-circuit | so closeFinished always runs, even when intents were started.
            boolean changed = !started.isEmpty() | closeFinished();
            if (stack.isEmpty()) return;
            // A round is quiet only if nothing started or closed and no HTTP worker runs. Any
            // change resets the count: a request still running in round 5 means the 8 quiet rounds
            // count from round 6 at the earliest.
            quiet = changed || requestPending() ? 0 : quiet + 1;
            Thread.sleep(30);
        }
    }

    /** One frame: a phone draws it (Robolectric does not), so scrolls that move on while drawn (ViewPager) go on. */
    private void frame(View window) {
        // The draw runs as the next frame callback, which advancing the looper 16 ms, one frame at
        // 60 Hz, fires.
        Choreographer.getInstance().postFrameCallback(frame -> window.draw(new Canvas(screen)));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes the finishing activities; when the top one finishes, the one below gets its result
     * and comes back (restarted, resumed). Returns whether any closed.
     */
    private boolean closeFinished() {
        if (stack.isEmpty()) return false;
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        // Every finishing activity is removed, not only the top one.
        stack.forEach(c -> { if (c.get().isFinishing()) finished.add(c); });
        stack.removeAll(finished);
        // Only when the top finished does the new top get the result and come back. A finished
        // activity lower down closes without either.
        if (finished.contains(top)) {
            top.pause();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                deliverResult(top.get(), back.get());
                back.restart().resume();
            }
        }
        // Finished activities are stopped and destroyed after the result is delivered, so the
        // child's result is read before it is destroyed.
        finished.forEach(c -> c.stop().destroy());
        return !finished.isEmpty();
    }

    /** A request of the app is on its way (an idle HttpTask worker waits for work). */
    private static boolean requestPending() {
        // Matches by thread name and RUNNABLE state, so a worker blocked waiting for work does not
        // count.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("HttpTask") && t.getState() == Thread.State.RUNNABLE);
    }

    /** The result of child to parent, if parent started it for a result; what the app throws ends the run. */
    private void deliverResult(Activity child, Activity parent) {
        // intentRequestCodeMap of the instrumentation holds the intents started for a result; only
        // those get one back.
        ShadowInstrumentation instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        if (ReflectionHelpers.<Map<?, ?>>getField(instrumentation, "intentRequestCodeMap").containsKey(new Intent.FilterComparison(child.getIntent()))) {
            // The parent gets the child's original intent with the result code and data the child
            // set.
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    private void print() {
        if (stack.isEmpty()) return;
        Activity a = top();
        View decor = a.getWindow().getDecorView();
        WebView web = (WebView) TestViews.find(decor, WebView.class::isInstance);
        String url = web == null ? null : web.getUrl();
        // put returns the previous URL for this view, so the URL prints on first sight or when it
        // changes.
        if (url != null && !url.equals(webPages.put(web, url))) {
            System.out.println("-> web page: " + url);
        }
        System.out.println("=== " + a.getClass().getSimpleName() + " ===");
        System.out.print(ScreenDump.dump(decor));
        PopupWindow popup = popupOfTop();
        if (popup != null) {
            System.out.println("--- popup ---");
            System.out.print(ScreenDump.dump(popup.getContentView().getRootView()));
        }
        // Ends as the last dialog listed, the one taps go to, for back to use; null if none shows.
        shownDialog = null;
        for (Dialog d : dialogsOfTop()) {
            shownDialog = d;
            // A dialog without a window still becomes shownDialog but prints nothing.
            if (d.getWindow() == null) continue;
            System.out.println("--- dialog " + d.getClass().getSimpleName() + " ---");
            System.out.print(ScreenDump.dump(d.getWindow().getDecorView()));
        }
        if (systemRequest != null && REQUEST_PERMISSIONS.equals(systemRequest.getAction())) {
            System.out.println("--- system dialog: allow the app " + String.join(", ", systemRequest.getStringArrayExtra(PERMISSION_NAMES))
                    .replace("android.permission.", "") + "? (allow / deny) ---");
        } else if (systemRequest != null) {
            System.out.println("--- system picker " + systemRequest.getAction() + " (pick FILE... / back) ---");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // The latest toast prints only when its text differs from the last one printed, so the
        // same text shown again is not repeated.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("--- toast: " + toast);
        }
        lastToast = toast;
    }
}
