// Stand-in for gdx-facebook's GDXFacebookError (not served as a jar): an error answer with its message.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookError {
    private final String errorMessage;

    GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
