/*
 * Android side of the shared factory: gives the game a Canvas-drawn SlowLabelAndroid and a
 * ShareAndroid bound to the launcher activity it was built with.
 */
package tap.jump.newgame;

import com.rendalor.taptaprunner.ObjectsFactory;
import com.rendalor.taptaprunner.Share;
import com.rendalor.taptaprunner.SlowLabel;

public class ObjectsFactoryAndroid extends ObjectsFactory
{
    public final AndroidLauncher application;

    public ObjectsFactoryAndroid(AndroidLauncher application)
    {
        this.application = application;
    }

    public SlowLabel newSlowLabel()
    {
        return new SlowLabelAndroid();
    }

    @Override
    public Share newShareProvider()
    {
        return new ShareAndroid(application);
    }
}
