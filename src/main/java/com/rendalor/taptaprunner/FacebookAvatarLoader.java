/*
 * Fetches a Facebook profile picture from the Graph API, frames it with a border image, and writes
 * the result as a PNG in local storage. load requests the picture at the inner avatar size. On a
 * 2xx response with a body, it decodes the bytes into a Pixmap, composites and saves it, then runs
 * onComplete. Other statuses, failures and cancellations are dropped without a callback, so
 * onComplete does not run for them. The border image depends on whether the id belongs to the
 * current player.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.net.HttpRequestBuilder;

public class FacebookAvatarLoader {
    /**
     * The avatar takes up three quarters of the bordered square, leaving a margin on every side
     * for the frame.
     */
    public static final float avatarSize = Consts.AVATAR_SIZE_LEVEL * 1.50f * 1f * 0.75f;
    public static final float borderedSize = Consts.AVATAR_SIZE_LEVEL * 1.50f * 1f;

    public static void load(String id, final Runnable onComplete){

        getDataFromUrl("https://graph.facebook.com/"+id+"/picture?width="+(int)avatarSize+"&height="+(int)avatarSize, new SimpleAvatarResult() {
            @Override
            public void OnSuccess(byte[] result) {
                if (result != null) {

                    combineAvatarWithBorderAndSave(id, new Pixmap(result, 0, result.length), null);

                    if (onComplete != null) onComplete.run();
                }
            }
        });
    }

    public static void combineAvatarWithBorderAndSave(String avatarId, Pixmap avatar, Pixmap border){
        // The file is named p<id>.png, so a later save for the same id overwrites the earlier
        // file.
        String fileName = "p"+avatarId+".png";

        if (border == null){
            if (avatarId.equals(FacebookController.playerID())){
                border = new Pixmap(Gdx.files.internal("image/avatar_border_p.png"));
            }else{
                border = new Pixmap(Gdx.files.internal("image/avatar_border_f.png"));
            }
        }

        // With a level size of 100: borderedSize 150, avatarSize 112.5, offset (int)37.5/2 = 18.
        int borderOffset = (int)(borderedSize - avatarSize)/2;

        Pixmap res = new Pixmap((int)borderedSize, (int)borderedSize, Pixmap.Format.RGBA8888);

        // The avatar is scaled into the centred inner square first, then the border is drawn over
        // the whole image so its frame covers the avatar's edges.
        res.drawPixmap(avatar, 0, 0, avatar.getWidth(), avatar.getHeight(), borderOffset, borderOffset, (int)avatarSize, (int)avatarSize);
        res.drawPixmap(border, 0, 0, border.getWidth(), border.getHeight(), 0, 0, (int)borderedSize, (int)borderedSize);

        PixmapIO.writePNG(Gdx.files.local(fileName), res);

        // All three pixmaps are disposed, including a border passed in by the caller, so callers
        // must not use them after this call.
        avatar.dispose();
        border.dispose();
        res.dispose();

    }




    public static void getDataFromUrl (final String uri, final SimpleAvatarResult callback) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();

        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(uri).timeout(5000).build();

        final Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener(){
            public void handleHttpResponse(Net.HttpResponse httpResponse){
                final int statusCode = httpResponse.getStatus().getStatusCode();
                if (statusCode == -1 || statusCode < 200 || statusCode >= 300) {
                    return;
                }

                callback.OnSuccess(httpResponse.getResult());

            }
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        };

        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }

}
