/*
 * Runs the shop, skip, pet and remove-ads purchases against a Store subclass that records every
 * SKU asked for and how many owned-item queries were made. The override of store() hands this
 * instance to LevelJobs. Unless paid is set, the base class answers every buy, so the unpaid test
 * checks that nothing is granted and that a missing network gives a no-internet popup without
 * calling the store. The paid test sends each purchase back through pay(), as the activity result
 * of the store's screen, and then checks both the granted item and the saved prefs.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandIn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.google.android.gms.ads.AdView;
import com.rendalor.taptaprunner.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The store: prices, purchases (unpaid, and paid in a test), no internet, restore. */
public class StoreJobsTest extends LevelJobs {

    /** The store stand-in, with what it was asked; only this test makes it answer paid. */
    private static class Store extends StoreStandIn {
        /**
         * This holds SKUs in request order, and the unpaid test compares it with an exact list.
         */
        final List<String> bought = new ArrayList<>();
        /**
         * The test thread reads this in a polling loop, so volatile lets the loop see each
         * increment.
         */
        volatile int ownedQueries;                           // counted on the query thread
        /**
         * This is false by default, and only paidStoreGrantsAndSaves sets it.
         */
        boolean paid;

        @Override
        public Bundle getPurchases(String packageName) throws RemoteException {
            ownedQueries++;
            return super.getPurchases(packageName);
        }

