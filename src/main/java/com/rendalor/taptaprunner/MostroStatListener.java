/*
 * Gets the result of an asynchronous libGDX HTTP request and writes only a debug log line: success
 * for a 2xx status, failure for any other status, an exception or a cancellation. The Statistic
 * passed to the constructor is kept in a public field, and these callbacks do not read it.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Net;

public class MostroStatListener implements Net.HttpResponseListener {
    public final Statistic statistic;

    public MostroStatListener(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        // The response body is read and discarded. A status code of -1 produces no log line at
        // all.
        response.getResultAsString();
        int statusCode = response.getStatus().getStatusCode();
        if (statusCode != -1) {
            if (statusCode >= 200 && statusCode < 300) {
                Debug.log("Mostro stat ok");
            } else {
                Debug.log("Mostro stat failed");
            }
        }
    }

    @Override
    public void failed(Throwable t) {
        Debug.log("Mostro stat failed");
    }

    @Override
    public void cancelled() {
        Debug.log("Mostro stat failed");
    }
}
