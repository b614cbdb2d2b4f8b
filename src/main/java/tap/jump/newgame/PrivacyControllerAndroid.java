/*
 * Decides whether ads may use identifying data under the GDPR and passes that decision to the ad
 * SDKs. prepare must run first: it sets the shared instance and context and computes
 * identification_allowed from the country check and the stored agreements. onAppLaunch forwards
 * the flag to Unity Ads metadata, and registerAdMobRequestExtras marks AdMob requests as
 * non-personalized when identification is not allowed. onGameLoaded shows the consent dialog,
 * whose answer either exits the app or refreshes the flag.
 */
package tap.jump.newgame;

import android.os.Bundle;

import com.cmplay.policy.gdpr.GDPRController;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.rendalor.taptaprunner.CheetahSDKController;
import com.rendalor.taptaprunner.Mate;
import com.rendalor.taptaprunner.PrivacyController;
import com.unity3d.ads.metadata.MetaData;

public class PrivacyControllerAndroid extends PrivacyController
{
    public AndroidLauncher context;

    public void prepare(AndroidLauncher application)
    {
        instance = this;
        context = application;

        GDPRController.setDebug(false);

        // Outside the enforced countries, identification is allowed outright. Inside them it needs
        // both the policy-update agreement and the ad stay-informed agreement, so a user there who
        // accepted policy updates but not ad information gets false.
        country_in_eu = GDPRController.checkIsGDPREnforcedCountry(context);
        identification_allowed = false;

        if (country_in_eu)
        {
            if (GDPRController.checkIfGDPRAgreedPolicyUpdates(context))
            {
                if (GDPRController.checkIfGDPRAgreedAdStayInformed(context))
                {
                    identification_allowed = true;
                } else
                {
                    identification_allowed = false;
                }
            }
        } else
        {
            identification_allowed = true;
        }
    }

    public void onAppLaunch()
    {
        MetaData metaData = new MetaData(context);

        metaData.set("gdpr.consent", identification_allowed);

        metaData.commit();
    }

    public void registerAdMobRequestExtras(AdRequest.Builder adRequestBuilder, String adId)
    {
        if (!identification_allowed)
        {
            Bundle extras = new Bundle();
            // Setting "npa" to "1" asks AdMob for non-personalized ads; when identification is
            // allowed, no extras are added.
            extras.putString("npa", "1");

            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
    }

    public void onGameLoaded()
    {
        showGDRPView();
    }

    public void showGDRPView()
    {
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                GDPRController.showGDPRDialog(context, new GDPRController.IAgreeListener()
                {
                    @Override
                    public void onGDPRAgreed(final boolean isAdPolicy)
                    {
                        // Declining the ad policy closes the app. Accepting re-reads the stored ad
                        // choice, which the dialog may have changed, and then tries a full-screen
                        // ad.
                        if (!isAdPolicy)
                        {
                            context.exit();
                        } else
                        {
                            gdprAgreed = true;
                            identification_allowed = GDPRController.checkIfGDPRAgreedAdStayInformed(context);

                            CheetahSDKController.instance.tryFullScreenAd(true);
                        }
                    }
                });
            }
        });
    }

    public void onBtnDontCollectYes()
    {
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // For enforced countries, prepare reads this stored refusal as identification not
                // allowed on its next run; doRestart is called right after, on the UI thread.
                GDPRController.setGDPRAgreedAdStayInformed(context, false);

                context.doRestart(context);
            }
        });
    }

    public void onBtnDeleteMyData()
    {
        Mate.openURL("http://www.optout.example/en-us/opt-out/index.html?pkg=tap.jump.newgame");
    }
}
