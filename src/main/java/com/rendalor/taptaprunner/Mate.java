/*
 * Static helpers: network checks and link opening through PlatformUtils, thousands-grouped number
 * formatting, an asynchronous GET that passes the body to a callback on success, time in whole
 * seconds, a random float, and recursive clearing of scene2d groups.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.TimeUtils;

public class Mate {

    public static boolean isConnectedToWiFi() {
        return PlatformUtils.instance.isWifi();
    }

    public static boolean isConnectedToNetwork() {
        return  PlatformUtils.instance.isInternet();
    }

    public static void openURL(String link) {
        PlatformUtils.instance.openLink(link);
    }

    /**
     * One buffer reused by every intToText call and cleared at its start.
     */
    public static final StringBuilder intToTextBuffer = new StringBuilder(12);
    public static String intToText(int value) {
        return intToText(value, ",");
    }

    public static String intToText(int value, String seperator) {
        intToTextBuffer.setLength(0);

        int digit = 0;
        // Each pass takes the last three digits, pads them to three and prepends them with the
        // separator. Example 1234567 gives ",567", then ",234,567", then "1,234,567". Example 1005
        // gives ",005", then "1,005".
        while (value >= 1000) {
            digit = (int)(value-Math.floor(0.001*value)*1000);
            if (digit<10) {
                intToTextBuffer.insert(0, digit);
                intToTextBuffer.insert(0, "00");
                intToTextBuffer.insert(0, seperator);
            }
            else if (digit<100) {
                intToTextBuffer.insert(0, digit);
                intToTextBuffer.insert(0, '0');
                intToTextBuffer.insert(0, seperator);
            }
            else {
                intToTextBuffer.insert(0, digit);
                intToTextBuffer.insert(0, seperator);
            }

            value = (int)Math.floor(value*0.001);
        }

        intToTextBuffer.insert(0, value);

        return intToTextBuffer.toString();
    }

    public static void getStringFromUrl(String url, int timout , final SimpleHttpResult callback) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(url).timeout(timout).build();
        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String result = httpResponse.getResultAsString();

                int status = httpResponse.getStatus().getStatusCode();
                // The callback runs only for 2xx statuses. Other statuses, failures and
                // cancellations produce no callback.
                if (status==-1 || status<200 || status>=300) return;

                // postRunnable runs the callback on the application's render thread rather than
                // the network thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnSuccess(result);
                    }
                });

            }

            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }

        });
    }

    public static double currS() {
        return TimeUtils.millis()/1000;
    }

    public static String urlRND() {
        // Adds the current second as a query value, so the URL changes from one second to the
        // next.
        return "?id="+((int)currS());
    }

    public static void prepare() {

    }

    public static float random() {
        return MathUtils.random();
    }

    public static void removeAllNodes(Group groupNode) {
        // Child groups are emptied recursively before this group's own children are cleared.
        for (Actor ch : groupNode.getChildren()) {
            if (ch instanceof Group) removeAllNodes((Group)ch);
        }
        groupNode.clearChildren();
    }
}
