/*
 * Reads one owned item's JSON once in the constructor and keeps the raw text for toString;
 * getToken is visible only inside this package.
 */
package tap.jump.newgame.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item as the store describes it in JSON: productId, purchaseToken, developerPayload.
 */
public class Purchase {
    private final String json;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.json = json;
        // getString throws JSONException when productId is missing, so every Purchase has a SKU;
        // optString gives an empty string for a missing token or payload.
        sku = o.getString("productId");
        token = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
