// Stand-in for gdx-facebook's GDXFacebookConfig (not served as a jar): the app id the game sets.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookConfig {
    public String APP_ID;
}
