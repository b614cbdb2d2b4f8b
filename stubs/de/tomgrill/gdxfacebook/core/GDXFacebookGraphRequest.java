// Stand-in for gdx-facebook's GDXFacebookGraphRequest (not served as a jar): a graph node and its request fields.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.ArrayMap;

public class GDXFacebookGraphRequest {
    String node;
    final ArrayMap<String, String> fields = new ArrayMap<>();
    boolean useCurrentAccessToken;

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public GDXFacebookGraphRequest putFields(ArrayMap<String, String> fields) {
        this.fields.putAll(fields);
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        useCurrentAccessToken = true;
        return this;
    }
}
