/*
 * Wraps a ViewGroup so the builder functions can add child views to it.
 */
package net.torlevo.android.livescenes.development.library.vsl

import android.content.Context
import android.view.ViewGroup

class ViewGroupScope(context: Context, val viewGroup: ViewGroup) : ViewScope(context, viewGroup)
