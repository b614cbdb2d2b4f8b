// Stand-in for the store's in-app billing service interface (an AIDL interface; no jar): the calls the game's
// IabHelper makes, with the keys and response codes of its answers.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int RESULT_OK = 0;
    int RESULT_USER_CANCELED = 1;
    int RESULT_ERROR = 6;
    int RESULT_ITEM_ALREADY_OWNED = 7;
    int RESULT_ITEM_NOT_OWNED = 8;

    /** Int in every answer Bundle and in a purchase's result Intent. */
    String KEY_RESPONSE_CODE = "response_code";
    /** String list in a product details query: the SKUs asked about. */
    String KEY_SKUS = "skus";
    /** String list in a product details answer: one JSON object per SKU the store knows. */
    String KEY_DETAILS = "details";
    /** String list in a purchases answer: one purchase JSON per owned item. */
    String KEY_PURCHASES = "purchases";
    /** PendingIntent in a buy answer: the store's purchase screen. */
    String KEY_BUY_INTENT = "buy_intent";
    /** String in a purchase screen's result Intent: the purchase JSON. */
    String KEY_PURCHASE = "purchase";

    /** RESULT_OK when in-app items can be sold to this app. */
    int isBillingSupported(String packageName) throws RemoteException;

    /** Answers KEY_RESPONSE_CODE and KEY_DETAILS for the KEY_SKUS of the query. */
    Bundle getSkuDetails(String packageName, Bundle skusBundle) throws RemoteException;

    /** Answers KEY_RESPONSE_CODE and KEY_PURCHASES: what the user owns. */
    Bundle getPurchases(String packageName) throws RemoteException;

    /** Answers KEY_RESPONSE_CODE and, with RESULT_OK, KEY_BUY_INTENT. */
    Bundle getBuyIntent(String packageName, String sku, String developerPayload) throws RemoteException;

    /** Uses up an owned item so it can be bought again. */
    int consumePurchase(String packageName, String purchaseToken) throws RemoteException;

    /** A store implemented in this process. */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The store behind a binder; null when there is none or it lives in another process. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