        @Override
        public Bundle getBuyIntent(String packageName, String sku, String payload) throws RemoteException {
            // The SKU is recorded before the paid check, so requests are counted in both modes.
            bought.add(sku);
            if (!paid) return super.getBuyIntent(packageName, sku, payload);
            Bundle answer = new Bundle();
            answer.putInt(KEY_RESPONSE_CODE, RESULT_OK);
            // In paid mode the buy intent is an immutable PendingIntent carrying the SKU. The
            // activity launches it as an intent sender, which pay() later answers.
            answer.putParcelable(KEY_BUY_INTENT, PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public int consumePurchase(String packageName, String purchaseToken) throws RemoteException {
            return paid ? RESULT_OK : super.consumePurchase(packageName, purchaseToken);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list and a
     * query count of zero.
     */
    private final Store store = new Store();

    /** This test's store in place of the one LevelJobs records with. */
    @Override
    protected IInAppBillingService.Stub store() {
        return store;
    }

    /** A fail at best level 5, with the shop, skip and pet buttons shown. */
    private void failWithBoosters() {
        BoostersController.snailsUnlocked = true;
        // Both boosters are unlocked so their buttons appear on the fail screen.
        BoostersController.skipLevelUnlocked = true;
        Consts.STARTER_PACK_OFF = true;
        Vars.playSlowShownTimes = 5;
        playLevel(5);
        runToFail();
        // Popups left over after the fail are closed so the presses below reach the fail screen's
        // buttons.
        closePopups();
    }

    @Test
    public void unpaidStoreGrantsNothing() {
        press("MenuOptions");
        assertEquals(1, store.ownedQueries);                 // at start: owned items and prices
        press("OptionsRestoreIAPs");                         // asked again: nothing owned
        // The restore query runs off the game thread, so frames are run (up to 100) until the
        // count reaches 2.
        for (int i = 0; i < 100 && store.ownedQueries < 2; i++) frames(1);
        assertEquals(2, store.ownedQueries);
        // With nothing owned, the restore shows no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        press("MenuBackToTitle");

        failWithBoosters();
        press("FailPlaySlow");                               // no snails: the shop, with the store's prices
        // The button labels take their prices from the store's answers at start.
        assertEquals("$0.99", Vars.game.gui.snailsShop.btnBuy1.textInLableA);
        assertEquals("$1.99", Vars.game.gui.snailsShop.btnBuy2.textInLableA);
        press("FailSnailsShopGetPaid1");
        press("FailSnailsShopGetPaid2");
        press("FailSnailsShopClose");
        press("FailSkipLevel");                              // no skips: the store
        press("FailChoosePet");
        press("FailPetChooseBtn", 4);                        // a pet that is only sold
        press("FailPetChooseClose");
        // Frames run before FailMenu, as after the pet popup in the paid test.
        frames(30);
        press("FailMenu");
        press("FailMenuPop_noads");
        assertEquals(Arrays.asList("tap.jump.newgame.snailpack", "tap.jump.newgame.snailpack2",
                "tap.jump.newgame.skiplevel", "tap.jump.newgame.pet_4", "tap.jump.newgame.removeads"), store.bought);
        // Each request comes back cancelled, so no please-wait popup is left open.
        assertNull(Index.instance.popup);                    // each came back cancelled: no wait popup
        assertEquals(0, BoostersController.snailsNum());
        assertEquals(0, BoostersController.skipLevelNum());
        // A best level still at 5 shows that no skip was applied.
        assertEquals(5, Vars.bestLevel(0));
        assertFalse(RunersController.runerUnlocked(4));
        assertFalse(Vars.adsDisabled);

        // With no active network, the no-ads press below stops at PopUp_Nointernet.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press("FailMenu");
        press("FailMenuPop_noads");
        assertTrue(Index.instance.popup instanceof PopUp_Nointernet);
        // The count is still 5, so the store was not asked while offline.
        assertEquals(5, store.bought.size());
    }

    @Test
    public void paidStoreGrantsAndSaves() {
        store.paid = true;
        failWithBoosters();
        // The banner is checked as shown first, so its removal after payment can be seen.
        assertTrue(shows(AdView.class));

        press("FailMenu");
        press("FailMenuPop_noads");
        assertTrue(Index.instance.popup instanceof PopUp_PleaseWait);   // while the store's screen is up
        pay("tap.jump.newgame.removeads");
        assertNull(Index.instance.popup);
        assertTrue(Vars.adsDisabled);
        // The purchase is saved at once, not only held in Vars.
        assertTrue(Gdx.app.getPreferences("TapTapRunner").getBoolean("adsDisabled"));
        assertFalse(shows(AdView.class));                    // the banner goes at once

        press("FailChoosePet");
        press("FailPetChooseBtn", 4);
        pay("tap.jump.newgame.pet_4");
        assertTrue(RunersController.runerUnlocked(4));
        press("FailPetChooseClose");
        // The bought pet is read back through Saves, which shows the purchase was written and not
        // only applied in memory.
        assertTrue(Saves.getObject(new IntArray(), "boughtRuners", IntArray.class).contains(4));

        frames(30);
        press("FailPlaySlow");
        press("FailSnailsShopGetPaid1");
        pay("tap.jump.newgame.snailpack");
        assertEquals(Consts.SHOP_SNAILS_PAID1, BoostersController.paidSnails);
        // The pack adds SHOP_SNAILS_PAID1 paid snails and saves the same number.
        assertEquals(Consts.SHOP_SNAILS_PAID1, saved("paidSnails"));
        assertNull(Index.instance.popup);
    }

    /** The store's screen answers paid; consuming runs on the store's thread. */
    private void pay(String sku) {
        // Taking the request code from the last intent sender request makes the result match the
        // pending buy.
        int request = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("purchase",
                "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token\",\"developerPayload\":\"\"}"));
        // Frames run until the please-wait popup goes (at most 100), then 60 more so the grant and
        // consume can finish.
        for (int i = 0; i < 100 && Index.instance.popup instanceof PopUp_PleaseWait; i++) frames(1);
        frames(60);
    }

    private boolean shows(Class<?> type) {
        // Only direct children of baseLayout are searched, which is where the banner view is
        // checked.
        for (int i = 0; i < activity.baseLayout.getChildCount(); i++) {
            if (type.isInstance(activity.baseLayout.getChildAt(i))) return true;
        }
        return false;
    }
}
