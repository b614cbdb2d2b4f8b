/*
 * Connects the game's shop to Google Play in-app billing through IabHelper and grants the bought
 * goods. prepare() builds the key and helper, starts setup, then queries inventory; that same
 * inventory listener also runs for restore and when a purchase reports the item is already owned.
 * The buy methods record the SKU in itemId, show a wait popup and launch the purchase flow. Its
 * result reaches the helper through onActivityResult. Consumable SKUs are consumed before being
 * granted, while remove-ads and pet SKUs are granted at once. Each path ends by clearing the wait
 * popup.
 */
package tap.jump.newgame;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.rendalor.taptaprunner.AudioController;
import com.rendalor.taptaprunner.Billing;
import com.rendalor.taptaprunner.BoostersController;
import com.rendalor.taptaprunner.Consts;
import com.rendalor.taptaprunner.Debug;
import com.rendalor.taptaprunner.DoubleRewardController;
import com.rendalor.taptaprunner.HeyzapController;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.Locals;
import com.rendalor.taptaprunner.Mate;
import com.rendalor.taptaprunner.PopUp_Nointernet;
import com.rendalor.taptaprunner.PopUp_PleaseWait;
import com.rendalor.taptaprunner.RunersController;
import com.rendalor.taptaprunner.Saves;
import com.rendalor.taptaprunner.Statistic;
import com.rendalor.taptaprunner.Vars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tap.jump.newgame.util.Base64;
import tap.jump.newgame.util.IabHelper;
import tap.jump.newgame.util.IabResult;
import tap.jump.newgame.util.Inventory;
import tap.jump.newgame.util.Purchase;
import tap.jump.newgame.util.SkuDetails;

/**
 * Billing subclass holding the helper plus the state shared by the async listeners: the last
 * inventory, the SKU being bought and whether the current pass is a restore.
 */
public class BillingAndroid extends Billing {
    public final String TAG = "BILLING";
    public final AndroidLauncher application;

    // The helper object
    public IabHelper mHelper;

    /**
     * Passed to launchPurchaseFlow; handleActivityResult uses it to pick out the purchase result
     * among all activity results forwarded to this class.
     */
    public static final int RC_REQUEST = 10001; // request code for purchases


    /**
     * Set true only by restore() and false by each buy method. While true, grants show a
     * "restored" alert instead of logging statistics, and onPurchaseDone skips revenue tracking.
     */
    public boolean isRestore = false;

    /**
     * Last inventory delivered to mGotInventoryListener; onPurchaseDone reads its SKU details to
     * report price and currency.
     */
    public Inventory _inventory;

    /**
     * SKU of the purchase most recently started. When the purchase listener gets response 7, it
     * reads this to decide whether a re-query can recover the item.
     */
    public String itemId;

    public BillingAndroid(AndroidLauncher application) {
        super();
        this.application = application;
    }


