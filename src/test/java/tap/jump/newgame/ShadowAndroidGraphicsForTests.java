package tap.jump.newgame;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: there is no EGL, so the GL 2.0 check passes, and a finishing
 * activity runs its destroy frame here instead of waiting for a GL thread that never draws.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphicsForTests {
    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void destroy() {
        Object synch = ReflectionHelpers.getField(real, "synch");
        synchronized (synch) {
            ReflectionHelpers.setField(real, "running", false);
            ReflectionHelpers.setField(real, "destroy", true);
        }
        real.onDrawFrame(null);
    }
}
