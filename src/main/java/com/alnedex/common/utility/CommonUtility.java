/*
 * Static helpers shared across the app, grouped in nested classes by topic: number and text
 * checks, views and the keyboard, JSON, preferences, logging, dialogs, dates, device and network
 * state, the clipboard, files, images and animations. The groups call each other rather than share
 * fields: Utility.isNull screens input in most of them, SharedPreferencesUtility stores what
 * CalendarUtility.checkTimeout and DeviceInfoUtility.getDeviceId read back, and DebugLog receives
 * the exceptions many helpers catch instead of throwing. Apart from the one Gson instance, the
 * helpers keep no state of their own; what lasts lives in preferences, view tags or files.
 */
package com.alnedex.common.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedex.common.R;
import com.alnedex.common.widget.DialogExt;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 公共工具类: the helpers every part of the app shares, grouped by topic in nested classes.
 */
public class CommonUtility {

    /** The physician app's package; every other package is a patient client. */
    private static final String PHYSICIAN_PACKAGE = "com.mirevio.byb.physician";

    /**
     * Joins the string values of the objects; null parts are written as "null", like
     * StringBuilder.append.
     */
    public static String formatString(Object... objs) {
        StringBuilder builder = new StringBuilder();
        // A call with no arguments, or with a null array, gives ""; formatString("a", 1, null)
        // gives "a1null".
        if (objs != null) {
            for (Object obj : objs) {
                builder.append(obj);
            }
        }
        return builder.toString();
    }

    /**
     * true:患者客户端 false:医生客户端. The shared libraries run in both apps; the doctor app is told
     * apart by its package.
     */
    public static boolean isPatientClient(Context context) {
        // A null context counts as the doctor client, so patient-only code sees false.
        return context != null && !PHYSICIAN_PACKAGE.equals(context.getPackageName());
    }

    /**
     * 密码格式:第一位为字母或数字，6-20位，不包含空格.
     */
    public static boolean regexPassword(String password) {
        // matches anchors the whole text: one letter or digit, then 5 to 19 characters that are
        // not whitespace, 6 to 20 in all; after the first position any non-space character,
        // punctuation or Chinese included, passes.
        return password != null && Pattern.matches("^[A-Za-z0-9]\\S{5,19}$", password);
    }

    /**
     * Checks and conversions for numbers, texts, addresses and reflection; none of them reads
     * Android state.
     */
    public static class Utility {

        /**
         * null, an empty or blank text, the text "null" and an empty array count as null (callers take
         * an array's first item once it is not null). A collection, map or JSONArray does only when
         * null: callers check emptiness themselves, and a screen's empty data list is the one its rows
         * are added to.
         */
        public static boolean isNull(Object obj) {
            if (obj == null) {
                return true;
            }
            // Any CharSequence (String, Editable, Spanned) is judged by its trimmed text, so "  "
            // and " NULL " both count as null.
            if (obj instanceof CharSequence) {
                String str = obj.toString().trim();
                return str.length() == 0 || "null".equalsIgnoreCase(str);
            }
            // The length is read through reflection so primitive arrays count too: new int[0] is
            // null, new int[]{0} is not.
            if (obj.getClass().isArray()) {
                return java.lang.reflect.Array.getLength(obj) == 0;
            }
            return false;
        }

        /**
         * A list of texts (the chosen articles' ids, picked files' paths) counts as null when empty too:
         * its callers ask whether anything was chosen (LibraryOfArticlesActivity and CollectOfSendFragment
         * answer 请先选择发送的文章! or send nothing); the others check emptiness themselves.
         */
        public static boolean isNull(java.util.List<String> texts) {
            // Overloads are chosen at compile time: a List<String> variable lands here, but the
            // same list passed as Object, or a list of another element type, goes to
            // isNull(Object) and counts as null only when it is null.
            return texts == null || texts.isEmpty();
        }

        /** Rounds half up to the given number of decimals. */
        public static double formatDouble(double value, int scale) {
            // BigDecimal cannot hold NaN or infinity, so those pass through unrounded instead of
            // throwing NumberFormatException.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return value;
            }
            // Going through Double.toString rounds the printed decimal, not the binary value:
            // 2.675 becomes "2.675" and then 2.68, where new BigDecimal(2.675) would see
            // 2.67499... and give 2.67. Scale 0 gives whole numbers (2.5 becomes 3.0).
            return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        public static float formatFloat(float value, int scale) {
            if (Float.isNaN(value) || Float.isInfinite(value)) {
                return value;
            }
            // Float.toString keeps the float's short form, so 0.1f is rounded as 0.1 rather than
            // as its widened double 0.10000000149011612.
            return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        /** Two decimals, with trailing zeros dropped: 123.45, 500, 12.5. */
        public static String formatDouble2String(double value) {
            return formatDouble2String(value, 2);
        }

        /**
         * Rounds half up to scale decimals and drops trailing zeros, so 500.00 reads "500" and 1.50
         * reads "1.5".
         */
        public static String formatDouble2String(double value, int scale) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return String.valueOf(value);
            }
            // stripTrailingZeros can put whole numbers into exponent form (500.00 becomes 5E+2),
            // which is why toPlainString, not toString, writes the result.
            BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            // Zero is returned as "0" directly, whatever scale stripTrailingZeros leaves on it;
            // -0.004 at two decimals rounds to zero and so also reads "0".
            if (decimal.signum() == 0) {
                return "0";
            }
            return decimal.toPlainString();
        }

        /** A text that is not a number gives 0. */
        public static double formatStr2Double(String value, int scale) {
            try {
                // Null, blank and unparsable text all land in the catch (NullPointerException or
                // NumberFormatException) and give 0, which cannot be told apart from a real zero;
                // "NaN" parses and passes through formatDouble unrounded.
                return formatDouble(Double.parseDouble(value.trim()), scale);
            } catch (Exception e) {
                return 0D;
            }
        }

