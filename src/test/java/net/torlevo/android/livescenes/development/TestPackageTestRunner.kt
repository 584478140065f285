package net.torlevo.android.livescenes.development

import org.robolectric.RobolectricTestRunner
import java.util.Properties

/**
 * Runs the app as a test package (package name ending in "test", R keeps its package), with the
 * manifest and resources apk that tools/android-prep.sh writes for it.
 */
class TestPackageTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getBuildSystemApiProperties(): Properties = Properties().apply {
        TestPackageTestRunner::class.java
            .getResourceAsStream("/com/android/tools/test_package_config.properties")!!.use { load(it) }
    }
}
