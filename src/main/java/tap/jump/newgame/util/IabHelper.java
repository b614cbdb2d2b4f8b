/*
 * Wraps the store's in-app billing service behind callbacks. startSetup must run first: it binds
 * the service and fills service, which checkSetUp reads, so query, purchase and consume throw
 * IllegalStateException before the connection arrives or after it drops. Queries and consumes each
 * start a new thread for the remote calls and post the listener call to mainHandler, so their
 * listeners run on the main thread. A purchase keeps one pending request code and listener, which
 * handleActivityResult matches and finishPurchase clears. dispose unbinds the service and drops
 * the held state.
 */
package tap.jump.newgame.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service. The service is bound in startSetup; queries and consumes
 * run on a background thread and report on the main thread; a purchase opens the store's purchase
 * screen, whose result comes back through handleActivityResult.
 */
public class IabHelper {
    public static final int RESULT_OK = IInAppBillingService.RESULT_OK;
    /** The helper's own failures (no service, a remote call failed, bad data) use this code. */
    public static final int HELPER_ERROR = -1000;

    private static final String TAG = "IabHelper";
    /**
     * Since Android 5 services must be bound with an explicit intent, so the action is tied to the
     * store's package below.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String packageName;
    // Kept as handed in; purchases are not checked against it.
    private final String signatureBase64;
    /**
     * Posts results of background work back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean debugLog = false;
    private ServiceConnection serviceConn;
    private boolean bound = false;
    private boolean disposed = false;
    /**
     * Written by the connection callbacks on the main thread and read by checkSetUp on whichever
     * thread calls, so it is volatile.
     */
    private volatile IInAppBillingService service;

