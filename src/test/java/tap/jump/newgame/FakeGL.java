/*
 * Builds reflection proxies for libGDX's GL20 and GL10 so a surface can be set up with no GPU. The
 * gl20 proxy answers status, framebuffer and string queries with success values and hands out
 * object names. Every other call returns zero, false or null by its return type.
 */
package tap.jump.newgame;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's GPU for tests: shaders compile and link, framebuffers are complete, objects get
 * fresh names; nothing is drawn.
 */
public final class FakeGL {
    private FakeGL() {
    }

    public static GL20 gl20() {
        // Each gl20 proxy has its own counter starting at 1, so names run 1, 2, 3 and are never 0,
        // which GL reserves for no object.
        AtomicInteger names = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv": {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetString":
                case "glGetShaderInfoLog":
                case "glGetProgramInfoLog":
                    return "";
            }
            if (method.getName().startsWith("glGen") || method.getName().startsWith("glCreate")) return names.getAndIncrement();
            Class<?> type = method.getReturnType();
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return null;
        });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> null);
    }
}
