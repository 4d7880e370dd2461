/*
 * Application object that prepares process-wide state once at start-up and offers static helpers
 * for image loading and foreground checks. onCreate stores the instance, starts the exception
 * service, installs the crash handler, configures the global image loader over an on-disk cache
 * under the app files directory, prepares push, then fills the static ScreenMetrics and BuildInfo
 * fields and initialises shared preferences and the database. Screen width must be known before
 * device info is read, because the phone-or-pad choice uses it. The static option factories build
 * per-view display settings for the same image loader.
 */
package com.mirevio.byb.physician.module.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dw.qlib.app.AppCurr;
import com.mirevio.byb.physician.dao.AppDBHelper;
import com.mirevio.byb.physician.push.PushHelper;
import com.mirevio.byb.physician.serivce.ExceptionService;
import com.mirevio.byb.physician.util.OldRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 应用上下文控制器
 */
public class AppDctr extends AppCurr {
    /**
     * Log tag shared by every error message in this class, so failures from each setup step appear
     * under one tag.
     */
    private static final String STRING = AppDctr.class.getSimpleName();
    public static final boolean IS_ON_PRODUCTION = true;
    /**
     * Set in onCreate before any later start-up step, so code run from that point on sees the live
     * application object.
     */
    static AppDctr _theApp;
    public static String strAbout;
    public static String strDisclaimer;
    public static boolean useFrgmtNavTitleInMainTab = true;
    public static boolean has_not_drug = false;
    /**
     * Static holder filled during start-up by getAppVerInfo and getDeviceInfo; a field stays at
     * its default (0 or null) if the step that sets it throws.
     */
    public static class BuildInfo {
        // 应用编译信息
        public static int VersionCode;
        public static String AppName;
        public static String VersionName;
        public static Date VersionDate;
        // 移动设备信息
        public static String dev_id, dev_name, dev_token, dev_model;
        public static int dev_APILevel;
    }
    // 屏幕信息
    public static Point ScreenMetrics;
    /**
     * Stays empty until onCreate assigns it, and initImageLoader builds its cache directory from
     * it, so it must be set before that call.
     */
    private String cachePath = "";
    /**
     * Order matters: cachePath before initImageLoader, ScreenMetrics before getDeviceInfo (inside
     * getBuildInfo), and _theApp before AppShared.init and getAppVerInfo, which reach the app
     * through getInstance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        _theApp = this;
        //初始化UIL配置
        cachePath = this.getFilesDir().getAbsolutePath() + "/bybd/cache";

        // The exception service and crash handler start before the heavier setup, so they are in
        // place before any failure in image, push or database setup.
        Intent intent = new Intent(this, ExceptionService.class);
        startService(intent);


        // 设置捕获异常
        CrashHandler crash = CrashHandler.getInstance();
        crash.init(this);
        // 初始化图片下载器
        initImageLoader(this);

        // 准备消息推送
        PushHelper.preparePush(this);
        getMetrics();
        getBuildInfo();
        AppShared.init();
        AppDBHelper.getWritable();
    }

    public void initImageLoader(Context context) {
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes, threads run at NORM_PRIORITY - 2 = 3,
        // and LIFO runs the newest request first. Downloads time out after 5,000 ms to connect and
        // 30,000 ms to read. The disk cache object from createDiscCache is passed in directly, so
        // its own size and count limits are the ones it was built with.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)//即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)//50Mb
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)//缓存的文件数量
                .discCache(createDiscCache(cacheDir))//自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))//连接超时5秒，读取超时30秒
                .build();
        //Initialize ImageLoader with configuration.初始化
        ImageLoader.getInstance().init(config);
    }

    /**
     * Tries a size-bounded LRU cache of 50 * 1024 * 1024 = 52,428,800 bytes and at most 100 files.
     * If building it throws, it logs the exception class and falls back to a cache with no size
     * limit in the same directory.
     */
    private DiskCache createDiscCache(File cacheDir) {
        try {
            return new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (Exception e) {
            Log.e(STRING, STRING + "- createDiscCache:" + e.getClass().getName());
            return new UnlimitedDiscCache(cacheDir);
        }
    }

    /**
     * Records the current display size in pixels, so the value depends on orientation at start-up;
     * for example a 1080x1920 portrait screen gives Point(1080, 1920).
     */
    private void getMetrics() {
        //计算屏幕尺寸
        DisplayMetrics DMetrics = getResources().getDisplayMetrics();
        int ScrnW = DMetrics.widthPixels;
        int ScrnH = DMetrics.heightPixels;
        ScreenMetrics = new Point(ScrnW, ScrnH);
    }

    /**
     * getMetrics runs first so getDeviceInfo can read ScreenMetrics.x; the results of the two info
     * steps are not checked.
     */
    private void getBuildInfo() {
        getMetrics();
        getDeviceInfo();
        getAppVerInfo();
    }

    /**
     * Returns false and leaves later fields unset if any lookup throws, such as a missing package;
     * the app name is the label the package manager resolves.
     */
    private boolean getAppVerInfo() {
        boolean bln = true;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            BuildInfo.VersionCode = pi.versionCode;
            BuildInfo.VersionName = pi.versionName;
            BuildInfo.AppName = AppDctr.getInstance().getApplicationInfo().loadLabel(pm).toString();
        } catch (Exception e) {
            bln = false;
            Log.e(STRING, STRING + "- getAppVerInfo:" + e.getClass().getName());
        }
        return bln;
    }