    /**
     * A purchase result is accepted only for this request code while a listener is pending.
     */
    private int purchaseRequestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx;
        packageName = ctx.getPackageName();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Reports success once the store's service is bound and says in-app billing is supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the listener is not
                // called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(HELPER_ERROR, "The store's billing service is not usable"));
                    return;
                }
                IabResult result;
                try {
                    // The store answers RESULT_OK when in-app billing works for this package; any
                    // other code is passed on as the failure.
                    int response = service.isBillingSupported(packageName);
                    result = new IabResult(response, response == RESULT_OK ? "Setup successful" : "Billing not supported");
                } catch (RemoteException e) {
                    result = new IabResult(HELPER_ERROR, "Remote exception during setup: " + e);
                }
                logDebug("Setup: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected");
                // Calls throw until the service connects again; a reconnection runs
                // onServiceConnected again and reports to the listener a second time.
                service = null;
            }
        };

        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(STORE_PACKAGE);
        // bindService returns false when nothing handles the action, and the listener is then
        // called at once on this thread.
        bound = context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
        if (!bound) {
            listener.onIabSetupFinished(new IabResult(HELPER_ERROR, "The store's billing service is not available"));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Reads only the owned items, without product details.
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Reads the owned items and, with querySkuDetails, the details of those and of moreItemSkus.
     * No subscriptions are sold, so moreSubsSkus is not asked about. The inventory given to the
     * listener is null on failure.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        // Checked on the caller's thread, so a missing service throws to the caller rather than
        // inside the worker.
        final IInAppBillingService store = checkSetUp();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                // inv may be partly filled on failure, but the listener is given null in that
                // case.
                final IabResult result = queryInventory(store, inv, querySkuDetails, moreItemSkus);
                logDebug("Inventory: " + result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                    }
                });
            }
        }, "IabHelper query").start();
    }

    private IabResult queryInventory(IInAppBillingService store, Inventory inv, boolean querySkuDetails, List<String> moreItemSkus) {
        try {
            Bundle owned = store.getPurchases(packageName);
            // A bundle without a response code counts as an error.
            int response = owned.getInt(IInAppBillingService.KEY_RESPONSE_CODE, IInAppBillingService.RESULT_ERROR);
            if (response != RESULT_OK) {
                return new IabResult(response, "Could not read the owned items");
            }
            ArrayList<String> purchases = owned.getStringArrayList(IInAppBillingService.KEY_PURCHASES);
            // A missing list means no owned items.
            if (purchases != null) {
                for (String json : purchases) {
                    inv.addPurchase(new Purchase(json));
                }
            }

            if (querySkuDetails) {
                // Owned SKUs come first, then the extra ones that are not yet in the list. For
                // example, owned [a] with extra [a, b] asks for [a, b].
                ArrayList<String> skus = new ArrayList<>(inv.getOwnedSkus());
                if (moreItemSkus != null) {
                    for (String sku : moreItemSkus) {
                        if (!skus.contains(sku)) skus.add(sku);
                    }
                }
                // With nothing to ask about, the remote call is skipped and the read still
                // succeeds.
                if (!skus.isEmpty()) {
                    Bundle query = new Bundle();
                    query.putStringArrayList(IInAppBillingService.KEY_SKUS, skus);
                    Bundle answer = store.getSkuDetails(packageName, query);
                    response = answer.getInt(IInAppBillingService.KEY_RESPONSE_CODE, IInAppBillingService.RESULT_ERROR);
                    if (response != RESULT_OK) {
                        return new IabResult(response, "Could not read the product details");
                    }
                    ArrayList<String> details = answer.getStringArrayList(IInAppBillingService.KEY_DETAILS);
                    if (details != null) {
                        for (String json : details) {
                            inv.addSkuDetails(new SkuDetails(json));
                        }
                    }
                }
            }
            return new IabResult(RESULT_OK, "Inventory read");
        } catch (RemoteException e) {
            return new IabResult(HELPER_ERROR, "Remote exception while reading the inventory: " + e);
        } catch (JSONException e) {
            return new IabResult(HELPER_ERROR, "Bad data from the store: " + e);
        }
    }

    /**
     * Asks the store for its purchase screen and opens it; an answer other than OK goes to the
     * listener at once. The screen's result is finished in handleActivityResult.
     */
    public void launchPurchaseFlow(final Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Throws IllegalStateException before anything is sent when the service is not bound.
        IInAppBillingService store = checkSetUp();
        Bundle answer;
        try {
            answer = store.getBuyIntent(packageName, sku, extraData);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "Remote exception while buying " + sku + ": " + e), null);
            return;
        }
        int response = answer.getInt(IInAppBillingService.KEY_RESPONSE_CODE, IInAppBillingService.RESULT_ERROR);
        // The purchase intent is read before the code check but used only when the code is OK.
        final PendingIntent buyIntent = answer.getParcelable(IInAppBillingService.KEY_BUY_INTENT);
        if (response != RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, describe(response) + " (" + sku + ")"), null);
            return;
        }
        if (buyIntent == null) {
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "The store gave no purchase screen for " + sku), null);
            return;
        }

        // Stored only once a purchase screen exists, so the early failures above leave no pending
        // purchase.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The screen's result reaches the activity's onActivityResult with this
                    // request code; it has to be passed to handleActivityResult to finish the
                    // purchase.
                    act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Failure goes through finishPurchase so the pending listener is cleared too.
                    finishPurchase(new IabResult(HELPER_ERROR, "Could not open the purchase screen: " + e), null);
                }
            }
        });
    }

    /**
     * Finishes a purchase from the purchase screen's result: "response_code" (int, optional) and
     * "purchase" (the purchase JSON). Returns false for results that are not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // finishPurchase clears the listener, so a repeated result for the same code returns
        // false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;

        // A missing code counts as OK, so the activity's result code decides. For example,
        // RESULT_CANCELED with no code in the data becomes RESULT_USER_CANCELED below.
        int response = data != null ? data.getIntExtra(IInAppBillingService.KEY_RESPONSE_CODE, RESULT_OK) : RESULT_OK;
        if (resultCode != Activity.RESULT_OK && response == RESULT_OK) {
            response = IInAppBillingService.RESULT_USER_CANCELED;
        }
        if (response != RESULT_OK) {
            finishPurchase(new IabResult(response, describe(response)), null);
            return true;
        }
        // On success the purchase JSON is needed; without it the purchase is reported as a helper
        // error.
        String json = data != null ? data.getStringExtra(IInAppBillingService.KEY_PURCHASE) : null;
        if (json == null) {
            finishPurchase(new IabResult(HELPER_ERROR, "The store gave no purchase data"), null);
            return true;
        }
        try {
            finishPurchase(new IabResult(RESULT_OK, "Purchase successful"), new Purchase(json));
        } catch (JSONException e) {
            finishPurchase(new IabResult(HELPER_ERROR, "Bad purchase data: " + e), null);
        }
        return true;
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        // The listener is cleared before it is called, so the listener can start another purchase
        // from its callback.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        logDebug("Purchase: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService store = checkSetUp();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IabResult result = consume(store, purchase);
                logDebug("Consume: " + result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }, "IabHelper consume").start();
    }

    private IabResult consume(IInAppBillingService store, Purchase purchase) {
        String token = purchase.getToken();
        // Without a token there is nothing to consume, so the store is not called.
        if (token == null || token.isEmpty()) {
            return new IabResult(HELPER_ERROR, "No purchase token for " + purchase.getSku());
        }
        try {
            int response = store.consumePurchase(packageName, token);
            // The store's code is passed on as it is; only the message depends on success.
            return new IabResult(response, response == RESULT_OK ? "Consumed " + purchase.getSku() : describe(response));
        } catch (RemoteException e) {
            return new IabResult(HELPER_ERROR, "Remote exception while consuming " + purchase.getSku() + ": " + e);
        }
    }

    /**
     * Unbinds the store's service; the helper is not usable afterwards.
     */
    public void dispose() {
        // Set first, so a connection still on its way is ignored.
        disposed = true;
        // Unbinds only when startSetup's bind succeeded.
        if (bound) {
            context.unbindService(serviceConn);
            bound = false;
        }
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    private IInAppBillingService checkSetUp() {
        // A local copy, because a disconnect can clear the field while the caller is still using
        // the service.
        IInAppBillingService store = service;
        if (store == null) throw new IllegalStateException("Billing is not set up");
        return store;
    }

    /**
     * Any code other than these four is described as a store error.
     */
    private static String describe(int response) {
        switch (response) {
            case IInAppBillingService.RESULT_OK:
                return "OK";
            case IInAppBillingService.RESULT_USER_CANCELED:
                return "User cancelled";
            case IInAppBillingService.RESULT_ITEM_ALREADY_OWNED:
                return "Item already owned";
            case IInAppBillingService.RESULT_ITEM_NOT_OWNED:
                return "Item not owned";
            default:
                return "Store error";
        }
    }

    private void logDebug(String msg) {
        // Logs only after enableDebugLogging(true).
        if (debugLog) Log.d(TAG, msg);
    }
}
