// Stand-in for gdx-facebook's GDXFacebookSystem (not served as a jar): installs the Facebook stand-in, which needs no app id.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {
    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook();
    }
}
