/*
 * Fetches a remote JSON list of cross-promotion banners, downloads their images into local
 * storage, and queues a promo popup when one is ready. prepare() fills six parallel arrays (ids,
 * file names, extensions and three tracking tokens), and bannerN points into them. The arrays stay
 * index-aligned because each accepted entry is added to all six together. check() is polled: it
 * keeps the current image downloading and, once the cooldown in fireTime has passed, shows banner
 * bannerN; bannerClosed() advances bannerN and restarts the cooldown. All state is static and
 * shared, and bannersOnLoad marks image downloads in flight by file name.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class CrossPromoController {
    /**
     * Version of the last parsed list; the starting value of -1 lets any received version count as
     * newer on the first load.
     */
    public static int jVersion = -1;
    public static final String jsonFile = "crosspromo_taptapdash_u15.json";
    public static final String mainLink = "http://www.promo-host.example/crosspromos/android/";

    public static Array<String> jID = new Array<String>();
    public static Array<String> jFN = new Array<String>();
    public static Array<String> jFE = new Array<String>();

    public static Array<String> provider_token = new Array<String>();
    public static Array<String> affiliate_token = new Array<String>();
    public static Array<String> campaign_token = new Array<String>();

    /**
     * Cooldown in seconds, read from the list's "time" key; fireTime is the epoch second before
     * which no banner is shown, and bannerClosed sets it.
     */
    public static double jTime = 0;
    public static double fireTime = 0;

    /**
     * True while a banner may be shown; check() does nothing while it is false, and gameOpened()
     * sets it again once fireTime has passed.
     */
    public static boolean waitForBanner = true;
    public static int bannerN = 0;

    public static final HashMap<String, Boolean> bannersOnLoad = new HashMap<String, Boolean>();
    public static String activeBannerID = "";
    public static Texture activeBannerTexture = null;

    public static String active_provider_token = "";
    public static String active_affiliate_token = "";
    public static String active_campaign_token = "";


    public static void start() {
        if (Vars.adsDisabled) return;
        prepare();
        gameOpened();
    }

    public static void gameOpened() {
        if (Vars.adsDisabled) return;
        if (fireTime <= currS()) waitForBanner = true;
    }

    public static void prepare() {
        if (Vars.adsDisabled) return;
        // Allows one list download per hour; the timestamp is set before the request is sent, so a
        // failed download also waits the full hour.
        if (lastPrepareTime + 3600 > currS()) return;
        lastPrepareTime = currS();
        Mate.getStringFromUrl(mainLink + jsonFile + Mate.urlRND(), 60000, new StringResult(){
            @Override
            public void OnSuccess(String result) {
                JsonValue root = new JsonReader().parse(result);
                if (root == null) return;
                // A list missing any of the three top-level keys is ignored, and the previous
                // arrays are kept unchanged.
                if ((root.get("banners") == null) || (root.get("time") == null) || (root.get("version") == null)) return;
                JsonValue banners = root.get("banners");
                jID.clear();
                jFN.clear();
                jFE.clear();

                provider_token.clear();
                affiliate_token.clear();
                campaign_token.clear();

                String id;
                String filename;
                String extension;
                // Walks the banner entries in order. An entry is kept only if it has an id, an
                // img_name and an img_ext of exactly ".jpg" or ".png", and its local image path
                // stays inside the local folder; missing tokens default to "".
                JsonValue data = banners.child;
                while (data != null) {
                    if (data.get("id") != null) {
                        id = data.getString("id");
                        if (data.get("img_name") != null) {
                            filename = data.getString("img_name");
                            if (data.get("img_ext") != null) {
                                extension = data.getString("img_ext");
                                if (((extension.equals(".jpg")) ||
                                        (extension.equals(".png"))) &&
                                        isInsideLocalFolder(Gdx.files.local("banner_" + filename + ".jpg"))) {
                                    jID.add(id);
                                    jFN.add(filename);
                                    jFE.add(extension);
                                    provider_token.add(data.getString("provider_token", ""));
                                    affiliate_token.add(data.getString("affiliate_token", ""));
                                    campaign_token.add(data.getString("campaign_token", ""));
                                }
                            }
                        }
                    }

                    data = data.next;
                }

                // With no usable entries nothing can be shown, so waiting stops until gameOpened()
                // or a later list re-enables it.
                if (jID.size == 0) {
                    waitForBanner = false;
                    bannerN = 0;
                }
                jTime = root.getDouble("time", 0);

                if (root.has("version")) {
                    int version = root.getInt("version");
                    // A higher version, or a list too short for bannerN, restarts rotation at
                    // the first banner; otherwise bannerN is kept.
                    if (version > jVersion || bannerN >= jID.size) bannerN = 0;
                    jVersion = version;
                }

                // Starts downloading the image at the current bannerN so it is likely on disk
                // before check() needs it.
                checkNextBannerImage();
                Debug.log("#CROSS PROMO CONTROLLER: provider_token = " + provider_token);
                Debug.log("#CROSS PROMO CONTROLLER: affiliate_token = " + affiliate_token);
                Debug.log("#CROSS PROMO CONTROLLER: campaign_token = " + campaign_token);
                Debug.log("#CROSS PROMO CONTROLLER: JSON LOADED! ID = " + jID + ", TIME = " + jTime + ", VERSION = " + jVersion);
            }
        });
    }

    /**
     * Downloads the image for one entry unless the index is out of range, the file is already
     * saved, or a download is already running. The local copy is always named banner_<name>.jpg,
     * while the remote URL uses the listed extension.
     */
    public static void loadBanner(final int bannerIndex) {
        if (bannerIndex >= jFN.size) return;
        FileHandle file = Gdx.files.local("banner_" + jFN.get(bannerIndex) + ".jpg");
        if (file.exists()) {
            Debug.log("CROSS PROMO: BANNER EXISTS AND READY = banner_" + jFN.get(bannerIndex) + ".jpg");
            return;
        }
        if (bannersOnLoad.containsKey(jFN.get(bannerIndex))) {
            if (bannersOnLoad.get(jFN.get(bannerIndex))) return;
        }

        String url = mainLink + jFN.get(bannerIndex) + jFE.get(bannerIndex);
        // Marked in flight before sending, so repeated calls from check() while the request is
        // pending return early at the test above.
        bannersOnLoad.put(jFN.get(bannerIndex), true);
        simpleRequest(url, bannerIndex, new SimpleByteResult() {
            @Override
            public void OnSuccess(byte[] data) {
                if (data != null) {
                    FileHandle file = Gdx.files.local("banner_" + jFN.get(bannerIndex) + ".jpg");
                    // Overwrites any existing file; the flag is cleared whether or not data
                    // arrived, so a later call can retry.
                    file.writeBytes(data, false);
                    bannersOnLoad.put(jFN.get(bannerIndex), false);
                } else {
                    bannersOnLoad.put(jFN.get(bannerIndex), false);
                }
            }
        });
    }

    /**
     * Polled entry point, where the order of steps matters. The image preload runs before the
     * popup and launch-count gates, so a banner can download during the first session. The popup
     * is queued only when the array lengths agree and the bannerN image is fully downloaded and
     * decodes into a texture.
     */
    public static void check() {
        if (Vars.adsDisabled) return;
        if (!waitForBanner) return;
        if (!Mate.isConnectedToNetwork()) return;
        if (Vars.game != null) { // important everywhere to prepare image now
            checkNextBannerImage();
        }
        if (Vars.index == null) return;
        if (Vars.index.atPopUp) return;
        if (Vars.appOpenedTimes <= 1) return;
        // Still in cooldown: waiting stops here, and gameOpened() re-arms it once fireTime has
        // passed.
        if (fireTime > currS()) {
            waitForBanner = false;
            return;
        }
        if (jID.size != jFN.size) return;
        if (jID.size != jFE.size) return;
        if (jID.size <= 0) return;

        // The image is still downloading, so the request is kept going and the banner is tried
        // again on a later call.
        if ((bannersOnLoad.containsKey(jFN.get(bannerN))) &&
                (bannersOnLoad.get(jFN.get(bannerN)))) {
            checkNextBannerImage();
            return;
        }
        if (!Gdx.files.local("banner_" + jFN.get(bannerN) + ".jpg").exists()) {
            checkNextBannerImage();
            return;
        }

        activeBannerID = jID.get(bannerN);
        activeBannerTexture = TexturesController.getFromLocalFile("banner_" + jFN.get(bannerN) + ".jpg");
        // A file that fails to load as a texture is deleted, so loadBanner downloads it again.
        if (activeBannerTexture == null) {
            Gdx.files.local("banner_" + jFN.get(bannerN) + ".jpg").delete();
            checkNextBannerImage();
            return;
        }

        // Falls back to empty tokens when bannerN is past the end of any token array.
        if ((bannerN < provider_token.size) &&
                (bannerN < affiliate_token.size) &&
                (bannerN < campaign_token.size)) {
            active_provider_token = provider_token.get(bannerN);
            active_affiliate_token = affiliate_token.get(bannerN);
            active_campaign_token = campaign_token.get(bannerN);
        } else {
            active_provider_token = "";
            active_affiliate_token = "";
            active_campaign_token = "";
        }

        if (Vars.game != null) {
            HeyzapController.instance.hideBanner();
        }
        Vars.index.addPopupToNext(new PopUp_CrossPromo());
        // Refreshes the list, subject to the hourly limit, and clears waitForBanner so the same
        // banner is not queued twice.
        prepare();
        waitForBanner = false;
    }

    /**
     * Called when the popup closes. Example: with jTime 600 and a close at second 1000, fireTime
     * becomes 1600 and check() shows nothing before then; with jTime 0, fireTime is left
     * unchanged.
     */
    public static void bannerClosed() {
        AdsController.resetinterstitialTimer("good_event");
        findNextBannerN();
        waitForBanner = false;
        if (jTime > 0) {
            fireTime = currS() + jTime;
        }
    }

    /**
     * Wraps to 0 after the last entry (with 3 entries, bannerN goes 2 -> 0), then preloads that
     * image.
     */
    public static void findNextBannerN() {
        bannerN++;
        if (bannerN >= jID.size) bannerN = 0;
        checkNextBannerImage();
    }

    public static void checkNextBannerImage() {
        loadBanner(bannerN);
    }

    /**
     * Only ever moves fireTime later. With fireTime 30 s away and m = 2, 30 < 120, so fireTime
     * becomes now + 120; if it is already 300 s away, it is left as is.
     */
    public static void addMinutesToFireTime(double m) {
        double sec = (fireTime - currS());
        if (sec < m * 60) fireTime = currS() + m * 60;
    }

    public static double lastPrepareTime = 0;

    /**
     * Whole epoch seconds: the long division drops the milliseconds before the value is widened to
     * double.
     */
    public static double currS() {
        return (TimeUtils.millis() / 1000);
    }

    /**
     * Resolves both paths canonically, which removes ".." and symbolic links, then climbs the
     * file's ancestors until one equals the local root. An img_name such as "a/../../x" resolves
     * above the root and is rejected; an IOException also rejects the path.
     */
    private static boolean isInsideLocalFolder(FileHandle file) {
        try {
            File base = Gdx.files.local("").file().getCanonicalFile();
            File parent = file.file().getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) return true;
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * bannerIndex is used only to clear the in-flight flag on failure. It is resolved through jFN when the
     * failure happens.
     */
    public static void simpleRequest(final String url, final int bannerIndex, final SimpleByteResult callback) {
        // Sends a GET with a 5-second timeout. Only a 2xx status passes the body to the callback;
        // a non-2xx status, failure or cancellation goes through fail().
        final HttpRequestBuilder requestBuilder = new HttpRequestBuilder().newRequest();

        requestBuilder.method(Net.HttpMethods.GET);
        requestBuilder.url(url);
        requestBuilder.timeout(5000);

        Net.HttpRequest httpRequest = requestBuilder.build();
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                // Status -1 (no answer) clears the in-flight flag for that image like any other
                // failure.
                if (statusCode == -1) {
                    fail();
                    return;
                }
                if (statusCode < 200 || statusCode >= 300) {
                    fail();
                    return;
                }
                byte[] result = httpResponse.getResult();
                callback.OnSuccess(result);
            }

            @Override
            public void failed(Throwable t) {
                fail();
            }

            @Override
            public void cancelled() {
                fail();
            }

            public void fail() {
                bannersOnLoad.put(jFN.get(bannerIndex), false);
            }
        });
    }

}
