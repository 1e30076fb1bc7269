/*
 * Stand-in for the phone and for the game's scripts (Unity is not here): the console that the
 * README's start command runs. It starts the stand-in server, then lets Robolectric be the host:
 * GameApplication, then the launcher activity UnityPlayerActivityHJ2, with the main looper kept
 * running in step with the wall clock so that background replies arrive. Each line on standard
 * input is either a call of one of the activity's public methods, as the game's scripts make it
 * ("init GameObject", "login", "pay 6.00 Gems p1 ..."; "quoted words" keep their spaces, "" is an
 * empty argument), a call of a public method of the wrapper ("HJWrapper.showTaptapForm", on
 * HJWrapper.getInstance()) or of the pay SDK ("GaeaGamePay.gaeaPay g-1 gems6 ext r1 z1 10"), whose
 * Activity or Context is the game's activity and whose GaeaGameCallback prints what it hears, or a
 * device action on the window on top: "tap <view id name>" (or a shown text), "type <view id name>
 * <text>" (typed key by key into the focused field), "back", "screen" (the window's class and its
 * visible texts), "js <object> <method> args" (the page's script calling the JS object that the app
 * gave its web view), "load" (the page load of the web view on top, which Robolectric's WebView
 * does not make: its URL and each redirect requested in turn, each told to the view's
 * WebViewClient) and "wait <ms>". In any argument or typed text, $code stands for the one-time
 * code that the server last printed (what the player reads off the SMS). Activities that the app
 * starts are started, paused under the next one and handed their results back, as Android does. It
 * prints each started and finished activity and each toast; UnityPlayer prints every
 * UnitySendMessage, and the server its log. The program ends with the input or when the game's
 * last activity has finished.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melberen.zbgamemain.UnityPlayerActivityHJ2;
import com.soltaza.wrapper.imp.HJWrapper;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.gaeapay.GaeaGamePay;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    /** The server runs outside Robolectric's sandbox, so it is up before the application. */
    public static void main(String[] args) {
        standin.StandInServer.start();
        int status = 0;
        for (Failure failure : new JUnitCore().run(GameConsole.class).getFailures()) {
            System.out.println("console stopped: " + failure.getTrace());
            status = 1;
        }
        standin.StandInServer.stop();
        System.exit(status);
    }

    private static final String END = new String("end of input");
    private static final Pattern CODE_LINE = Pattern.compile("code for \\S+: (\\d+)");
    private static final String SDK_CALLS = "HJWrapper.<method>, GaeaGamePay.<method>";
    private static final String DEVICE = "tap, type, back, screen, js, load, wait";

    /** An activity that the console started: its controller, its intent, who asked for a result. */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity requester;
        boolean resumed = true;

        Started(ActivityController<? extends Activity> controller, Intent intent, Activity requester) {
            this.controller = controller;
            this.intent = intent;
            this.requester = requester;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Started> stack = new ArrayList<>();
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    private long lastTick;
    private int toastsSeen;
    private boolean changed;

    @Test
    public void run() throws Exception {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(line);
                }
            } catch (Exception e) {
                System.out.println("console: input closed: " + e);
            }
            input.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        standin.StandInServer.routeDeviceNetwork(); // for the app's classes, in this sandbox
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        lastTick = now();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), UnityPlayerActivityHJ2.class.getName());
        launch(launcher, UnityPlayerActivityHJ2.class, null);
        settle();
        System.out.println("console: ready (game calls: " + gameMethods() + "; " + SDK_CALLS + "; device: " + DEVICE + ")");
        while (!stack.isEmpty()) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                tick();
                continue;
            }
            if (line == END) {
                break;
            }
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line.trim());
            } catch (Throwable e) {
                System.out.println("console: " + describe(e));
            }
            settle();
        }
        System.out.println("console: " + (stack.isEmpty() ? "the game has closed" : "end of input"));
    }

    // ---- the commands

    private void command(String line) throws Exception {
        String[] head = line.split("\\s+", 3);
        switch (head[0]) {
            case "tap": {
                View view = tappable(unquote(line.substring(3).trim()));
                Boolean checked = view instanceof CompoundButton ? ((CompoundButton) view).isChecked() : null;
                if (!view.isEnabled()) {
                    System.out.println("console: " + head[1] + " is not enabled");
                } else if (!view.performClick() && (checked == null || checked == ((CompoundButton) view).isChecked())) {
                    System.out.println("console: " + head[1] + " does nothing when tapped");
                }
                return;
            }
            case "type": {
                View view = view(head, 2);
                if (!(view instanceof TextView)) {
                    throw new IllegalArgumentException(head[1] + " takes no text");
                }
                // Cleared, then typed key by key into the focused field, as focus moves on.
                String text = withCode(head.length > 2 ? unquote(head[2]) : "");
                boolean focused = view.requestFocus() || view.isFocused();
                ((TextView) view).setText("");
                for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                    View focus = view.getRootView().findFocus();
                    TextView into = (TextView) (focused && focus instanceof TextView ? focus : view);
                    String key = new String(Character.toChars(text.codePointAt(i)));
                    if (into.getText() instanceof Editable) {
                        int at = into.getSelectionEnd() < 0 ? into.getText().length() : into.getSelectionEnd();
                        ((Editable) into.getText()).insert(at, key);
                    } else {
                        into.append(key);
                    }
                }
                return;
            }
            case "back": {
                View root = focusedWindow();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
            case "screen":
                screen();
                return;
            case "js":
                pageScript(arguments(line.substring(2)));
                return;
            case "load":
                load();
                return;
            case "wait": {
                long until = now() + Long.parseLong(head[1]);
                while (now() < until) {
                    tick();
                    Thread.sleep(20);
                }
                return;
            }
            default:
                List<String> args = arguments(line.substring(head[0].length()));
                int dot = head[0].indexOf('.');
                String owner = dot < 0 ? null : head[0].substring(0, dot);
                String name = head[0].substring(dot + 1);
                boolean found = owner == null ? call(UnityPlayerActivityHJ2.class, stack.get(0).activity(), name, args)
                        : owner.equals("HJWrapper") ? call(HJWrapper.class, HJWrapper.getInstance(), name, args)
                        : owner.equals("GaeaGamePay") && call(GaeaGamePay.class, null, name, args);
                if (!found) {
                    System.out.println("console: no call " + head[0] + " with " + args.size() + " argument(s); game calls: "
                            + gameMethods() + "; " + SDK_CALLS + "; device: " + DEVICE);
                }
        }
    }

    /**
     * Calls the public method of that name whose other parameters match the arguments in number,
     * on the target (static methods only without one): an Activity or Context parameter gets the
     * game's activity, a GaeaGameCallback one that prints what it hears, the others the arguments.
     */
    private boolean call(Class<?> type, Object target, String name, List<String> args) throws Exception {
        Activity game = stack.get(0).activity();
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int given = 0;
            for (Class<?> t : types) {
                given += Context.class.isAssignableFrom(t) || t == GaeaGameCallback.class ? 0 : 1;
            }
            if (!method.getName().equals(name) || given != args.size()
                    || target == null && !java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            method.setAccessible(true); // a page's JS object may be a class private to its activity
            Object[] values = new Object[types.length];
            Iterator<String> arg = args.iterator();
            for (int i = 0; i < types.length; i++) {
                values[i] = Context.class.isAssignableFrom(types[i]) ? game
                        : types[i] == GaeaGameCallback.class ? listener() : convert(withCode(arg.next()), types[i]);
            }
            try {
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("-> " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("console: " + name + " threw " + describe(e.getCause()));
            }
            return true;
        }
        return false;
    }

    private static GaeaGameCallback<Object> listener() {
        return new GaeaGameCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("listener: onSuccess " + result);
            }

            @Override
            public void onFail(GaeaGameException e) {
                System.out.println("listener: onFail " + e.getCode() + " " + e.getMessage());
            }
        };
    }

    /** The page's script calling a JS object that the app handed to the web view on top. */
    private void pageScript(List<String> args) throws Exception {
        if (args.size() < 2) {
            throw new IllegalArgumentException("js <object> <method> args");
        }
        WebView page = null;
        for (View root : topWindows()) {
            page = page != null ? page : webView(root, true);
        }
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface(args.get(0));
        if (bridge == null) {
            throw new IllegalArgumentException("no page on top has the JS object " + args.get(0));
        }
        if (!call(bridge.getClass(), bridge, args.get(1), args.subList(2, args.size()))) {
            throw new IllegalArgumentException(args.get(0) + " has no JS method " + args.get(1) + " with " + (args.size() - 2) + " argument(s)");
        }
    }

    /**
     * The page load of the web view on top (shown or still hidden), for the URL that the app last
     * loaded into it: each page is requested without following redirects, and each redirect's
     * Location is the next page. Each page gets the view's onPageStarted, the last onPageFinished,
     * and a failed connection onReceivedError.
     */
    private void load() throws Exception {
        WebView page = null;
        for (View root : topWindows()) {
            page = page != null ? page : webView(root, false);
        }
        if (page == null || shadowOf(page).getLastLoadedUrl() == null) {
            throw new IllegalArgumentException("no web view on top has loaded a URL");
        }
        WebViewClient client = shadowOf(page).getWebViewClient();
        String url = shadowOf(page).getLastLoadedUrl();
        for (String next = url; next != null; ) {
            url = next;
            System.out.println("page: " + url);
            client.onPageStarted(page, url, null);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            try {
                int status = connection.getResponseCode();
                String location = status / 100 == 3 ? connection.getHeaderField("Location") : null;
                next = location == null ? null : new URL(new URL(url), location).toString();
            } catch (IOException e) {
                client.onReceivedError(page, WebViewClient.ERROR_CONNECT, e.toString(), url);
                return;
            } finally {
                connection.disconnect();
            }
        }
        client.onPageFinished(page, url);
    }

    private static WebView webView(View view, boolean shownOnly) {
        if (view instanceof WebView && (view.isShown() || !shownOnly)) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i), shownOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Object convert(String text, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        }
        return text;
    }

    private static String gameMethods() {
        List<String> names = new ArrayList<>();
        for (Method method : UnityPlayerActivityHJ2.class.getDeclaredMethods()) {
            if (java.lang.reflect.Modifier.isPublic(method.getModifiers()) && !method.getName().startsWith("on")
                    && !method.getName().startsWith("dispatch") && !names.contains(method.getName())) {
                names.add(method.getName());
            }
        }
        Collections.sort(names);
        return String.join(", ", names);
    }

    /** Splits on spaces; "quoted words" stay one argument, and "" is an empty one. */
    private static List<String> arguments(String text) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return args;
    }

    private static String unquote(String text) {
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    /** $code: the one-time code that the server last printed on its log. */
    @SuppressWarnings("unchecked")
    private static String withCode(String text) throws Exception {
        if (!text.contains("$code")) {
            return text;
        }
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer");
        Object running = server.getMethod("get").invoke(null);
        List<String> log = (List<String>) server.getField("logLines").get(running);
        String code = null;
        synchronized (log) {
            for (String line : log) {
                Matcher m = CODE_LINE.matcher(line);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        }
        if (code == null) {
            throw new IllegalStateException("the server has sent no code yet");
        }
        return text.replace("$code", code);
    }

    // ---- the windows

    /**
     * The windows showing, top first, down to the one that takes the keys (the top focusable one);
     * those above it are popups that show over it without taking the keys.
     */
    private List<View> topWindows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            View root = views.get(i);
            Object owner = owner(root);
            if (root.getVisibility() != View.VISIBLE
                    || owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
                continue;
            }
            shown.add(root);
            if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                break;
            }
        }
        if (shown.isEmpty()) {
            throw new IllegalStateException("no window is showing");
        }
        return shown;
    }

    private View focusedWindow() {
        List<View> windows = topWindows();
        return windows.get(windows.size() - 1);
    }

    /** The activity or dialog that owns a window's root view, or the view itself. */
    private static Object owner(View root) {
        try {
            Window window = ReflectionHelpers.getField(root, "mWindow");
            if (window != null && window.getCallback() != null) {
                return window.getCallback();
            }
        } catch (RuntimeException e) {
            // not a window's decor view (a popup): the view names itself
        }
        return root;
    }

    private View view(String[] head, int arity) {
        if (head.length < arity) {
            throw new IllegalArgumentException("which view? " + head[0] + " <view id name>");
        }
        for (View root : topWindows()) {
            int id = root.getResources().getIdentifier(head[1], "id", root.getContext().getPackageName());
            if (id == 0) {
                id = root.getResources().getIdentifier(head[1], "id", "android");
            }
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + head[1] + " on " + owner(focusedWindow()).getClass().getName());
    }

    /** The view of that id name, else the clickable view that holds a shown text, as a finger finds it. */
    private View tappable(String name) {
        try {
            return view(new String[]{"tap", name}, 2);
        } catch (IllegalArgumentException notAnId) {
            View text = null;
            for (View root : topWindows()) {
                text = text != null ? text : withText(root, name);
            }
            for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
            if (text != null) {
                return text;
            }
            throw notAnId;
        }
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void screen() {
        List<View> windows = topWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            System.out.println((i == windows.size() - 1 ? "screen: " : "over it: ") + owner(windows.get(i)).getClass().getName());
            texts(windows.get(i));
        }
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String label = "  " + (id == null ? "" : id + ": ");
        if (view instanceof WebView) {
            System.out.println(label + "page " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            TextView edit = (TextView) view;
            System.out.println(label + "[" + edit.getText() + "]" + (edit.getHint() == null ? "" : " (" + edit.getHint() + ")"));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.length() > 0 || (id != null && view.isClickable())) {
                System.out.println(label + box + text);
            }
        } else if (id != null && view.isClickable()) {
            System.out.println(label + "(button)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the host: looper, activities, toasts

    private static long now() {
        return java.time.Clock.systemUTC().millis();
    }

    /** Runs the main looper up to the wall clock, then hands on what the app did meanwhile. */
    private void tick() {
        long now = now();
        if (!mainLooper.isIdle()) {
            changed = true;
        }
        try {
            mainLooper.idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
        } catch (Throwable e) {
            System.out.println("console: the app threw " + describe(e));
        }
        lastTick = now;
        toasts();
        startedActivities();
        finishedActivities();
    }

    /** Lets the app work until its main thread has been quiet for a while (at most 5 s). */
    private void settle() throws InterruptedException {
        long start = now();
        long quietSince = start;
        while (now() - quietSince < 600 && now() - start < 5000 && !stack.isEmpty()) {
            changed = false;
            tick();
            if (changed) {
                quietSince = now();
            }
            Thread.sleep(20);
        }
    }

    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text == null && toast.getView() != null) {
                StringBuilder all = new StringBuilder();
                collect(toast.getView(), all);
                text = all.toString().trim();
            }
            System.out.println("toast: " + text);
            changed = true;
        }
    }

    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void startedActivities() {
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity top = shadowOf(stack.get(stack.size() - 1).activity());
        Set<Intent> forResult = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ShadowActivity.IntentForResult r = top.getNextStartedActivityForResult(); r != null; r = top.getNextStartedActivityForResult()) {
            forResult.add(r.intent);
        }
        for (Intent intent = top.getNextStartedActivity(); intent != null; intent = top.getNextStartedActivity()) {
            changed = true;
            Class<? extends Activity> target = ourActivity(intent);
            System.out.println("started activity: " + (target != null ? target.getName() : intent)
                    + (forResult.contains(intent) ? " (for a result)" : ""));
            if (target == null) {
                System.out.println("console: no activity of this app answers it; nothing opens");
                continue;
            }
            launch(intent, target, forResult.contains(intent) ? stack.get(stack.size() - 1).activity() : null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ourActivity(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = null;
        try {
            ComponentName component = intent.getComponent();
            info = component != null ? pm.getActivityInfo(component, 0)
                    : pm.resolveActivity(intent, 0) == null ? null : pm.resolveActivity(intent, 0).activityInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info == null || !info.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void launch(Intent intent, Class<? extends Activity> type, Activity requester) {
        if (!stack.isEmpty()) {
            Started below = stack.get(stack.size() - 1);
            if (below.resumed) {
                below.controller.pause();
                below.resumed = false;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Started started = new Started(controller, intent, requester);
        stack.add(started);
        try {
            controller.setup();
        } catch (Throwable e) {
            System.out.println("console: " + type.getName() + " failed to start: " + describe(e));
        }
    }

    /** Destroys finished activities, hands their results back, and resumes the one uncovered. */
    private void finishedActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started s = stack.get(i);
            if (!s.activity().isFinishing() && !s.activity().isDestroyed()) {
                continue;
            }
            changed = true;
            stack.remove(i);
            ShadowActivity shadow = shadowOf(s.activity());
            try {
                if (s.resumed) {
                    s.controller.pause();
                }
                if (!s.activity().isDestroyed()) {
                    s.controller.stop().destroy();
                }
                View decor = s.activity().getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    s.activity().getWindowManager().removeViewImmediate(decor);
                }
            } catch (Throwable e) {
                System.out.println("console: " + s.activity().getClass().getName() + " failed to close: " + describe(e));
            }
            System.out.println("finished activity: " + s.activity().getClass().getName()
                    + (s.requester != null ? " (result " + shadow.getResultCode() + ")" : ""));
            if (s.requester != null && !s.requester.isDestroyed()) {
                try {
                    shadowOf(s.requester).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
                } catch (Throwable e) {
                    System.out.println("console: the result was not handed back: " + describe(e));
                }
            }
        }
        if (!stack.isEmpty()) {
            Started top = stack.get(stack.size() - 1);
            if (!top.resumed) {
                top.resumed = true;
                top.controller.resume();
            }
        }
    }

    private static String describe(Throwable e) {
        while (e instanceof InvocationTargetException && e.getCause() != null) {
            e = e.getCause();
        }
        StackTraceElement[] trace = e.getStackTrace();
        return e + (trace.length > 0 ? " at " + trace[0] : "");
    }
}
