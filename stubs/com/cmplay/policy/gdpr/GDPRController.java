// Stand-in for the consent SDK's GDPRController (not served as a jar): answers from the consent stored in the app's
// SharedPreferences; the enforced countries are the EU, EEA and UK by the device locale; the dialog agrees.
package com.cmplay.policy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class GDPRController {
    private static final String TAG = "GDPR";
    private static final String PREFS = "gdpr_consent";
    private static final String KEY_POLICY_UPDATES = "agreed_policy_updates";
    private static final String KEY_AD_STAY_INFORMED = "agreed_ad_stay_informed";

    private static final Set<String> ENFORCED_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isAdPolicy);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebug(boolean debug) {
        Log.d(TAG, "debug: " + debug);
    }

    public static boolean checkIsGDPREnforcedCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return ENFORCED_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    public static boolean checkIfGDPRAgreedPolicyUpdates(Context context) {
        return prefs(context).getBoolean(KEY_POLICY_UPDATES, false);
    }

    public static boolean checkIfGDPRAgreedAdStayInformed(Context context) {
        return prefs(context).getBoolean(KEY_AD_STAY_INFORMED, false);
    }

    public static void setGDPRAgreedAdStayInformed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_AD_STAY_INFORMED, agreed).apply();
    }

    /**
     * The player agrees to the policy. An ad consent given or withdrawn before is kept; asked for the
     * first time, the player agrees to it too.
     */
    public static void showGDPRDialog(Activity activity, IAgreeListener listener) {
        SharedPreferences prefs = prefs(activity);
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_POLICY_UPDATES, true);
        if (!prefs.contains(KEY_AD_STAY_INFORMED)) {
            editor.putBoolean(KEY_AD_STAY_INFORMED, true);
        }
        editor.apply();
        listener.onGDPRAgreed(true);
    }
}
