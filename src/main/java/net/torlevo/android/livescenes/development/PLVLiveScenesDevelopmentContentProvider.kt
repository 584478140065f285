/*
 * Uses the provider's onCreate, which the platform runs at app startup before
 * Application.onCreate, to install development tools. Only in a debug build type, or when the
 * package name ends in "test" ignoring case, does it register the lifecycle observer and install
 * CrashCatcher. The data methods return null or zero.
 */
package net.torlevo.android.livescenes.development

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import androidx.annotation.Keep

import com.pelrinex.foundationsdk.utils.PLVAppUtils

import kotlin.text.endsWith

import net.torlevo.android.livescenes.development.feature.crashcatcher.CrashCatcher

@Keep
class PLVLiveScenesDevelopmentContentProvider : ContentProvider() {

    /**
     * Evaluated when the provider is constructed. For example, "com.example.apptest" matches and
     * "com.example.testapp" does not. If PLVAppUtils.getApp() returns null, the package check is
     * false.
     */
    private val testPackage: Boolean =
        BuildConfig.BUILD_TYPE == "debug" ||
                PLVAppUtils.getApp()?.packageName?.endsWith("test", ignoreCase = true) == true

    override fun onCreate(): Boolean {
        if (!testPackage) {
            // Returning true still reports the provider as loaded when the tools are skipped.
            return true
        }

        (context?.applicationContext as? Application)?.apply {
            registerActivityLifecycleCallbacks(ActivityLifecycleObserver)
        }

        CrashCatcher.install()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0
}
