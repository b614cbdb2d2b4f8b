// Stand-in for gdx-facebook's GDXFacebookCallback (not served as a jar): the outcomes of a login or graph request.
package de.tomgrill.gdxfacebook.core;

public interface GDXFacebookCallback<T> {
    void onSuccess(T result);

    void onError(GDXFacebookError error);

    void onFail(Throwable t);

    void onCancel();
}
