package net.torlevo.android.livescenes.development.library.vsl

import android.content.Context
import android.view.View

/**
 * The context is public, so the builder extensions in Views.kt can create views with it.
 */
open class ViewScope(val context: Context, val view: View)
