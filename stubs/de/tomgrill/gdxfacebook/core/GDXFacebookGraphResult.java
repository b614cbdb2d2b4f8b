// Stand-in for gdx-facebook's GDXFacebookGraphResult (not served as a jar): a graph answer as JSON text.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphResult {
    private final String json;

    GDXFacebookGraphResult(String json) {
        this.json = json;
    }

    public String getResultAsJson() {
        return json;
    }
}