    /**
     * Must run before any buy or restore call, since those dereference mHelper. Setup is async, so
     * the inventory query runs only after the setup callback reports success.
     */
    public void prepare() {
        String base64EncodedPublicKey = "U+1sDENoZWZE4in0miN1YHFxYXPmYHxoU+1sJHHnYm5uz7wdJ5mqSC3097kteJ685zr9kfp768PTqJp6aMhqfFd1f+1lmcQnrEjkxzdQsqc9dJaW/d/w52yd1A/f7J7RrlV5gj92gEYkqZXxq9uRHNiXZzyvmidwyFn4cLHCHXI4kIN+/Yp9V0DWSSN5qeTdi/dqAQdmw5G4p49fTRVbi2lTQHcVscuM93N7NP0gOyG5tqa3N57cH4suMSVHwwmXx/QHgTZMTbk6Dl/CU66aYciHVe6r/w87zn+2XVa5kXxfCtVvOjT5SRKJt/z9WkuwIy1bZpAuA4UYChPcWFdct8UzRD0nlSKBreg4923Qgk13F2mWB1VCGkkylEffmys8mG1uL3Nk";
        // The stored string is base64-decoded, XORed byte by byte with characters of the
        // package-name string, then re-encoded. If any step throws, the exception is swallowed and
        // the string in its stored form goes to IabHelper.
        try {
            String perturbation = "tap.jump.newgame";
            byte[] keySomeBytes = Base64.decode(base64EncodedPublicKey);
            byte[] resultBytes = new byte[keySomeBytes.length];
            for (int i = 0; i < keySomeBytes.length; i++) {
                resultBytes[i] = (byte) (keySomeBytes[i] ^ (byte) perturbation.charAt(i % 24));
            }
            base64EncodedPublicKey = Base64.encode(resultBytes);
        } catch (Exception e) {
        }

        // Without this subscription the purchase activity's result would never reach mHelper, and
        // mPurchaseFinishedListener would not fire.
        application.onActivityResultEvent.plusAssign(this::onActivityResult);

        mHelper = new IabHelper(application, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    Debug.log("Problem setting up in-app billing: " + result);
                    return;
                }
                // Checked because dispose() may have nulled the helper while setup was still
                // running.
                if (mHelper == null) return;

                Log.d(TAG, "Setup successful. Querying inventory.");

                ArrayList<String> prodlist = new ArrayList<>();
                prodlist.add("tap.jump.newgame.snailpack");
                prodlist.add("tap.jump.newgame.snailpack2");

                try {
                    // Passing true with the two pack SKUs asks for their SKU details, so the
                    // listener can fill in the localized snail prices.
                    mHelper.queryInventoryAsync(true, prodlist, null, mGotInventoryListener);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    public final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after startup, after restore() and after a response-7 purchase failure, so every
        // step here must give the same result when repeated.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Stored before the helper and failure checks, so _inventory always reflects the most
            // recent query, even one that failed.
            _inventory = inventory;

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Debug.log("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // A price field is only overwritten when details came back, so it keeps its earlier
            // value otherwise.
            if (inventory.hasDetails("tap.jump.newgame.snailpack")) {
                snail1Price = inventory.getSkuDetails("tap.jump.newgame.snailpack").getPrice();
            }
            if (inventory.hasDetails("tap.jump.newgame.snailpack2")) {
                snail2Price = inventory.getSkuDetails("tap.jump.newgame.snailpack2").getPrice();
            }

            Purchase premiumPurchase = inventory.getPurchase("tap.jump.newgame.removeads");

            // verifyDeveloperPayload returns true for any purchase, so ownership alone decides
            // success.
            boolean success = premiumPurchase != null && verifyDeveloperPayload(premiumPurchase);

            // Do we have the premium upgrade?
            removeAdsPurchaseResult(success);

            // Checks SKUs pet_4 through pet_20, which is 17 IDs; each owned one is mapped back to
            // a pet number by Consts.IAP_ID2PET.
            for (int i = 4; i <= 20; i++) {
                String key = "tap.jump.newgame.pet_" + i;
                if (inventory.hasPurchase(key)) {
                    Purchase purchase = inventory.getPurchase(key);
                    if (purchase != null && verifyDeveloperPayload(purchase)) {
                        petPurchased(Consts.IAP_ID2PET(key));
                    }
                }
            }

            // Consume at most one owned consumable item
            Purchase purchase1 = inventory.getPurchase("tap.jump.newgame.snailpack");
            // Tried in order snailpack, snailpack2, skiplevel. For example, if both snailpack and
            // skiplevel are owned, only snailpack is consumed now, and skiplevel waits for a later
            // inventory query.
            try {
                if (purchase1 != null && verifyDeveloperPayload(purchase1)) {
                    mHelper.consumeAsync(inventory.getPurchase("tap.jump.newgame.snailpack"),
                            mConsumeFinishedListener);
                } else {
                    Purchase purchase2 = inventory.getPurchase("tap.jump.newgame.snailpack2");
                    if (purchase2 != null && verifyDeveloperPayload(purchase2)) {
                        mHelper.consumeAsync(inventory.getPurchase("tap.jump.newgame.snailpack2"),
                                mConsumeFinishedListener);
                    } else {
                        Purchase purchase3 = inventory.getPurchase("tap.jump.newgame.skiplevel");
                        if (purchase3 != null && verifyDeveloperPayload(purchase3)) {
                            mHelper.consumeAsync(inventory.getPurchase("tap.jump.newgame.skiplevel"),
                                    mConsumeFinishedListener);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            // Clears the wait popup even while a consume started above is still pending; the
            // consume listener clears it again when it finishes.
            setWaitScreen(false);

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };


    // Callback for when a purchase is finished
    public final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reports the outcome of a flow started by one of the buy methods, delivered after
        // handleActivityResult.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {

                // Response 7 is Play billing's "item already owned". Only the non-consumable SKUs
                // are recovered here, by re-reading the inventory and granting from it.
                if (result.getResponse() == 7) {
                    if (itemId.equals("tap.jump.newgame.removeads") || itemId.contains("tap.jump.newgame.pet_")) {
                        // Item already owned: read the owned purchases and grant them from the inventory
                        try {
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                } else {
                    Debug.log("Error purchasing: " + result);
                }

                // Every failure path clears the popup, because no other callback will follow.
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Debug.log("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }


            Log.d(TAG, "Purchase successful.");

            // Consumable SKUs keep the wait popup up until mConsumeFinishedListener runs. Goods
            // are granted only after a successful consume, so a failed consume grants nothing.
            try {
                if (purchase.getSku().equals("tap.jump.newgame.snailpack")) {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }

                if (purchase.getSku().equals("tap.jump.newgame.snailpack2")) {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }

                // This if/else chain starts fresh, so a snailpack SKU that was consumed above also
                // runs through it, but it matches none of these branches.
                if (purchase.getSku().equals("tap.jump.newgame.skiplevel")) {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } else if (purchase.getSku().equals("tap.jump.newgame.removeads")) {
                    removeAdsPurchaseResult(true);
                    onPurchaseDone(purchase);
                    setWaitScreen(false);
                } else if (purchase.getSku().contains("tap.jump.newgame.pet_")) {
                    petPurchased(Consts.IAP_ID2PET(purchase.getSku()));
                    onPurchaseDone(purchase);
                    setWaitScreen(false);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    };


    /**
     * Returns early when the result equals the current flag. A false result therefore never turns
     * ads back on, and a repeated true, such as a second restore, does nothing.
     */
    private void removeAdsPurchaseResult(boolean purchaseResult) {
        if (purchaseResult == Vars.adsDisabled) {
            return;
        }
        Log.d(TAG, "Ads disabled " + (Vars.adsDisabled ? "yes" : "no"));
        if (purchaseResult) {
            HeyzapController.instance.removeAds();
            Vars.adsDisabled = true;
            // A restore shows an alert; a fresh purchase records a statistic instead. This depends
            // on isRestore having been set by the call that started this pass.
            if (isRestore) {
                alert(Locals.getText("ALERT_PURCHRESTORED_header"), Locals.getText("ALERT_PURCHRESTORED_message"));
            } else {
                Statistic.insctance.iapRemoveAds();
            }
            // The flag is set only while a game object exists.
            if (Vars.game != null) {
                Vars.hideFailFailedText = true;
            }
            Saves.push();
            DoubleRewardController.reset();
        }
    }

    /**
     * Returns early when the pet is already unlocked, so repeated inventory passes never alert or
     * play the sound twice for the same pet.
     */
    private void petPurchased(int petId) {
        if (RunersController.runerUnlocked(petId)) {
            return;
        }
        RunersController.buyRuner(petId);
        if (isRestore) {
            alert(Locals.getText("ALERT_PURCHRESTORED_header"), Locals.getText("ALERT_PURCHRESTORED_PET_" + petId + "_message"));
        }
        if (Vars.game != null) {
            // UI refresh and sound happen only when a game is running; the unlock itself is
            // recorded either way.
            Vars.game.gui.petChoose.updatePetsStatus();
            if (Vars.game.gui.topPanel != null) {
                Vars.game.gui.topPanel.manualUpdate();
            }
            Vars.game.gui.setChoosePetBtn();
            AudioController.playSound("fb_friend_beaten");
        }
    }


    private void getSnaildPuchased1() {
        Log.d(TAG, "getSnaildPuchased1");
        // postRunnable moves the grant onto the libGDX render thread, since consume callbacks
        // arrive from billing code outside it.
        Gdx.app.postRunnable(() -> {
            BoostersController.addSnail(Consts.SHOP_SNAILS_PAID1);
            Vars.hideFailFailedText = true;
            Statistic.insctance.iapSnail1();
            Saves.push();
            DoubleRewardController.reset();
        });
    }

    private void getSnaildPuchased2() {
        Log.d(TAG, "getSnaildPuchased2");
        Gdx.app.postRunnable(() -> {
            BoostersController.addSnail(Consts.SHOP_SNAILS_PAID2);
            Vars.hideFailFailedText = true;
            Statistic.insctance.iapSnail2();
            Saves.push();
            DoubleRewardController.reset();
        });
    }

    private void skipLevelPurchased() {
        Log.d(TAG, "skipLevelPurchased");
        Gdx.app.postRunnable(() -> {
            BoostersController.addSkipLevel(1);
            Vars.hideFailFailedText = true;
            Statistic.insctance.iapSkipLevel();
            Saves.push();
            DoubleRewardController.reset();
        });
    }

    /**
     * Without a network connection, queues a no-internet popup when an Index exists and returns
     * false, so no wait popup is shown.
     */
    private boolean checkAvaible() {
        if (!Mate.isConnectedToNetwork()) {
            if (Vars.index != null) {
                Vars.index.addPopupToNext(new PopUp_Nointernet());
            }
            return false;
        }
        return true;
    }

    /**
     * Same sequence in every buy method: check the network, show the wait popup, clear isRestore,
     * record itemId, launch. If the launch throws, the popup is cleared here because no listener
     * will run.
     */
    public void buyGetSnails1() {
        if (!checkAvaible()) return;

        Log.d(TAG, "buyGetSnails");

        AndroidLauncher.skipResume = true;
        setWaitScreen(true);

        isRestore = false;
        itemId = "tap.jump.newgame.snailpack";
        try {
            // The developer payload is empty; verifyDeveloperPayload does not check it.
            mHelper.launchPurchaseFlow(application, "tap.jump.newgame.snailpack", RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setWaitScreen(false);
        }
    }

    public void buyGetSnails2() {
        if (!checkAvaible()) return;

        Log.d(TAG, "buyGetSnails");

        AndroidLauncher.skipResume = true;
        setWaitScreen(true);

        isRestore = false;
        itemId = "tap.jump.newgame.snailpack2";
        try {
            mHelper.launchPurchaseFlow(application, "tap.jump.newgame.snailpack2", RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setWaitScreen(false);
        }
    }

    public void buySkipLevel() {
        if (!checkAvaible()) return;

        Log.d(TAG, "buySkipLevel");

        AndroidLauncher.skipResume = true;
        setWaitScreen(true);

        isRestore = false;
        itemId = "tap.jump.newgame.skiplevel";
        try {
            mHelper.launchPurchaseFlow(application, "tap.jump.newgame.skiplevel", RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setWaitScreen(false);
        }
    }

    public void buyNoAds() {
        if (!checkAvaible()) return;

        Log.d(TAG, "buyNoAds");

        AndroidLauncher.skipResume = true;
        setWaitScreen(true);

        isRestore = false;
        itemId = "tap.jump.newgame.removeads";
        try {
            mHelper.launchPurchaseFlow(application, "tap.jump.newgame.removeads", RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setWaitScreen(false);
        }
    }

    /**
     * itemId comes from Consts.IAP_PET2ID, so it matches the pet_ SKUs the inventory loop maps
     * back with IAP_ID2PET.
     */
    public void buyPet(int petId) {
        if (!checkAvaible()) return;

        Log.d(TAG, "buyPet");

        AndroidLauncher.skipResume = true;
        setWaitScreen(true);

        isRestore = false;
        itemId = Consts.IAP_PET2ID(petId);
        try {
            mHelper.launchPurchaseFlow(application, itemId, RC_REQUEST, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setWaitScreen(false);
        }
    }

    /**
     * Does nothing when the helper was never created or was disposed. The query is posted to the
     * Android UI thread, and its results are granted by mGotInventoryListener with isRestore set.
     */
    public void restore() {
        if (mHelper != null) {
            isRestore = true;
            application.runOnUiThread(() -> {
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            });
        }
    }

    /**
     * Returns kotlin.Unit because it is subscribed as a Kotlin function to onActivityResultEvent.
     * All results go to the helper, which filters them by request code.
     */
    public kotlin.Unit onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return kotlin.Unit.INSTANCE;
        mHelper.handleActivityResult(requestCode, resultCode, data);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Accepts every purchase; the developer payload is read but not checked.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    public IInAppBillingService mService;


    // Called when consumption is complete
    public final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Grants goods only for a successful consume, so a failed consume never adds snails or
        // skips. The popup is cleared in both cases.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                if (purchase.getSku().equals("tap.jump.newgame.snailpack")) {
                    getSnaildPuchased1();
                } else if (purchase.getSku().equals("tap.jump.newgame.snailpack2")) {
                    getSnaildPuchased2();
                } else if (purchase.getSku().equals("tap.jump.newgame.skiplevel")) {
                    skipLevelPurchased();
                }

                // Reached for every successfully consumed SKU, including ones from an inventory
                // pass, where isRestore then decides whether revenue is reported.
                onPurchaseDone(purchase);
            } else {
                Debug.log("Error while consuming: " + result);
            }
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };


    /**
     * Reports revenue only for a fresh purchase whose SKU details are in the last inventory. For
     * example, 990000 price micros divided by 1E06 gives 0.99.
     */
    private void onPurchaseDone(Purchase purchase) {
        // Skips tracking during a restore, and whenever _inventory lacks details for this SKU.
        if (_inventory != null && _inventory.hasDetails(purchase.getSku()) && !isRestore) {

            SkuDetails details = _inventory.getSkuDetails(purchase.getSku());

            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", (float) (details.getPriceAmountMicros() / 1E06));
            eventValue.put("af_content_type", purchase.getSku());
            eventValue.put("af_currency", details.getPriceCurrencyCode());
            eventValue.put("af_quantity", 1);
            AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValue);
        }
    }


    /**
     * Both actions are posted to the libGDX thread, because callers run on billing or UI threads
     * and Index must be touched from the render thread.
     */
    private void setWaitScreen(final boolean set) {
        if (set) {
            Debug.log("Please wait: Billing");
            Gdx.app.postRunnable(() -> Index.instance.dropPopUp(new PopUp_PleaseWait()));
        } else {
            Gdx.app.postRunnable(() -> Index.instance.removePleaseWait());
        }
    }

    // Releases the billing helper
    public void dispose() {
        try {
            if (mHelper != null) {
                mHelper.dispose();
                // Setting mHelper to null makes every pending listener return early, so no grant
                // or popup change happens after dispose.
                mHelper = null;
            }
        } catch (Exception ignored) {
        }
    }


    // Utility functions
    public void complain(final String message) {
        // Shows an Android dialog with the localized "oops" header; it must be built on the UI
        // thread, hence runOnUiThread.
        application.runOnUiThread(() -> {
            AlertDialog.Builder bld = new AlertDialog.Builder(application);
            bld.setTitle(Locals.getText("ALERT_OOPS_header"));
            bld.setMessage(message);
            bld.create().show();
        });
    }

    /**
     * Same dialog as complain but with a caller-supplied title; used for the "purchase restored"
     * messages.
     */
    private void alert(final String title, final String message) {
        application.runOnUiThread(() -> {
            AlertDialog.Builder bld = new AlertDialog.Builder(application);
            bld.setTitle(title);
            bld.setMessage(message);
            bld.create().show();
        });
    }

}
