/*
 * Answers device and environment queries for the shared game code and starts Android activities on
 * its behalf, all through the AndroidLauncher passed in. The low-memory result is cached in a
 * static field after the first query. The permission request keeps its callbacks in static fields
 * until the activity reports the result for REQUEST_CODE_ASK_PERMISSIONS. Web content is shown in
 * a single overlay WebView that is created on the UI thread and kept for reuse.
 */
package tap.jump.newgame;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.crashlytics.android.Crashlytics;
import com.rendalor.taptaprunner.Debug;
import com.rendalor.taptaprunner.PlatformUtils;

import java.util.Locale;

public class PlatformUtilsAndroid extends PlatformUtils
{
    public final AndroidLauncher application;

    public PlatformUtilsAndroid(AndroidLauncher androidLauncher)
    {
        this.application = androidLauncher;
    }

    @Override
    public float getScreenTopPadding()
    {
        return application.screenTopPadding;
    }

    /**
     * Null until the first isLowMemory call; because it is static, the answer is shared by every
     * instance and computed once per process.
     */
    public static Boolean isLowMemory = null;

    @Override
    public boolean isLowMemory()
    {
        if (isLowMemory == null)
        {
            // isLowRamDevice exists from API 19, so older devices are reported as not low on
            // memory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                try
                {
                    ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                    isLowMemory = activityManager.isLowRamDevice();
                } catch (Exception e)
                {
                    // A failed query counts as low memory, and that result is cached like a normal
                    // one.
                    isLowMemory = true;
                    application.error("TapTapDash", "isLowMemory method error", e);
                }
            } else
            {
                isLowMemory = false;
            }
        }

        return isLowMemory;
    }



    public boolean isWifi()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // True only for a connected active network of type Wi-Fi; no active network gives false.
        return networkInfo != null &&  networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    public boolean isInternet()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public String appVersion()
    {
        // Returned when the package lookup throws; a lookup that succeeds returns versionName as
        // stored.
        String versionName = "0";
        try
        {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e)
        {
        }

        return versionName;
    }

    public float getRefreshRate()
    {
        return application.getWindowManager().getDefaultDisplay().getRefreshRate();
    }

    public String getDefaultLanguageCode()
    {
        return Locale.getDefault().getLanguage();
    }

    public String getDefaultLanguageCountry()
    {
        return Locale.getDefault().getCountry();
    }

    public void openLink(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the named browser package first. If no such app is installed, startActivity throws
        // ActivityNotFoundException, and the intent is sent again without a package so the system
        // picks a handler.
        intent.setPackage("com.android.chrome");
        try
        {
            application.startActivity(intent);
        } catch (ActivityNotFoundException ex)
        {
            intent.setPackage(null);
            try
            {
                application.startActivity(intent);
            } catch (Exception e)
            {
                // Only the fallback's failures are logged; any exception other than
                // ActivityNotFoundException on the first attempt propagates to the caller.
                Crashlytics.logException(e);
            }
        }
    }

    public void openRating()
    {
        openStore(application.getPackageName());
    }

    public void openStore(String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        application.skipResume = true;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        try
        {
            application.startActivity(intent);
        } catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    public boolean hasWriteExternalPermissions()
    {
        try
        {
            int hasWriteExternalPermission = PermissionChecker.checkSelfPermission(application,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Any failure of the check is logged and reported as not granted.
            return hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e)
        {
            Debug.error("hasWriteExternalPermissions error", e);
        }

        return false;
    }

    public static Runnable onRequestPermissionSuccess;
    public static Runnable onRequestPermissionFailed;

    /**
     * The activity's permission result arrives with this request code, which tells it apart from
     * other requests.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 600000;

    /**
     * shouldShowRequestPermissionRationale is false both before the first ask and after the user
     * chose not to be asked again, so a stored flag tells the two apart. After a first ask, a false
     * rationale opens the settings screen and onFail runs at once, without waiting for the user.
     * Otherwise the callbacks go into static fields, so a second request before the result
     * replaces the first pair.
     */
    public void requestWriteExternalPermission(Runnable onSuccess, Runnable onFail)
    {
        SharedPreferences prefs = application.getPreferences(Context.MODE_PRIVATE);
        if (prefs.getBoolean("write_permission_asked", false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            startInstalledAppDetailsActivity();
            onFail.run();
        } else
        {
            prefs.edit().putBoolean("write_permission_asked", true).apply();
            PlatformUtilsAndroid.onRequestPermissionSuccess = onSuccess;
            PlatformUtilsAndroid.onRequestPermissionFailed = onFail;

            ActivityCompat.requestPermissions(application, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void startInstalledAppDetailsActivity()
    {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + application.getPackageName()));
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        application.startActivity(intent);
    }

    /**
     * One web view an activity (AndroidLauncher hides it on Back and drops it with the activity).
     * Later calls only make it visible again and do not load the given url.
     */
    public static WebView webView;

    public void showWebView(final String url)
    {
        // Views must be created and changed on the UI thread, while callers may be on the game
        // thread.
        application.runOnUiThread(() -> {

            if (webView != null)
            {
                webView.setVisibility(View.VISIBLE);
            } else
            {
                // The first call builds a full-screen view with JavaScript and DOM storage enabled
                // and a transparent background, loads url, and layers the view over the current
                // content.
                WebView view = new WebView(application);
                view.setScrollContainer(false);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                view.setLayoutParams(layoutParams);

                WebSettings webSettings = view.getSettings();

                webSettings.setJavaScriptEnabled(true);

                webSettings.setDefaultTextEncodingName("UTF-8");
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDefaultFixedFontSize(16);
                webSettings.setDefaultFontSize(16);

                view.setBackgroundColor(Color.TRANSPARENT);

                // Passing false clears only the in-memory cache and keeps cached files on disk.
                view.clearCache(false);
                view.loadUrl(url);

                // addContentView adds the view on top of the existing content instead of replacing
                // it.
                application.addContentView(view, layoutParams);

                // Stored only after the view is added, so the next call takes the re-show branch.
                webView = view;
            }
        });
    }
}
