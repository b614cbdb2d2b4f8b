// Stand-in for gdx-facebook's GDXFacebookLoginResult (not served as a jar): the permissions a login granted.
package de.tomgrill.gdxfacebook.core;

import java.util.Collection;

public class GDXFacebookLoginResult {
    public final Collection<String> grantedPermissions;

    GDXFacebookLoginResult(Collection<String> grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
    }
}
