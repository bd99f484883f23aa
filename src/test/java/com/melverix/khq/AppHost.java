package com.melverix.khq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melverix.khq.progress.ProgressHUD;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's part, under Robolectric: starts the app from MainActivity, plays the activity
 * manager (activities of the app are created and shown, or opened by name, a finishing one hands its
 * result to its caller, intents for anything else are printed) and its video player, switches the network NetworkUtil sees, does a
 * user's taps, typing, list picks, drags and back presses, and prints the screen. Used by the
 * start command (Start) and by the tests.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent out of itself since the last screen. */
    private final List<String> sent = new ArrayList<>();
    private final List<String> allSent = new ArrayList<>();
    private int toastsSeen;
    /** Rows made from a list's adapter (not laid out), with their positions. */
    private final Map<View, AdapterView<?>> madeRows = new WeakHashMap<>();
    private final Map<View, Integer> madePositions = new WeakHashMap<>();
    /** Video views whose media the phone's player has prepared. */
    private final Set<View> preparedVideos = Collections.newSetFromMap(new WeakHashMap<>());

    /** The app's singletons, which outlive Robolectric's application between tests in one JVM. */
    private static final String[][] SINGLETONS = {
            {"com.melverix.khq.pref.Pref", "instance"}, {"com.melverix.khq.setters.Model", "mInstance"},
            {"com.melverix.khq.offlinemode.OffileDataManager", "instance"},
            {"com.melverix.khq.volley.VolleySingleton", "instance"},
            {"com.melverix.khq.setters.StudySection", "mStudySection"}};

    public static AppHost launch() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // A seek calls nothing back by itself: as on a phone, a player seeked before it has media (the quiz's)
        // stays as it was, where Robolectric would complete the seek and fail on the missing media.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        // A spinner's selection is reported once, on its layout, as on a phone (not at once on each setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AppHost host = new AppHost();
        host.net(true);
        host.open(new Intent(host.app, MainActivity.class), -1);
        host.settle();
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    /** Every intent sent out of the app so far, one line each. */
    public List<String> sentIntents() {
        return allSent;
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        requestCodes.add(requestCode);
        if (below != null) below.stop();
    }

    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            return "chooser " + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        StringBuilder s = new StringBuilder();
        if (intent.getAction() != null) s.append(intent.getAction());
        if (intent.getComponent() != null) s.append(' ').append(intent.getComponent().getClassName());
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getType() != null) s.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                s.append(' ').append(key).append('=').append(value instanceof String[]
                        ? String.join(",", (String[]) value) : String.valueOf(value));
            }
        }
        return s.toString().trim();
    }

    /** Starts what the app asked for; returns whether anything was asked. */
    private boolean routeStarted() {
        boolean any = false;
        IntentForResult started;
        while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            any = true;
            Intent intent = started.intent;
            String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (cls != null && cls.startsWith(app.getPackageName() + ".")) {
                open(intent, started.requestCode);
                continue;
            }
            String line = describe(intent);
            sent.add(line);
            allSent.add(line);
            // Nothing outside the app runs here (the SDKs' sign-in screens among them): a screen
            // started for a result ends cancelled, as when the user backs out of it.
            if (started.requestCode >= 0) {
                shadowOf(top()).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
            }
        }
        return any;
    }

    /** Closes finished activities, handing each one's result to the activity below it. */
    private boolean reapFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            any = true;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> controller = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (!activity.isDestroyed()) {
                if (wasTop) controller.pause().stop();
                controller.destroy();
            }
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    shadowOf(below.get()).callOnActivityResult(requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.restart().resume();
            }
        }
        return any;
    }

    private boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && (dialog instanceof ProgressHUD || dialog instanceof ProgressDialog);
    }

    /** Whether a Google API client of an open activity is still connecting (its SDK works on its own threads). */
    private boolean signInConnecting() {
        for (ActivityController<? extends Activity> controller : stack) {
            for (Field field : controller.get().getClass().getDeclaredFields()) {
                if (!GoogleApiClient.class.isAssignableFrom(field.getType())) continue;
                try {
                    field.setAccessible(true);
                    GoogleApiClient client = (GoogleApiClient) field.get(controller.get());
                    if (client != null && client.isConnecting()) return true;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return false;
    }

    /** Lets the app's work (Volley, AsyncTask, delayed steps, new activities) run until it settles. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame(top().getWindow().getDecorView());
            boolean busy = prepareVideos(top().getWindow().getDecorView());
            busy |= routeStarted() | reapFinished();
            busy |= progressShowing() || !shadowOf(Looper.getMainLooper()).isIdle() || signInConnecting();
            quiet = busy ? 0 : quiet + 1;
            if (quiet >= 12) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A phone's frame runs the views' scroll animations (a pager's page turn, a sliding panel). */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A phone's player prepares a video view's media once it can read it, and tells the view's listener. */
    private boolean prepareVideos(View v) {
        boolean any = false;
        if (v instanceof VideoView && !preparedVideos.contains(v)) {
            ShadowVideoView video = shadowOf((VideoView) v);
            if (video.getVideoURIString() != null && video.getOnPreparedListener() != null) {
                try {
                    preparedVideos.add(v); // once; unreadable media is never prepared
                    new URL(video.getVideoURIString()).openStream().close();
                    video.getOnPreparedListener().onPrepared(null);
                    any = true;
                } catch (IOException e) {
                    System.err.println("video not prepared: " + e);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) any |= prepareVideos(((ViewGroup) v).getChildAt(i));
        }
        return any;
    }

    // ---- what the user does ----

    /** Starts the app's activity of that short class name with string extras (KEY=VALUE), as the phone's activity manager does. */
    public boolean open(String name, List<String> extras) {
        ActivityInfo[] activities;
        try {
            activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityInfo activity : activities) {
            if (!activity.name.equals(app.getPackageName() + "." + name)) continue;
            Intent intent = new Intent().setClassName(app, activity.name);
            for (String extra : extras) {
                int eq = extra.indexOf('=');
                if (eq < 1) return false;
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
            top().startActivity(intent);
            settle();
            return true;
        }
        return false;
    }

    /**
     * Runs the step and returns where the app connected meanwhile, as scheme://host/path (the JVM asks
     * the proxy selector for each connection). A request whose path holds {@code failingPath} (null:
     * none) fails as on a dropped network.
     */
    public static List<String> connections(String failingPath, Runnable step) {
        List<String> seen = new CopyOnWriteArrayList<>();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                seen.add(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                return failingPath != null && uri.getPath().contains(failingPath)
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)))
                        : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(direct);
        }
        return seen;
    }

    public void net(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    public void back() {
        Dialog dialog = openDialog();
        if (dialog != null) dialog.onBackPressed();
        else top().onBackPressed();
        settle();
    }

    /** Taps the n-th (from 1) shown view whose id is {@code key}, or whose text is {@code "key"} in quotes. */
    public void tap(String key, int n) {
        View view = find(key, n);
        View touchTarget = withListener(view, "mOnTouchListener");
        View clickTarget = withListener(view, "mOnClickListener");
        if (touchTarget != null && (clickTarget == null || isAncestor(clickTarget, touchTarget))) {
            touch(touchTarget);
        } else if (clickTarget != null) {
            clickTarget.performClick();
        } else if (!clickRow(view)) {
            view.performClick();
        }
        settle();
    }

    public void tap(String key) {
        tap(key, 1);
    }

    public void type(String id, String text) {
        EditText edit = (EditText) find(id, 1);
        edit.requestFocus();
        edit.setError(null); // typing clears a shown error, as a key does
        edit.setText(text);
        edit.setSelection(edit.getText().length());
        settle();
        if (edit instanceof AutoCompleteTextView) { // its own call needs a visible window, which Robolectric's never is
            AutoCompleteTextView box = (AutoCompleteTextView) edit;
            if (box.enoughToFilter() && box.getAdapter() != null && box.getAdapter().getCount() > 0) box.showDropDown();
        }
    }

    /** Picks row n (from 0) of a list, position n of a spinner, or suggestion n of a text box. */
    public void item(String id, int n) {
        View view = find(id, 1);
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView text = (AutoCompleteTextView) view;
            text.showDropDown();
            try { // a finger on the suggestion's row
                Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                ((ListPopupWindow) popup.get(text)).performItemClick(n);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (view instanceof Spinner) {
            ((Spinner) view).setSelection(n);
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(rowView(list, n), n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    /** A finger on row {@code from}'s drag handle of a drag-sort list, moved to row {@code to}. */
    public void drag(String id, int from, int to) {
        ListView list = (ListView) find(id, 1);
        View row = list.getChildAt(from - list.getFirstVisiblePosition());
        View target = list.getChildAt(to - list.getFirstVisiblePosition());
        View handle = handleOf(row);
        int[] handleAt = new int[2];
        int[] targetAt = new int[2];
        handle.getLocationInWindow(handleAt);
        target.getLocationInWindow(targetAt);
        // Through the window's root, as a finger's touch arrives (the controller reads raw positions).
        View root = list.getRootView();
        float x = handleAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] + handle.getHeight() / 2f;
        float endY = targetAt[1] + target.getHeight() / 2f + (to > from ? 1 : -1);
        long downTime = SystemClock.uptimeMillis();
        dispatch(root, downTime, MotionEvent.ACTION_DOWN, x, y);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dispatch(root, downTime, MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / steps);
        }
        dispatch(root, downTime, MotionEvent.ACTION_UP, x, endY);
        settle();
    }

    private static void dispatch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the view itself: its middle, or else a corner, where none of its shown children is. */
    private void touch(View view) {
        float w = view.getWidth(), h = view.getHeight();
        float[][] spots = {{w / 2, h / 2}, {1, 1}, {w - 1, 1}, {1, h - 1}, {w - 1, h - 1}};
        float[] at = spots[0];
        for (float[] spot : spots) {
            if (childAt(view, spot[0], spot[1]) == null) {
                at = spot;
                break;
            }
        }
        float x = at[0];
        float y = at[1];
        long downTime = SystemClock.uptimeMillis();
        dispatch(view, downTime, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        dispatch(view, downTime, MotionEvent.ACTION_UP, x, y);
    }

    private static View childAt(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            float cx = x + group.getScrollX(), cy = y + group.getScrollY();
            if (c.getVisibility() == View.VISIBLE && cx >= c.getLeft() && cx < c.getRight()
                    && cy >= c.getTop() && cy < c.getBottom()) return c;
        }
        return null;
    }

    private View handleOf(View row) {
        List<View> all = new ArrayList<>();
        collect(row, all);
        for (View v : all) {
            String name = idName(v);
            if (name != null && (name.contains("handle") || name.contains("drag"))) return v;
        }
        return row;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == ancestor) return true;
        }
        return false;
    }

    /** The view itself or its nearest ancestor that has the given listener (a tap lands there). */
    private static View withListener(View view, String listener) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof AdapterView) return null;
            try {
                Field info = View.class.getDeclaredField("mListenerInfo");
                info.setAccessible(true);
                Object li = info.get(v);
                if (li != null) {
                    Field f = li.getClass().getDeclaredField(listener);
                    f.setAccessible(true);
                    if (f.get(li) != null) return v;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** A tap on a list row with no listener of its own is the list's item click. */
    private boolean clickRow(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            AdapterView<?> list = madeRows.get(v);
            int position = list == null ? -1 : madePositions.get(v);
            if (list == null && v.getParent() instanceof AdapterView) {
                list = (AdapterView<?>) v.getParent();
                position = list.getPositionForView(v);
            }
            if (list != null) {
                return position >= 0 && list.performItemClick(v, position, list.getAdapter().getItemId(position));
            }
        }
        return false;
    }

    // ---- finding views ----

    /** The top activity's newest dialog still showing (closing one uncovers the one beneath). */
    private Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == top()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = openDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String key, int n) {
        List<View> found = new ArrayList<>();
        search(root(), key, found);
        if (found.size() < n) {
            throw new IllegalArgumentException("no shown view " + key + (n > 1 ? " #" + n : ""));
        }
        return found.get(n - 1);
    }

    public View find(String key) {
        return find(key, 1);
    }

    private void search(View v, String key, List<View> found) {
        if (!shown(v)) return;
        if (matches(v, key)) found.add(v);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getAdapter() == null) return;
            for (int i = 0; i < list.getAdapter().getCount(); i++) search(rowView(list, i), key, found);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onPage(group, group.getChildAt(i))) search(group.getChildAt(i), key, found);
            }
        }
    }

    private boolean matches(View v, String key) {
        if (key.length() > 1 && key.startsWith("\"") && key.endsWith("\"")) {
            String text = key.substring(1, key.length() - 1);
            return v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text.trim());
        }
        return key.equals(idName(v));
    }

    /** Row n of a list: the laid-out row when there is one, else the adapter's view for it. */
    private View rowView(AdapterView<?> list, int n) {
        int first = list.getFirstVisiblePosition();
        if (!(list instanceof Spinner) && n >= first && n - first < list.getChildCount()) {
            return list.getChildAt(n - first);
        }
        View row = list.getAdapter().getView(n, null, list);
        madeRows.put(row, list);
        madePositions.put(row, n);
        return row;
    }

    private static boolean shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        return v.getParent() instanceof View ? ((View) v.getParent()).isShown() || !v.isAttachedToWindow() : true;
    }

    /** Only the page a ViewPager shows counts as shown. */
    private static boolean onPage(ViewGroup group, View child) {
        if (!(group instanceof ViewPager)) return true;
        int left = child.getLeft() - group.getScrollX();
        return left < group.getWidth() && left + child.getWidth() > 0;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the screen ----

    public String screen() {
        StringBuilder s = new StringBuilder();
        if (stack.isEmpty()) return "(the app is closed)\n";
        s.append("activity ").append(top().getClass().getSimpleName()).append('\n');
        print(top().getWindow().getDecorView(), 1, s);
        Dialog dialog = openDialog();
        if (dialog != null) {
            s.append("dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            print(dialog.getWindow().getDecorView(), 1, s);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            s.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        for (String intent : sent) s.append("sent ").append(intent).append('\n');
        sent.clear();
        return s.toString();
    }

    private void print(View v, int depth, StringBuilder s) {
        if (!shown(v)) return;
        String id = idName(v);
        boolean own = id != null && v.getResources().getResourcePackageName(v.getId()).equals(app.getPackageName());
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (own || !text.isEmpty()) {
            s.append("  ".repeat(depth)).append(own ? id + " " : "").append(v.getClass().getSimpleName());
            if (v instanceof TextView) s.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof TextView && ((TextView) v).getError() != null) s.append(" error \"").append(((TextView) v).getError()).append('"');
            if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (v instanceof VideoView && shadowOf((VideoView) v).getVideoURIString() != null) {
                s.append(" \"").append(shadowOf((VideoView) v).getVideoURIString()).append('"')
                        .append(shadowOf((VideoView) v).getCurrentVideoState() == ShadowVideoView.START ? " playing" : " not started");
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                s.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows");
                if (v instanceof Spinner) s.append(", selected ").append(((Spinner) v).getSelectedItemPosition());
                s.append(')');
            }
            s.append('\n');
            depth++;
        }
        if (v instanceof AutoCompleteTextView && ((AutoCompleteTextView) v).isPopupShowing()) {
            ListAdapter adapter = ((AutoCompleteTextView) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                s.append("  ".repeat(depth)).append('[').append(i).append("] \"").append(adapter.getItem(i)).append("\"\n");
            }
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter adapter = list.getAdapter();
            if (adapter == null) return;
            for (int i = 0; i < adapter.getCount(); i++) {
                s.append("  ".repeat(depth)).append('[').append(i).append("]\n");
                print(rowView(list, i), depth + 1, s);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onPage(group, group.getChildAt(i))) print(group.getChildAt(i), depth, s);
            }
        }
    }

    /** Runs one command line of the start command; returns false for an unknown command. */
    public boolean command(String line) {
        List<String> words = words(line);
        if (words.isEmpty()) return true;
        String verb = words.get(0);
        switch (verb) {
            case "tap":
                tap(words.get(1), words.size() > 2 ? Integer.parseInt(words.get(2)) : 1);
                return true;
            case "type":
                type(words.get(1), words.size() > 2 ? words.get(2) : "");
                return true;
            case "item":
                item(words.get(1), Integer.parseInt(words.get(2)));
                return true;
            case "drag":
                drag(words.get(1), Integer.parseInt(words.get(2)), Integer.parseInt(words.get(3)));
                return true;
            case "back":
                back();
                return true;
            case "net":
                net("on".equals(words.get(1)));
                return true;
            case "open":
                return words.size() > 1 && open(words.get(1), words.subList(2, words.size()));
            case "show":
                settle();
                return true;
            default:
                return false;
        }
    }

    /** Splits a command line into words; a quoted text stays one word (quotes kept for tap, dropped for type). */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        String rest = line.trim();
        while (!rest.isEmpty()) {
            if (words.size() == 2 && words.get(0).equals("type")) {
                words.add(rest.length() > 1 && rest.startsWith("\"") && rest.endsWith("\"")
                        ? rest.substring(1, rest.length() - 1) : rest);
                break;
            }
            int end;
            if (rest.startsWith("\"")) {
                end = rest.indexOf('"', 1) + 1;
                if (end == 0) end = rest.length();
            } else {
                end = rest.indexOf(' ');
                if (end < 0) end = rest.length();
            }
            words.add(rest.substring(0, end));
            rest = rest.substring(end).trim();
        }
        return words;
    }
}
