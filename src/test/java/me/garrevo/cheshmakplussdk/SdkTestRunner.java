package me.garrevo.cheshmakplussdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test method in a sandbox of its own: the SDK is started once per process (GarrevoPlus,
 * PreferenceStore, EventDatabase are process-wide), so each test starts it in a fresh one.
 */
public class SdkTestRunner extends RobolectricTestRunner {

    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // a class that exists nowhere, named after the test, keys a sandbox for it alone
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("sandbox." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