    /**
     * Builds a UUID from three device strings. Concatenating with "" turns a null result into the
     * text "null", so hashCode never sees null.
     */
    private String generateUUID() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // High 64 bits are the ANDROID_ID hash, sign-extended. Low 64 bits hold the device-id hash
        // shifted into the top 32 bits, OR-ed with the SIM serial hash masked to 32 bits. Without
        // the mask, a negative serial hash such as -1 would sign-extend to all ones and erase the
        // device-id bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xFFFFFFFFL));
        return deviceUuid.toString();
    }

    /**
     * Fills API level, token, name, model and id in that order; any exception stops the sequence,
     * logs the class name and returns false, so later fields keep their old values.
     */
    private boolean getDeviceInfo() {
        boolean bln = true;
        String android_id = "";
        try {
            BuildInfo.dev_APILevel = Build.VERSION.SDK_INT;
            BuildInfo.dev_token = generateUUID();
            BuildInfo.dev_name = Build.MANUFACTURER + " - " + Build.MODEL;
            // Width in pixels alone decides the type: 1080 gives "ANDROID PAD", 480 gives "ANDROID
            // PHONE".
            BuildInfo.dev_model = ScreenMetrics.x > 700 ? "ANDROID PAD" : "ANDROID PHONE";
            // Pads take the secure ANDROID_ID, phones take the telephony device id.
            if ("ANDROID PAD".equals(BuildInfo.dev_model)) {
                android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                android_id = tm.getDeviceId();
            }
            BuildInfo.dev_id = android_id;
        } catch (Exception e) {
            bln = false;
            Log.e(STRING, STRING + "- getDeviceInfo:" + e.getClass().getName());
        }
        return bln;
    }

    // 方法：获取用于UIL的Options

    public static DisplayImageOptions getDisplayImageOptions(int stubImage, int emptyUri, boolean rounded) {

        // rounded picks a 5 px corner radius; otherwise radius 0 draws square corners through the
        // same displayer type. The empty-URI image also serves as the failure image, and the view
        // is cleared before each load.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(stubImage).showImageForEmptyUri(emptyUri).showImageOnFail(emptyUri).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
                .displayer(rounded ? new RoundedBitmapDisplayer(5) : new RoundedBitmapDisplayer(0)).build();
        return options;
    }

    /**
     * Returns an unbuilt Builder so callers can add more before build(). It caches on disk only
     * and uses RGB_565.
     */
    public static DisplayImageOptions.Builder getOptionBuilder(int cornerRadiusPixels) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);//如果图像为纯色或颜色有限，这个选项可以节省一半的内存

        // With radius 0 or less no displayer is set, so the library default is used instead of a
        // square-cornered rounded one.
        if (cornerRadiusPixels > 0) {
            options.displayer(new OldRoundedBitmapDisplayer(cornerRadiusPixels));//圆角
        }
        return options;
    }

    /**
     * Same as getOptionBuilder, but it rounds with the library's own RoundedBitmapDisplayer
     * instead of OldRoundedBitmapDisplayer.
     */
    public static DisplayImageOptions.Builder getRoundOptionBuilder(int cornerRadiusPixels) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);//如果图像为纯色或颜色有限，这个选项可以节省一半的内存

        if (cornerRadiusPixels > 0) {
            options.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels));//圆角
        }
        return options;
    }

    /**
     * roundFactor goes to OldRoundedBitmapDisplayer with no range check; caching and placeholders
     * match the boolean overload.
     */
    public static DisplayImageOptions getDisplayImageOptions(int loadingImage, int emptyUri, int roundFactor) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImage).showImageForEmptyUri(emptyUri).showImageOnFail(emptyUri).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true).displayer(new OldRoundedBitmapDisplayer(roundFactor)).build();
    }

    /**
     * Uses a fixed 1000 px corner radius instead of a caller-supplied one.
     */
    public static DisplayImageOptions getDisplayRoundImageOptions(int loadingImage, int emptyUri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage).showImageForEmptyUri(emptyUri).showImageOnFail(emptyUri).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(1000)) // 设置圆角的弧度
                .build();
        return options;
    }

    /**
     * 判断app是否在后台运行
     */
    public static boolean isBackground(Context context) {
        // Uses the running-process list; the app's own process name is its package name.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The first process whose name matches decides the result: IMPORTANCE_BACKGROUND gives
        // true, any other importance gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        // No matching process in the list is treated as foreground.
        return false;
    }
}
