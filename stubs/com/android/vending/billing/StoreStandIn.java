// Stand-in for the store's billing service (no jar): it answers unpaid. Nothing is owned, every purchase comes back
// cancelled by the user, and product details come from the table below.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
    private static final Map<String, JSONObject> PRODUCTS = new HashMap<>();

    static {
        product("tap.jump.newgame.snailpack", "Snail pack", 990000L);
        product("tap.jump.newgame.snailpack2", "Big snail pack", 1990000L);
        product("tap.jump.newgame.skiplevel", "Skip level", 990000L);
        product("tap.jump.newgame.removeads", "Remove ads", 1990000L);
        for (int pet = 4; pet <= 20; pet++) {
            product("tap.jump.newgame.pet_" + pet, "Pet " + pet, 990000L);
        }
    }

    private static void product(String sku, String title, long priceMicros) {
        try {
            JSONObject o = new JSONObject();
            o.put("productId", sku);
            o.put("title", title);
            // Prices are always US dollars in US format, so 990000 micros gives "$0.99"; the real
            // store prices each product in the player's own currency.
            o.put("price", String.format(Locale.US, "$%.2f", priceMicros / 1e6));
            o.put("priceAmountMicros", priceMicros);
            o.put("priceCurrencyCode", "USD");
            PRODUCTS.put(sku, o);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(String packageName) throws RemoteException {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(String packageName, Bundle skusBundle) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList(KEY_SKUS);
        if (skus != null) {
            for (String sku : skus) {
                JSONObject o = PRODUCTS.get(sku);
                if (o != null) {
                    details.add(o.toString());
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(KEY_RESPONSE_CODE, RESULT_OK);
        answer.putStringArrayList(KEY_DETAILS, details);
        return answer;
    }

    @Override
    public Bundle getPurchases(String packageName) throws RemoteException {
        Bundle answer = new Bundle();
        answer.putInt(KEY_RESPONSE_CODE, RESULT_OK);
        answer.putStringArrayList(KEY_PURCHASES, new ArrayList<String>());
        return answer;
    }

    @Override
    public Bundle getBuyIntent(String packageName, String sku, String developerPayload) throws RemoteException {
        Bundle answer = new Bundle();
        // The real store answers RESULT_OK with a KEY_BUY_INTENT for a product it sells; here a
        // listed SKU answers RESULT_USER_CANCELED and no answer carries an intent.
        answer.putInt(KEY_RESPONSE_CODE, PRODUCTS.containsKey(sku) ? RESULT_USER_CANCELED : RESULT_ERROR);
        return answer;
    }

    @Override
    public int consumePurchase(String packageName, String purchaseToken) throws RemoteException {
        return RESULT_ITEM_NOT_OWNED;
    }
}