        public static float formatStr2Float(String value, int scale) {
            // Same path as formatStr2Double, with float parsing and 0F on failure.
            try {
                return formatFloat(Float.parseFloat(value.trim()), scale);
            } catch (Exception e) {
                return 0F;
            }
        }

        /**
         * A number text rounded half up to scale decimals, keeping them ("5.60" reads "5.6", "7"
         * reads "7.0"); a text that is not a number is given back as it is, and null as "".
         */
        public static String formatStr2Num(String value, int scale) {
            // isNull also catches blank text and the word "null", which read "" instead of
            // reaching the parser.
            if (isNull(value)) {
                return "";
            }
            try {
                // Unlike formatDouble2String, trailing zeros stay: "3.14159" at 2 gives "3.14" and
                // "2.5" at 2 gives "2.50". The text is trimmed before parsing, but a failure
                // returns the untrimmed input.
                return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            } catch (NumberFormatException e) {
                return value;
            }
        }

        public static String encode(String value) {
            // null gives "" so the result can be joined into a query without a null check.
            if (value == null) {
                return "";
            }
            try {
                // URLEncoder uses form encoding: a space becomes "+" and a Chinese character
                // becomes its UTF-8 bytes, each written %XX. Every Java runtime supports UTF-8, so
                // the catch returning the raw value is only a formal path.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        /** An http or https address with a host. */
        public static boolean checkUrl(String url) {
            if (isNull(url)) {
                return false;
            }
            return Pattern.compile("^(?i)https?://[^\\s/?#]+[^\\s]*$").matcher(url.trim()).matches();
        }

        /**
         * The address without its query and fragment, and without a trailing slash, so two links
         * to the same page compare equal.
         */
        public static String operateUrl(String url) {
            if (url == null) {
                return "";
            }
            String result = url.trim();
            int index = result.indexOf('#');
            if (index >= 0) {
                result = result.substring(0, index);
            }
            index = result.indexOf('?');
            if (index >= 0) {
                result = result.substring(0, index);
            }
            while (result.endsWith("/")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }

        /**
         * The address an image is loaded from; the app's image addresses need nothing added for
         * their secure connection, so it is given back as it is.
         */
        public static String addImageSSLVerification(Context context, String url) {
            return url;
        }

        /** The fields of the class and of its superclasses up to Object. */
        public static Field[] getAllField(Class<?> clazz) {
            // Fields are collected subclass first, then each superclass, static ones included; a
            // field with the same name as one in a superclass appears twice.
            // convertJSONArray2ArrayReflect skips the static and final ones itself.
            List<Field> fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    fields.add(field);
                }
            }
            return fields.toArray(new Field[fields.size()]);
        }

        /**
         * The generic base class as clazz (or a superclass of it) extends it, e.g.
         * BasePullRefreshRecyclerViewActivity&lt;Income&gt;; its callers read T from it.
         */
        public static Type getType(Class<?> clazz, Class<?> baseClass) {
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                // The walk stops at the first class whose direct superclass is baseClass: for
                // IncomeActivity extends Base<Income>, with Base as baseClass, the result is
                // Base<Income>, whose first type argument is Income; a subclass of IncomeActivity
                // finds the same type one step further up.
                if (c.getSuperclass() == baseClass) {
                    Type type = c.getGenericSuperclass();
                    if (type instanceof ParameterizedType) {
                        return type;
                    }
                    // A raw extension (extends Base without type arguments) and a clazz that never
                    // reaches baseClass both give Object.class, so callers get a plain Class here
                    // rather than a ParameterizedType.
                    return Object.class;
                }
            }
            return Object.class;
        }

        /**
         * A single character class of ASCII and full-width punctuation; the final "-" is literal
         * because it closes the class. Letters, digits, spaces and the underscore are not in it.
         */
        private static final String SPECIAL_REGEX = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"-]";

        public static boolean isHasSpecialStr(String str) {
            // find reports one occurrence anywhere in the text; null counts as having none.
            return str != null && Pattern.compile(SPECIAL_REGEX).matcher(str).find();
        }

        /** Removes the special characters that isHasSpecialStr looks for. */
        public static String specialStr(String str) {
            if (str == null) {
                return "";
            }
            // The result is trimmed after removal, so "  (abc)  " becomes "abc".
            return Pattern.compile(SPECIAL_REGEX).matcher(str).replaceAll("").trim();
        }

        /** A mainland mobile number: 11 digits starting with 1. */
        public static boolean isMobile(String phone) {
            // Only the shape is checked: a 1 followed by any ten digits passes, with surrounding
            // spaces allowed.
            return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
        }

