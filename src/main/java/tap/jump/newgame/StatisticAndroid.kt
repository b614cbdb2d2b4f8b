/*
 * Sends analytics to Flurry, Firebase and AppsFlyer, with start, pushEvent and appsFlyerEvent each
 * returning early unless PrivacyController.identification_allowed is true. start builds the Flurry
 * agent and sets two Firebase user properties. pushEvent composes an event name in a reused
 * StringBuilder and logs it to Flurry, while appsFlyerEvent forwards a single value.
 */
package tap.jump.newgame

import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.google.android.gms.instantapps.InstantApps
import com.google.android.gms.instantapps.PackageManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendalor.taptaprunner.PlatformUtils
import com.rendalor.taptaprunner.PrivacyController
import com.rendalor.taptaprunner.Statistic

import java.util.HashMap

class StatisticAndroid(private val application: AndroidLauncher) : Statistic() {
    private var waitDispatch = false
    /**
     * One builder and two maps are reused across calls, so each call overwrites the previous name,
     * "param" or "value".
     */
    private val stringBuilder = StringBuilder(64)
    private val args = HashMap<String, String>()
    private val appsFlyerArgs = HashMap<String, Any>()
    /**
     * Created on first access, which happens in start.
     */
    private val packageManagerCompat: PackageManagerCompat by lazy {
        InstantApps.getPackageManagerCompat(application)
    }

    override fun start() {
        if (!PrivacyController.identification_allowed) {
            return
        }
        //Flurry Google firebase
        FlurryAgent.Builder()
                .build(application, "FLURRY_API_KEY")
        val firebase = FirebaseAnalytics.getInstance(application)
        firebase.setAnalyticsCollectionEnabled(true)
        // Tags users as "Instant" or "Installed" depending on how the app runs.
        firebase.setUserProperty("AppType", if (packageManagerCompat.isInstantApp) "Instant" else "Installed")
        firebase.setUserProperty("RamType", if (PlatformUtils.instance.isLowMemory) "Low" else "Normal")
    }

    override fun pushEvent(category: String, action: String, param: String, ignoreWorld: Boolean) {
        if (!PrivacyController.identification_allowed) {
            return
        }
        stringBuilder.setLength(0)
        // Produces "[category" plus worldP unless ignoreWorld, then "] action"; e.g. category
        // "Shop", action "Buy" with ignoreWorld gives "[Shop] Buy".
        stringBuilder.append('[').append(category)
        if (!ignoreWorld) stringBuilder.append(worldP)
        stringBuilder.append("] ").append(action)
        args.put("param", param)
        FlurryAgent.logEvent(stringBuilder.toString(), args)
        // Marks a pending event; dispatch only clears this flag.
        waitDispatch = true
    }

    override fun dispatch() {
        if (!waitDispatch) return
        waitDispatch = false
    }

    override fun appsFlyerEvent(event: String, value: Any) {
        if (!PrivacyController.identification_allowed) {
            return
        }
        appsFlyerArgs.put("value", value)
        val appsFlyer = AppsFlyerLib.getInstance()
        // Tracks only when getInstance returns an instance.
        if (appsFlyer != null) {
            appsFlyer.trackEvent(application, event, appsFlyerArgs)
        }
    }
}
