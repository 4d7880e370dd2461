package com.mirevio.byb.physician;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.mirevio.byb.physician.standin.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would under Robolectric: the server stand-in, the server preference,
 * activities started from intents (the manifest resolves implicit ones), waiting for the app's
 * background work and network answers, and pictures of the screens.
 */
public class AppDriver {

    public final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    public final StandInServer server;
    /** The screens started, until they are finished and destroyed. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppDriver() throws Exception {
        server = new StandInServer().start();
        // What the debug screen does: the preference, then the application.
        CommonUtility.SharedPreferencesUtility.put(app, "setting_preference", "NewApiBaseRequestPath", server.baseUrl());
        ((PDApplication) app).setNewApiBaseRequestPath(server.baseUrl());
        // The start's dictionary fetch, as an app started against this server makes it.
        ((com.mirevio.byb.physician.framework.WApplication) app).loadDictionary();
        idle();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Another phone signs a doctor up at the server (code, register, profile with a role), as the
     * app's register screens do; returns the access id.
     */
    public String signUp(String phone, String password) throws Exception {
        call("/weitang/account/verification_code", new JSONObject().put("deviceId", "other-phone"), null);
        JSONObject registered = call("/weitang/account/register", new JSONObject().put("phoneNum", phone)
                .put("verificationCode", server.lastCode()).put("password", password).put("deviceId", "other-phone"), null);
        String accessId = registered.getJSONObject("domain").getJSONObject("new").getString("accessId");
        call("/weitang/doctors/update_profile", new JSONObject().put("name", "王医生").put("role", 1).put("title", "主任医师"), accessId);
        return accessId;
    }

