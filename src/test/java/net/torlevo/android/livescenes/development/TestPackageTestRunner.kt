/*
 * Robolectric runners: ProviderTestRunner turns the sandbox test environment's content-provider
 * install on before each test and off after it, through a setter found by reflection.
 * TestPackageTestRunner builds on it with its own class-loader configuration and with build-system
 * properties read from a classpath resource in place of Robolectric's.
 */
package net.torlevo.android.livescenes.development

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.Properties

/**
 * Creates the manifest's content providers before Application.onCreate, as Android does (Robolectric
 * leaves them out unless asked).
 */
open class ProviderTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Set before super.beforeTest, which sets up the application, so the providers are created
     * along with it.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        installContentProviders(sandbox, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        // Reset only after teardown; afterTest receives no sandbox, so the one for this method is
        // fetched again.
        installContentProviders(getSandbox(method), false)
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        // Throws ClassCastException for a non-Android sandbox, and NoSuchMethodException if the
        // environment has no public setInstallContentProviders(boolean); javaPrimitiveType selects
        // boolean, not Boolean.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, install)
    }
}

/**
 * Runs the app as a test package (package name ending in "test", R keeps its package), with the
 * manifest and resources apk that tools/android-prep.sh writes for it.
 */
class TestPackageTestRunner(testClass: Class<*>) : ProviderTestRunner(testClass) {
    /**
     * Another package runs as another process: a sandbox of its own (the key differs by a class
     * name that names nothing), so statics and the main thread, where the crash catcher's loop stays,
     * are not shared with the app's own package.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("com.easefun.polyv.livedemo.test.TestPackage").build()

    /**
     * A missing resource throws NullPointerException at !!, and use closes the stream once loading
     * ends.
     */
    override fun getBuildSystemApiProperties(): Properties = Properties().apply {
        TestPackageTestRunner::class.java
            .getResourceAsStream("/com/android/tools/test_package_config.properties")!!.use { load(it) }
    }
}
