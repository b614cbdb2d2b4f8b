/*
 * Parses a product's JSON into four fields in the constructor; every key is read with a throwing
 * getter, so a missing or mistyped key means no SkuDetails is built.
 */
package tap.jump.newgame.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store details from JSON: productId, price (as shown, e.g. "$0.99"),
 * priceAmountMicros, priceCurrencyCode.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        price = o.getString("price");
        // Micros are millionths of the currency unit, so a price of 0.99 arrives as 990000.
        priceAmountMicros = o.getLong("priceAmountMicros");
        priceCurrencyCode = o.getString("priceCurrencyCode");
    }

    /**
     * Package-private, read by Inventory.addSkuDetails as the map key.
     */
    String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
