/*
 * Opens the system chooser with a plain-text share on the UI thread, using urlStr as the subject
 * and chooser title and msgStr as the text.
 */
package tap.jump.newgame;

import android.content.Intent;

import com.rendalor.taptaprunner.Share;

/**
 * Shares a text through the system's share chooser.
 */
public class ShareAndroid extends Share
{
    public final AndroidLauncher application;

    public ShareAndroid(AndroidLauncher application)
    {
        this.application = application;
    }

    @Override
    public void Share(final String urlStr, final String msgStr, final String imgName)
    {
        application.runOnUiThread(() -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, urlStr);
            send.putExtra(Intent.EXTRA_TEXT, msgStr);
            // Leaving for the chooser would pause the game when the player comes back; this flag
            // makes the next onResume skip that.
            AndroidLauncher.skipResume = true;
            application.startActivity(Intent.createChooser(send, urlStr));
        });
    }
}