    /** One JSON request to the server stand-in, signed with the access id when given. */
    public JSONObject call(String path, JSONObject body, String accessId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (accessId != null) {
            connection.setRequestProperty("Authorization", "BYBE " + accessId + ":test");
        }
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    /** Signs the app in through its login screen; returns the screen login went on to. */
    public Activity signIn(String phone, String password) {
        Activity login = start(new Intent(app.getPackageName() + ".action.alnedex.login"));
        type(login, R.id.mTelCleanableEditText, phone);
        type(login, R.id.mPwdCleanableEditText, password);
        click(login, R.id.effectBtnLogin);
        return waitNext(login);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent resolves to. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        try {
            Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent).setup();
            screens.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the main screen, taps its 我的 tab and then a row there; returns the screen the row opens. */
    public Activity fromMy(int row) {
        Activity main = start(com.mirevio.byb.physician.framework.MainActivity_.intent(app).get());
        click(main, R.id.tab_my);
        click(main, row);
        return next(main);
    }

    /** Starts the main screen, opens 工作台 and taps the tile or row of that id: the screen it opens. */
    public Activity fromWorkbench(int tile) {
        Activity main = start(com.mirevio.byb.physician.framework.MainActivity_.intent(app).get());
        click(main, R.id.tab_workbench);
        click(main, tile);
        return next(main);
    }

    /** The activity the given one started last, started in its turn (null if it started none). */
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /** Runs the main looper until the condition holds, giving background threads time (max 20 s: a loaded two-core machine answers slowly). */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException notYet) {
                // the screen is not there yet: try again until the end
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until the activity has started another one, then starts that one. */
    public Activity waitNext(Activity from) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            found[0] = shadowOf(from).peekNextStartedActivity();
            if (found[0] == null) {
                found[0] = shadowOf(app).peekNextStartedActivity();
            }
            return found[0] != null;
        });
        return next(from);
    }

    /** Runs the main looper a moment; a screen that has finished is then destroyed, as Android destroys it. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            if (controller.get().isFinishing() && screens.remove(controller)) {
                controller.close();
            }
        }
    }

    public void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        tap(view);
    }

    /**
     * Clicks the view as a finger would: scrolled into the window as a user scrolls, then only one that is
     * shown, has a width and a height and is not cut off by what holds it; a row of a list is its item click.
     */
    public void tap(View view) {
        View window = reach(view);
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
        settle(window);
    }

    /** Holds a finger on the view, reached as {@link #tap} reaches it (a row of a list: its item long click). */
    public void longPress(View view) {
        View window = reach(view);
        view.performLongClick();
        idle();
        settle(window);
    }

    /** A finger drags the list down from its top and lets go. */
    public void pullDown(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_MOVE, 400}, {android.view.MotionEvent.ACTION_UP, 400}}) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        idle();
    }

    /** A finger touches the view (down, then up) at that fraction of its width, half its height: a field so touched takes the cursor. */
    public void touch(View view, float across) {
        reach(view);
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at.left + at.width() * across, at.centerY(), 0));
        }
        idle();
    }

    /** A small picture's PNG bytes, as a patient's or the doctor's camera gives them. */
    public static byte[] png() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The colour a plain background fills with (a colour, or a shape's solid colour in its current state). */
    public static int fill(android.graphics.drawable.Drawable background) {
        return background instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) background).getColor()
                : ((android.graphics.drawable.GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    /** Scrolls the view into its window as a user scrolls; fails when a finger still can't reach it. */
    public View reach(View view) {
        if (view.isShown()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
        }
        Rect seen = new Rect();
        View window = view.getRootView();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)
                || !seen.intersect(0, 0, window.getWidth(), window.getHeight())) {
            throw new AssertionError("a user could not tap " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view)
                    + (view.isShown() ? " (" + view.getWidth() + "x" + view.getHeight() + " px, at " + seen.toShortString() + " of a window " + window.getWidth() + "x" + window.getHeight() + ")" : " (not shown)"));
        }
        return window;
    }

    /** Lets each pager on the screen finish its slide, as a drawn screen does (under Robolectric nothing draws, so computeScroll does not run). */
    private void settle(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            try {
                java.lang.reflect.Field field = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                android.widget.Scroller slide = (android.widget.Scroller) field.get(view);
                for (int i = 0; i < 40 && slide != null && !slide.isFinished(); i++) {
                    view.computeScroll();
                    idle();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            settle(((ViewGroup) view).getChildAt(i));
        }
    }

    public void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The texts shown on the screen, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The hints of the fields shown on the screen, top to bottom. */
    public static List<String> hints(View view) {
        List<String> out = new ArrayList<>();
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(hints(((ViewGroup) view).getChildAt(i)));
        }
        if (view.isShown() && view instanceof EditText) {
            out.add(String.valueOf(((EditText) view).getHint()));
        }
        return out;
    }

    /** Clicks the view of that id in the main screen's tab of that class (the tabs share header ids). */
    public void clickInTab(android.support.v4.app.FragmentActivity main, Class<?> tab, int id) {
        tap(inTab(main, tab, id));
    }

    /** The view with that id in the main screen's tab of that class. */
    public static View inTab(android.support.v4.app.FragmentActivity main, Class<?> tab, int id) {
        return tab(main, tab).getView().findViewById(id);
    }

    /** The main screen's tab of that class. */
    public static android.support.v4.app.Fragment tab(android.support.v4.app.FragmentActivity main, Class<?> tab) {
        return main.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
    }

    /** Whether the view shows these texts one after the other. */
    public static boolean beside(View view, String... texts) {
        return java.util.Collections.indexOfSubList(texts(view), java.util.Arrays.asList(texts)) >= 0;
    }

    /** The first view, the given one or one below it, that the test accepts; null when none. */
    public static View first(View view, java.util.function.Predicate<View> test) {
        if (view == null || test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen drawn once, as the device draws a frame. */
    public static Bitmap picture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the screen as target/screens/NN-Name.png and its texts as NN-Name.txt. */
    public static File screen(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s", index, activity.getClass().getSimpleName());
        Bitmap bitmap = picture(activity);
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(String.join("\n", texts(decor)).getBytes("UTF-8"));
        }
        return png;
    }
}
