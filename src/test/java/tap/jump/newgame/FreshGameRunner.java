package tap.jump.newgame;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in its own sandbox, so the game's static state starts fresh as in a new process.
 */
public class FreshGameRunner extends RobolectricTestRunner {
    public FreshGameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("fresh." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