        /** Length in characters where a Chinese (non-ASCII) character counts as two. */
        public static int length(String str) {
            if (str == null) {
                return 0;
            }
            int length = 0;
            for (int i = 0; i < str.length(); i++) {
                // Each char below 128 counts 1 and every other counts 2, so "ab中" is 4; a
                // character outside the Basic Multilingual Plane, such as an emoji, is two chars
                // and so counts 4.
                length += str.charAt(i) < 128 ? 1 : 2;
            }
            return length;
        }
    }

    /**
     * View, screen, keyboard, window and process helpers; the ones that change views follow the
     * platform rule of running on the main thread.
     */
    public static class UIUtility {

        public static void toast(Context context, CharSequence msg) {
            // A null context or a blank message shows nothing; isNull also drops the text "null".
            if (context == null || Utility.isNull(msg)) {
                return;
            }
            // Shown through the application context, so the toast does not hold on to the passed
            // activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

        public static void toast(Context context, int resId) {
            if (context == null) {
                return;
            }
            // The string is resolved first, so an empty resource text is dropped by the check in
            // the other overload too.
            toast(context, context.getString(resId));
        }

        /** Inflates the layout into the parent and attaches it. */
        public static View inflate(int layoutId, ViewGroup parent) {
            // With attach true, LayoutInflater returns the parent, not the inflated layout;
            // callers that need the new view must find it inside the parent.
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, true);
        }

        public static View inflate(Context context, int layoutId) {
            // Without a root, the layout's own layout_width and layout_height are ignored until
            // the view is added to a parent with new parameters.
            return LayoutInflater.from(context).inflate(layoutId, null);
        }

        public static View inflate(Context context, int layoutId, ViewGroup parent) {
            // The parent only supplies layout parameters; the view is not attached, so the caller
            // adds it.
            return LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        /** Keeps an object on a view under R.id.tag_obj for a later getObjFromView. */
        public static void setObj2View(View view, Object obj) {
            if (view != null) {
                // A keyed tag leaves the plain tag free for setObj2ViewBak, so one view can carry
                // two objects.
                view.setTag(R.id.tag_obj, obj);
            }
        }

        public static Object getObjFromView(View view) {
            // null for a null view or when nothing was stored; callers cast the result back to the
            // type they stored.
            return view == null ? null : view.getTag(R.id.tag_obj);
        }

        /** A second slot beside setObj2View: the view's plain tag. */
        public static void setObj2ViewBak(View view, Object obj) {
            if (view != null) {
                view.setTag(obj);
            }
        }

        public static Object getObjFromViewBak(View view) {
            return view == null ? null : view.getTag();
        }

        /** The trimmed text of the view; "" for a null view or text. */
        public static String getText(TextView textView) {
            if (textView == null || textView.getText() == null) {
                return "";
            }
            return textView.getText().toString().trim();
        }

        public static int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public static int dip2px(Context context, float dip) {
            // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: at
            // density 1.5, 3dp is 4.5 and becomes 5, while 10dp is 15.0 and stays 15.
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
        }

        public static float getDimensionPixelSize(Context context, int dimenId) {
            // The resources already round the size to whole pixels; the int is only widened to
            // float.
            return context.getResources().getDimensionPixelSize(dimenId);
        }

        /** Height of the status bar. */
        public static int getBarHeight(Context context) {
            // The status bar height is a platform dimension looked up by name; getIdentifier
            // returns 0 when no such resource exists, giving a height of 0.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }

        public static int[] getLocation(View view) {
            int[] location = new int[2];
            // Screen coordinates, status bar included: x at index 0, y at index 1.
            view.getLocationOnScreen(location);
            return location;
        }

        public static float getTextWidth(String text, float textSize) {
            if (text == null) {
                return 0;
            }
            Paint paint = new Paint();
            // A new Paint with only the size set measures the text in the default typeface.
            paint.setTextSize(textSize);
            return paint.measureText(text);
        }

        public static float getTextHeight(float textSize) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so descent minus ascent is the full glyph height without extra
            // leading, rounded up to whole pixels.
            return (float) Math.ceil(fm.descent - fm.ascent);
        }

        public static int getVersionCode(Context context) {
            PackageInfo info = getPackageInfo(context);
            // 0 means the package info could not be read.
            return info == null ? 0 : info.versionCode;
        }

        public static String getVersionName(Context context) {
            PackageInfo info = getPackageInfo(context);
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        private static PackageInfo getPackageInfo(Context context) {
            try {
                // Any failure reading the app's own package gives null, which the callers above
                // turn into 0 or "".
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static void hideKeyboard(View view) {
            if (view == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Any view of the window works here, because the window token decides which
                // window's keyboard is hidden.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        public static void hideKeyboard(Activity activity) {
            if (activity == null) {
                return;
            }
            View view = activity.getCurrentFocus();
            if (view == null) {
                // With nothing focused, the decor view still carries the window token.
                view = activity.getWindow().getDecorView();
            }
            hideKeyboard(view);
        }

        /** Hides the keyboard and takes the focus away from the view. */
        public static void hideKeyboardNotFocus(View view) {
            if (view == null) {
                return;
            }
            hideKeyboard(view);
            view.clearFocus();
        }

        public static void showKeyboard(View view) {
            if (view == null) {
                return;
            }
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The keyboard opens only for a view that has focus, so focusability is forced on and
            // focus requested before asking the input method.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        /** true when the touch falls outside the focused EditText. */
        public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
            if (view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                // Strict comparisons count a touch exactly on the border as outside; a view that
                // is not an EditText never asks to hide the keyboard.
                int left = location[0], top = location[1];
                int right = left + view.getWidth(), bottom = top + view.getHeight();
                return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            }
            return false;
        }

        public static void setEditTextSection2End(EditText editText) {
            if (editText != null && editText.getText() != null) {
                // The cursor goes after the last character, so typing continues at the end of text
                // set by code.
                editText.setSelection(editText.getText().length());
            }
        }

        /** Cuts the decimals typed into the text down to the given number. */
        public static void numLimit(Editable s, int decimals) {
            if (s == null) {
                return;
            }
            String text = s.toString();
            int index = text.indexOf('.');
            // Example: "12.345" with 2 decimals has 3 digits after the point, so characters from
            // index 5 on are deleted, leaving "12.34"; text without a point is left alone.
            // Deleting from the Editable in place re-runs any TextWatcher, which then finds
            // nothing more to cut.
            if (index >= 0 && text.length() - index - 1 > decimals) {
                s.delete(index + decimals + 1, text.length());
            }
        }

        public static void setTextViewStrikeThruTextFlag(TextView... textViews) {
            for (TextView textView : textViews) {
                if (textView != null) {
                    // The existing paint flags are kept by OR-ing; anti-aliasing is added so the
                    // line drawn through the text is smoothed.
                    textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        }

        /** Alternates two backgrounds by row position. */
        public static void backgroundAlternate(View view, int position, int evenRes, int oddRes) {
            // Even positions, 0 included, take evenRes.
            view.setBackgroundResource(position % 2 == 0 ? evenRes : oddRes);
        }

        public static void scrollToUp(final View scrollView) {
            if (scrollView == null) {
                return;
            }
            // Posted so the scroll runs after any pending layout, when the content's height is
            // known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // ScrollView.fullScroll(FOCUS_UP) scrolls to the top and also moves focus to
                    // the topmost focusable view; any other view just scrolls its content to 0,0.
                    if (scrollView instanceof ScrollView) {
                        ((ScrollView) scrollView).fullScroll(View.FOCUS_UP);
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
        }

        public static void hideNavigationBar(Activity activity) {
            // The whole visibility value is replaced, so other flags on the decor view are
            // cleared; IMMERSIVE_STICKY lets an edge swipe show the bar briefly without clearing
            // the hidden state.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        /**
         * Lays the view over the activity's content. isFullScreen makes it fill the content area
         * and take the touches meant for the screen below; isTouchRemove makes a tap on it (outside
         * its own clickable children) take it away again, unless it handles its clicks itself.
         */
        public static void addView(final Context context, View view, int animRes, boolean isFullScreen, boolean isTouchRemove) {
            // Only an Activity has the content frame; any other context, or a null view, does
            // nothing.
            if (!(context instanceof Activity) || view == null) {
                return;
            }
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the view is first taken out of any previous parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (isFullScreen) {
                // A clickable view consumes the touches over it, so nothing under a full-screen
                // overlay receives taps.
                view.setClickable(true);
            }
            // The tap-to-remove listener calls removeView without an animation; a view that
            // already has a click listener keeps it and must take care of its own removal.
            if (isTouchRemove && !view.hasOnClickListeners()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeView(context, v);
                    }
                });
            }
            int height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Added as the last child of the content frame, so it draws above the activity's
            // layout, at full width and placed at the top.
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (animRes != 0) {
                // The enter animation starts once the view is attached; 0 means none.
                view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
            }
        }

        public static void removeView(Context context, View view) {
            removeView(context, view, 0);
        }

        /** Takes the view out of its parent, after the animation when one is given. */
        public static void removeView(Context context, final View view, int animRes) {
            // A view without a parent is left alone.
            if (view == null || !(view.getParent() instanceof ViewGroup)) {
                return;
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            // With no animation, or no context to load one, the view is removed at once.
            if (animRes == 0 || context == null) {
                parent.removeView(view);
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(context, animRes);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to the parent rather than done inside onAnimationEnd,
                    // which runs during the parent's drawing, where changing its child list can
                    // break that draw pass.
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(view);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }

        /** Draws the view into a bitmap of its own size, measuring it first when it has none. */
        public static Bitmap takeScreenShot(Activity activity, View view) {
            // A view never laid out (width or height 0) is measured at the exact screen width and
            // an unbounded height and laid out at that size, so the bitmap holds all its content
            // however tall.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(activity), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // createBitmap throws on a zero size, hence at least 1x1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted first so transparent areas come out white in the bitmap, and in any
            // JPEG made from it.
            canvas.drawColor(0xFFFFFFFF);
            view.draw(canvas);
            return bitmap;
        }

        /** Is the given activity class (or the activity answering the action) on top of the task. */
        public static boolean isActivityOnTop(Context context, Class<?> clazz) {
            // Compared with the full class name of the top activity; a null clazz is never on top.
            return clazz != null && clazz.getName().equals(getTopActivityName(context));
        }

        public static boolean isActivityOnTop(Context context, String activityName) {
            String top = getTopActivityName(context);
            // A short name matches as the last dotted part: "MainActivity" matches
            // "x.y.MainActivity" but not "x.y.OtherMainActivity", because the dot is part of the
            // test.
            return top != null && activityName != null && (top.equals(activityName) || top.endsWith("." + activityName));
        }

        private static String getTopActivityName(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            try {
                // Only the most recent task is read; any failure is logged and reads as no top
                // activity.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                    ComponentName top = tasks.get(0).topActivity;
                    return top.getClassName();
                }
            } catch (Exception e) {
                DebugLog.e("UIUtility", e.toString());
            }
            return null;
        }

        public static boolean isAppOnForeground(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null || am.getRunningAppProcesses() == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // The process whose name equals the package is the app's main process, and its
                // importance alone decides; if it is not listed the app counts as in the
                // background.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        }

        public static boolean serviceIsRunning(Context context, Class<?> serviceClass) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            // Integer.MAX_VALUE asks for every running service, which is matched by class name
            // only.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (serviceClass.getName().equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Plays the default notification sound. */
        public static void playNotifRing(Context context) {
            try {
                // A failure to find or play the sound is logged and ignored, so it never stops the
                // caller.
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                if (ringtone != null) {
                    ringtone.play();
                }
            } catch (Exception e) {
                DebugLog.e("UIUtility", e.toString());
            }
        }
    }

    /**
     * Conversions between org.json values, JSON text and model objects, done through one shared
     * Gson instance.
     */
    public static class JSONObjectUtility {

        /**
         * A single Gson is reused by every conversion; Gson instances can be shared across
         * threads.
         */
        public static final Gson GSON = new Gson();

        public static <T> T convertJSONObject2Obj(JSONObject jsonObject, Class<T> clazz) {
            if (jsonObject == null) {
                return null;
            }
            // The JSONObject is written back to text for Gson, so the model's field names must
            // match the JSON keys, or carry Gson's naming annotations.
            return GSON.fromJson(jsonObject.toString(), clazz);
        }

        /** The JSON object text as an object; null for a text that is no JSON object. */
        public static <T> T convertJSONObject2Obj(String json, Class<T> clazz) {
            // Blank text or "null" gives null without a parse attempt.
            if (Utility.isNull(json)) {
                return null;
            }
            try {
                return convertJSONObject2Obj(new JSONObject(json), clazz);
            } catch (JSONException e) {
                DebugLog.e("JSONObjectUtility", e.toString());
                return null;
            }
        }

        /** The JSON array text as a list; null for a text that is no JSON array. */
        public static <T> ArrayList<T> convertJSONArray2Array(String json, Class<T> clazz) {
            if (!Utility.isNull(json)) {
                try {
                    return convertJSONArray2Array(new JSONArray(json), clazz);
                } catch (JSONException e) {
                    DebugLog.e("JSONObjectUtility", e.toString());
                }
            }
            return null;
        }

        /** One object per element; elements that are not objects are skipped. A null array gives null. */
        public static <T> ArrayList<T> convertJSONArray2Array(JSONArray jsonArray, Class<T> clazz) {
            if (jsonArray == null) {
                return null;
            }
            ArrayList<T> list = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, so numbers and
                // texts are skipped unless clazz is String.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    list.add(GSON.fromJson(jsonObject.toString(), clazz));
                } else if (clazz == String.class && !jsonArray.isNull(i)) {
                    // For String, each non-null element is taken as its text: "a" stays "a", 3
                    // becomes "3" and true becomes "true"; JSON null elements are dropped.
                    list.add(clazz.cast(jsonArray.opt(i).toString()));
                }
            }
            return list;
        }

        /**
         * Like convertJSONArray2Array, but fills the fields by name through reflection, so a field
         * declared as text takes a nested JSON object or array as its JSON text.
         */
        public static <T> ArrayList<T> convertJSONArray2ArrayReflect(JSONArray jsonArray, Class<T> clazz) {
            if (jsonArray == null) {
                return null;
            }
            ArrayList<T> list = new ArrayList<T>();
            // The field list is built once for the whole array, not per element.
            Field[] fields = Utility.getAllField(clazz);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                try {
                    // newInstance needs a reachable no-argument constructor; without one every
                    // element fails, each failure logged and the element left out.
                    T obj = clazz.newInstance();
                    for (Field field : fields) {
                        int modifiers = field.getModifiers();
                        // Static and final fields are never set, and a key that is missing or JSON
                        // null leaves the field at the value the constructor gave it.
                        if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !jsonObject.has(field.getName())
                                || jsonObject.isNull(field.getName())) {
                            continue;
                        }
                        // setAccessible lets private fields be written.
                        field.setAccessible(true);
                        field.set(obj, convertValue(jsonObject.opt(field.getName()), field.getType()));
                    }
                    list.add(obj);
                } catch (Exception e) {
                    // A failing element, such as one with a bad number, is logged and left out;
                    // the rest of the array is still converted.
                    DebugLog.e("JSONObjectUtility", e.toString());
                }
            }
            return list;
        }

        private static Object convertValue(Object value, Class<?> type) {
            if (type == String.class) {
                // Any JSON value becomes its text here, a nested object or array as its JSON text,
                // so text fields accept every kind of value.
                return value.toString();
            }
            if (type == int.class || type == Integer.class) {
                // Numbers are cut toward zero (1.9 becomes 1); numeric text is parsed after
                // trimming, and text such as "1.5" for an int throws NumberFormatException, which
                // fails that element.
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
            }
            if (type == boolean.class || type == Boolean.class) {
                // Text other than "true" in any letter case, "yes" and "1" included, reads false.
                return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
            }
            if (type == Object.class && value instanceof JSONArray) {
                // Only fields typed Object take this branch; a typed List field goes through the
                // general Gson call below.
                return GSON.fromJson(value.toString(), JSONList.class);
            }
            // Other types, nested models and lists included, are parsed by Gson from the value's
            // JSON text.
            return GSON.fromJson(value.toString(), type);
        }

        /** A JSON array read into an untyped field: Gson's list of maps, whose text is the JSON array again. */
        public static class JSONList extends ArrayList<Object> {
            @Override
            public String toString() {
                return GSON.toJson(this);
            }
        }

        /** The keys and values of the JSON text in their order; nested objects stay JSONObject. */
        public static Map<String, Object> convertJSONObject2Map(String json) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            // Invalid or blank text yields an empty object, so the map is then empty rather than
            // null.
            JSONObject jsonObject = strConvertJSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values stay as org.json gives them: JSONObject, JSONArray, Number, String,
                // Boolean, or JSONObject.NULL for a JSON null.
                map.put(key, jsonObject.opt(key));
            }
            return map;
        }

        /** A text that is not a JSON object gives an empty object. */
        public static JSONObject strConvertJSONObject(String json) {
            if (!Utility.isNull(json)) {
                try {
                    return new JSONObject(json);
                } catch (JSONException e) {
                    DebugLog.e("JSONObjectUtility", e.toString());
                }
            }
            // Never null, so callers can chain opt calls on the result.
            return new JSONObject();
        }
    }

    /**
     * Typed writes and reads on the default preferences or on a named private file; a value must
     * be read with the getter of the type it was stored as.
     */
    public static class SharedPreferencesUtility {

        /** The app's default preferences, used when no file name is given. */
        public static SharedPreferences getSharedPreferences(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        public static SharedPreferences getSharedPreferences(Context context, String name) {
            // MODE_PRIVATE keeps the named file readable by this app only.
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public static void put(Context context, String key, Object value) {
            put(getSharedPreferences(context), key, value);
        }

        public static void put(Context context, String name, String key, Object value) {
            put(getSharedPreferences(context, name), key, value);
        }

        private static void put(SharedPreferences preferences, String key, Object value) {
            SharedPreferences.Editor editor = preferences.edit();
            // null removes the key, so a later get returns its default.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                // A Double is stored as a float, losing precision (3.14159265358 reads back about
                // 3.1415927), and can only be read with getFloat on the preferences themselves,
                // since no getter here reads floats.
                editor.putFloat(key, ((Double) value).floatValue());
            } else {
                // Any other object is stored as its toString text, so a model object keeps no JSON
                // form unless the caller passes its JSON text.
                editor.putString(key, value.toString());
            }
            // commit writes to disk before returning, on the calling thread.
            editor.commit();
        }

        public static String getString(Context context, String key, String defValue) {
            return getSharedPreferences(context).getString(key, defValue);
        }

        public static String getString(Context context, String name, String key, String defValue) {
            return getSharedPreferences(context, name).getString(key, defValue);
        }

        public static boolean getBoolean(Context context, String key, boolean defValue) {
            return getSharedPreferences(context).getBoolean(key, defValue);
        }

        public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
            return getSharedPreferences(context, name).getBoolean(key, defValue);
        }

        public static int getInt(Context context, String key, int defValue) {
            return getSharedPreferences(context).getInt(key, defValue);
        }

        public static int getInt(Context context, String name, String key, int defValue) {
            return getSharedPreferences(context, name).getInt(key, defValue);
        }

        /**
         * Throws ClassCastException when the key holds another type, such as an Integer stored by
         * passing an int, so times must be stored as long values.
         */
        public static long getLong(Context context, String key, long defValue) {
            return getSharedPreferences(context).getLong(key, defValue);
        }

        public static long getLong(Context context, String name, String key, long defValue) {
            return getSharedPreferences(context, name).getLong(key, defValue);
        }
    }

    public static class DebugLog {

        /**
         * The tag used by the calls that give none.
         */
        private static final String TAG = "alnedex";

        public static void e(String tag, String msg) {
            // String.valueOf turns a null message into "null", since Log refuses a null message.
            Log.e(tag, String.valueOf(msg));
        }

        public static void e(String msg) {
            Log.e(TAG, String.valueOf(msg));
        }

        public static void log(Object msg) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * Each helper creates a DialogExt and shows it before returning it, so callers attach their
     * listeners to an already visible dialog.
     */
    public static class DialogUtility {

        /** A shown dialog with OK and cancel; the OK listener is set by the caller. */
        public static DialogExt confirm(Context context, String msg) {
            return confirm(context, null, msg);
        }

        public static DialogExt confirm(Context context, String title, String msg) {
            DialogExt dialogExt = new DialogExt(context, title, msg, true);
            dialogExt.show();
            return dialogExt;
        }

        /** A shown dialog with the OK button only. */
        public static DialogExt tip(Context context, String msg) {
            DialogExt dialogExt = new DialogExt(context, null, msg, false);
            dialogExt.show();
            return dialogExt;
        }
    }

    /**
     * Date texts, labels and day counts, built on Joda-Time in the device's default time zone,
     * apart from getWeekOfMonth, which uses java.util.Calendar.
     */
    public static class CalendarUtility {

        /** Two digits: 3 reads "03", 12 reads "12". */
        public static String autoPlus0(int value) {
            // Negative values are not padded: -3 reads "-3", and 100 reads "100".
            return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
        }

        /**
         * true when more than timeout millis have passed since the time stored under key (callers
         * store it once their request succeeds); defaultTime stands in when none is stored, so 0
         * makes a first call expire and now keeps it inside the window.
         */
        public static boolean checkTimeout(Context context, String key, long timeout, long defaultTime) {
            long last = SharedPreferencesUtility.getLong(context, key, defaultTime);
            // Example: with a 60000 ms timeout and a time stored 90 s ago, 90000 > 60000 gives
            // true; exactly 60 s ago gives false. A value stored as an int under the key throws
            // ClassCastException in getLong.
            return System.currentTimeMillis() - last > timeout;
        }

        /** "yyyy-MM-dd" to the millis of that day's start; 0 for a text that is no such date. */
        public static long formatDate2Millis(String date) {
            return getLongMillis(date, "yyyy-MM-dd");
        }

        public static long getLongMillis(String date, String pattern) {
            if (Utility.isNull(date)) {
                return 0L;
            }
            try {
                // The pattern must cover the whole trimmed text; extra characters or an impossible
                // day make the parse throw and give 0, so 0 also means invalid.
                return DateTimeFormat.forPattern(pattern).parseDateTime(date.trim()).getMillis();
            } catch (Exception e) {
                return 0L;
            }
        }

        /**
         * The label above a chat message: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this
         * year and "yyyy-MM-dd HH:mm" before; null for a missing time.
         */
        public static String formatMessageDate(Long time) {
            // 0 or a negative value counts as missing.
            if (time == null || time <= 0) {
                return null;
            }
            DateTime dateTime = new DateTime(time);
            // Today is tested before yesterday and the year, so today's messages never show a
            // date; a future time that is not today falls through to the year test.
            if (isToday(dateTime)) {
                return dateTime.toString("HH:mm");
            }
            if (isYesterday(dateTime)) {
                return dateTime.toString("昨天 HH:mm");
            }
            if (dateTime.getYear() == DateTime.now().getYear()) {
                return dateTime.toString("MM-dd HH:mm");
            }
            return dateTime.toString("yyyy-MM-dd HH:mm");
        }

        /** The length of a voice message in whole seconds, as 12". */
        public static String formatSecond(long seconds) {
            return seconds + "\"";
        }

        /** Whole years from the birthday to today. */
        public static int getAge(long birthday) {
            LocalDate birth = new LocalDate(birthday);
            LocalDate today = LocalDate.now();
            if (birth.isAfter(today)) {
                return 0;
            }
            // PeriodType.years counts whole years only, so the day before a 30th birthday gives
            // 29; a future birthday gives 0 instead of a negative age.
            return new Period(birth, today, PeriodType.years()).getYears();
        }

        /** Days from the birthday to today. */
        public static long getBornDay(long birthday) {
            // Both ends become calendar days in the default zone, so the time of day does not
            // matter.
            return getDayCount(birthday, System.currentTimeMillis());
        }

        /** Whole days between the two dates, counted from day start to day start. */
        public static int getDayCount(long startTime, long endTime) {
            // LocalDate drops the time, so 23:59 on one day to 00:01 on the next counts 1, and
            // 00:01 to 23:59 on one day counts 0; an end before the start gives a negative count.
            return Days.daysBetween(new LocalDate(startTime), new LocalDate(endTime)).getDays();
        }

        public static int getDayCount(DateTime startTime, DateTime endTime) {
            // Only the instants are used; each DateTime's own zone gives way to the default one.
            return getDayCount(startTime.getMillis(), endTime.getMillis());
        }

        /**
         * 糖龄: the time since diagnosis as "N年", "N个月" or "N天" (the largest whole unit),
         * "" when no date is given.
         */
        public static String getDiabetesDay(long diagnosedDate) {
            if (diagnosedDate <= 0) {
                return "";
            }
            LocalDate start = new LocalDate(diagnosedDate);
            LocalDate today = LocalDate.now();
            if (start.isAfter(today)) {
                // A future date reads "0天" rather than a negative span.
                return "0天";
            }
            // yearMonthDay splits the span into years, then months, then days, and only the
            // largest nonzero unit is shown: 1 year 5 months reads "1年", 2 months 10 days "2个月",
            // the same day "0天".
            Period period = new Period(start, today, PeriodType.yearMonthDay());
            if (period.getYears() > 0) {
                return period.getYears() + "年";
            }
            if (period.getMonths() > 0) {
                return period.getMonths() + "个月";
            }
            return period.getDays() + "天";
        }

        public static String getDiabetesDay(String diagnosedDate) {
            if (Utility.isNull(diagnosedDate)) {
                return "";
            }
            try {
                // The text is first taken as millis; anything else is parsed as "yyyy-MM-dd", and
                // a text that is neither gives 0 millis and so "".
                return getDiabetesDay(Long.parseLong(diagnosedDate.trim()));
            } catch (NumberFormatException e) {
                return getDiabetesDay(formatDate2Millis(diagnosedDate));
            }
        }

        /**
         * The part [start, end) of the current time written as "yyyy-MM-dd HH:mm:ss": (0, 16) is
         * "yyyy-MM-dd HH:mm" and (11, 16) the "HH:mm" of now.
         */
        public static String getCurrentDate(int start, int end) {
            // The formatted text is always 19 characters, so end may be at most 19; (0, 10) gives
            // the date alone.
            return DateTime.now().toString("yyyy-MM-dd HH:mm:ss").substring(start, end);
        }

        /** Now in millis, cut to the whole second, as text. */
        public static String getCurrentWithoutMill() {
            // Integer division drops the milliseconds: 1234567 becomes 1234000.
            return String.valueOf(System.currentTimeMillis() / 1000L * 1000L);
        }

        /** The 1-based week of the month the date lies in, weeks starting on Sunday. */
        public static int getWeekOfMonth(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            // A minimal first week of 1 makes the week holding the 1st of the month week 1 even
            // when the 1st is a Saturday; the following Sunday then starts week 2.
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.setTime(date);
            return calendar.get(Calendar.WEEK_OF_MONTH);
        }

        public static boolean isToday(DateTime dateTime) {
            // Compared as calendar dates, so any time of day matches; null is never today.
            return dateTime != null && dateTime.toLocalDate().equals(LocalDate.now());
        }

        public static boolean isToday(long millis) {
            return isToday(new DateTime(millis));
        }

        public static boolean isYesterday(DateTime dateTime) {
            // Same date test as isToday, against the day before today.
            return dateTime != null && dateTime.toLocalDate().equals(LocalDate.now().minusDays(1));
        }
    }

    public static class DeviceInfoUtility {

        public static String getDeviceId(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (Utility.isNull(id)) {
                // When the system id is missing, a random id kept in the default preferences under
                // "device_uuid" stands in, so later calls give the same value until the app's data
                // is cleared.
                id = SharedPreferencesUtility.getString(context, "device_uuid", "");
                if (Utility.isNull(id)) {
                    id = getUUID();
                    SharedPreferencesUtility.put(context, "device_uuid", id);
                }
            }
            return id;
        }

        public static String getUUID() {
            // The 32 hex digits of a random UUID, dashes removed.
            return UUID.randomUUID().toString().replace("-", "");
        }

        /** The Wi-Fi address as a.b.c.d, "" without Wi-Fi. */
        public static String getIPAddress(Context context) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                return "";
            }
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            return formatString(ip & 0xFF, ".", (ip >> 8) & 0xFF, ".", (ip >> 16) & 0xFF, ".", (ip >> 24) & 0xFF);
        }
    }

    public static class NetTypeUtility {

        public static boolean isConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only the active network counts; a connection that exists but is not active does not.
            return info != null && info.isConnected();
        }

        public static boolean isHasWiFi(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // False when the active network is mobile data, even with Wi-Fi switched on.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public static class SystemOperateUtility {

        public static void copy2Clipboard(Context context, String text) {
            copy2Clipboard(context, text, "复制成功");
        }

        public static void copy2Clipboard(Context context, String text, String tip) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            // "text" is the clip's label; the tip is toasted after copying, and a blank tip shows
            // nothing.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            UIUtility.toast(context, tip);
        }

        public static String getClipboard(Context context) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Nothing copied, or a clip without items, gives "".
            if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
                return "";
            }
            // Only the first item is read, and only as text: a clip holding just a URI or intent
            // gives "".
            CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
            return text == null ? "" : text.toString();
        }
    }

    public static class FileUtility {

        private static final String ROOT_DIR = "alnedex";

        private static String getDirPath(String name) {
            // Folders sit under a fixed root folder on the shared external storage and are created
            // on first use.
            File dir = new File(Environment.getExternalStorageDirectory(), formatString(ROOT_DIR, File.separator, name));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path ends with a separator, so callers append a file name directly.
            return dir.getAbsolutePath() + File.separator;
        }

        public static String getVoiceDirPath() {
            return getDirPath("voice");
        }

        public static String getVoiceTempDirPath() {
            return getDirPath("voice" + File.separator + "temp");
        }

        /** The folder documents are downloaded to ({@link #getDocumentTempDirPath()}), where they are looked for. */
        public static String getTempDocument() {
            // Resolved on each call from the public documents folder, with a separator appended.
            return Environment.getExternalStoragePublicDirectory(getDocumentTempDirPath()).getAbsolutePath() + File.separator;
        }

        /** The standard public folder (DownloadManager takes no other) where documents are downloaded. */
        public static String getDocumentTempDirPath() {
            return Environment.DIRECTORY_DOCUMENTS;
        }

        /** A new, unique image file path. */
        public static String getUUIDImgPath() {
            // Each call builds a new name from a random UUID.
            return formatString(getDirPath("image"), DeviceInfoUtility.getUUID(), ".jpg");
        }

        /** The app's private folder for its data files. */
        public static File getDataFilePath(Context context) {
            return context.getFilesDir();
        }

        /** The file name part of a path or address. */
        public static String getFileNameString(String path) {
            if (path == null) {
                return "";
            }
            int index = path.lastIndexOf('/');
            // Everything after the last slash: "a/b/c.mp3" gives "c.mp3", a path ending in "/"
            // gives "", and one without a slash comes back whole.
            return index >= 0 ? path.substring(index + 1) : path;
        }

        public static String getFilePathByContentResolver(Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                // A file URI already holds the path.
                return uri.getPath();
            }
            // Other URIs are queried for the media DATA column; null when the query gives no
            // cursor or no row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                // The cursor is closed on both return paths.
                cursor.close();
            }
        }

        /** Unpacks the zip file into the folder and gives back the first file it held. */
        public static File unzip(File targetDir, File zipFile) throws Exception {
            // The target folder comes first and the zip file second; the file stream is closed
            // along with the ZipInputStream.
            return unzip(new java.io.FileInputStream(zipFile), targetDir);
        }

        /**
         * Unpacks the zip asset assetsFileName into dir and gives back the unpacked file
         * fileName.
         */
        public static File unzip(Context context, File dir, String assetsFileName, String fileName) throws Exception {
            unzip(context.getAssets().open(assetsFileName), dir);
            // The returned File is built from fileName whether or not the archive held it, so
            // exists() tells whether it did.
            return new File(dir, fileName);
        }

        private static File unzip(InputStream inputStream, File targetDir) throws Exception {
            if (targetDir.isFile()) {
                // Given a file instead of a folder, the file's folder is used.
                targetDir = targetDir.getParentFile();
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            File first = null;
            ZipInputStream zis = new ZipInputStream(inputStream);
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zis.getNextEntry()) != null) {
                    File out = new File(targetDir, entry.getName());
                    // Entries whose resolved path leaves targetDir, such as "../x", are skipped.
                    if (!out.getCanonicalPath().startsWith(targetDir.getCanonicalPath())) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        // Folder entries only create the folder; file entries also create their
                        // parent folders, since an archive need not list folders first.
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int len;
                        // One 8 KB buffer serves every entry; read stops at the end of the current
                        // entry, not of the archive.
                        while ((len = zis.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                    if (first == null) {
                        // The first file written, in archive order, is returned; an archive with
                        // only folders gives null. Existing files with the same path are
                        // overwritten.
                        first = out;
                    }
                }
            } finally {
                // Closing the ZipInputStream also closes the stream it reads from.
                zis.close();
            }
            return first;
        }
    }

    public static class ImageUtility {

        /**
         * A resource path as an address to load: a protocol-relative "//host/..." gets "http:",
         * anything else (full addresses, local files) is given back as it is, and null as "".
         */
        public static String formatUrl(String path) {
            if (path == null) {
                return "";
            }
            return path.startsWith("//") ? "http:" + path : path;
        }

        public static Bitmap getBitmap(Context context, int resId) {
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
                // The drawable's own bitmap is returned, so changing it changes the drawable's
                // image too.
                return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
            }
            // Drawables without an intrinsic size, such as a plain color, report -1, so the bitmap
            // is at least 1x1 and the drawable is stretched over it.
            int width = Math.max(1, drawable.getIntrinsicWidth()), height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }

        /** Writes the bitmap as a JPEG to the path. */
        public static File storeImage(String path, Bitmap bitmap) {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Missing parent folders are created first.
                file.getParentFile().mkdirs();
            }
            try {
                OutputStream os = new FileOutputStream(file);
                try {
                    // Quality 90 of 100; JPEG keeps no transparency.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                // A write failure is only logged, and the returned File may then be missing or
                // partial.
                DebugLog.e("ImageUtility", e.toString());
            }
            return file;
        }
    }

    public static class BitmapOperateUtility {

        public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
            if (bitmap == null || width <= 0 || height <= 0) {
                // A null bitmap or a target size of 0 or less is returned unchanged.
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // Width and height scale independently, so the aspect ratio may change: 200x100 to
            // 100x100 gives factors 0.5 and 1.0. Filtering is on for smoother scaling.
            matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    public static class AnimationUtility {

        public static void show(View view, int animRes) {
            // Made visible first, since an animation on a hidden view is not drawn.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
        }

        public static void hide(final View view, int animRes) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only when the animation ends, so the exit animation is seen; GONE
                    // also frees the view's layout space.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }

        /** Starts the frame animation the view shows (its drawable or background). */
        public static void playAnimation(View view) {
            AnimationDrawable animationDrawable = getAnimationDrawable(view);
            if (animationDrawable != null) {
                // start does nothing on a drawable that is already running, so it is stopped first
                // to restart a playing animation.
                animationDrawable.stop();
                animationDrawable.start();
            }
        }

        public static void stopAnimation(View view) {
            AnimationDrawable animationDrawable = getAnimationDrawable(view);
            if (animationDrawable != null) {
                animationDrawable.stop();
                // Stopped and reset to its first frame, so the view does not freeze on a middle
                // frame.
                animationDrawable.selectDrawable(0);
            }
        }

        private static AnimationDrawable getAnimationDrawable(View view) {
            if (view == null) {
                return null;
            }
            // An ImageView's drawable is checked before the view's background.
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable) {
                return (AnimationDrawable) ((ImageView) view).getDrawable();
            }
            if (view.getBackground() instanceof AnimationDrawable) {
                return (AnimationDrawable) view.getBackground();
            }
            return null;
        }
    }
}
