/*
 * Builds Android view trees from nested lambdas. Each container function creates a widget, wraps
 * it in a new ViewGroupScope so the nested block adds children to it, and then adds the finished
 * widget to the enclosing scope's viewGroup. The three entry points start a tree from an Activity,
 * a ViewGroup or a Context, each rooted at a full-size FrameLayout.
 */
package net.torlevo.android.livescenes.development.library.vsl

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.Switch
import android.widget.TextView

/**
 * Children are built before setContentView, so the whole tree is attached to the window at once.
 */
fun Activity.setViewGroupScope(block: ViewGroupScope.() -> Unit) {
    val viewGroup = FrameLayout(this).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    ViewGroupScope(viewGroup.context, viewGroup).block()
    setContentView(viewGroup)
}

/**
 * The new frame is appended to this group as its last child, and the existing children stay in
 * place.
 */
fun ViewGroup.setViewGroupScope(block: ViewGroupScope.() -> Unit) {
    val viewGroup = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    ViewGroupScope(viewGroup.context, viewGroup).block()
    addView(viewGroup)
}

/**
 * Returns the filled frame without attaching it, so the caller must add it to a parent to show it.
 */
fun Context.startViewGroupScope(block: ViewGroupScope.() -> Unit): ViewGroup {
    return FrameLayout(this).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        ViewGroupScope(context, this).block()
    }
}
/**
 * width and height take pixel sizes or ViewGroup.LayoutParams constants such as MATCH_PARENT.
 */
fun ViewGroupScope.FrameLayout(
    width: Int, height: Int, modifier: (FrameLayout.() -> Unit)? = null,
    block: ViewGroupScope.() -> Unit
) {
    val view = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(width, height)
        // The block runs before modifier, so modifier can adjust the frame after its children
        // exist.
        ViewGroupScope(context, this).block()
        modifier?.invoke(this)
    }
    viewGroup.addView(view)
}

fun ViewGroupScope.LinearLayout(
    width: Int,
    height: Int,
    orientation: Int = LinearLayout.HORIZONTAL,
    modifier: (LinearLayout.() -> Unit)? = null,
    block: ViewGroupScope.() -> Unit
) {
    val view = LinearLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(width, height)
        this.orientation = orientation
        ViewGroupScope(context, this).block()
        modifier?.invoke(this)
    }
    viewGroup.addView(view)
}

fun ViewGroupScope.ScrollView(
    width: Int,
    height: Int,
    modifier: (ScrollView.() -> Unit)? = null,
    block: ViewGroupScope.() -> Unit
) {
    val view = ScrollView(context)
    view.apply {
        layoutParams = ViewGroup.LayoutParams(width, height)
        // Here modifier runs before the block, the reverse of FrameLayout and LinearLayout.
        modifier?.invoke(this)
        // A ScrollView accepts only one direct child, so this block should add a single view,
        // usually a layout.
        ViewGroupScope(context, this).block()
    }
    viewGroup.addView(view)
}

fun ViewGroupScope.TextView(
    width: Int,
    height: Int,
    text: String? = null,
    modifier: (TextView.() -> Unit)? = null
) {
    TextView(context).also {
        it.layoutParams = ViewGroup.LayoutParams(width, height)
        it.text = text
        // modifier runs after text is set, so it can override the text.
        modifier?.invoke(it)
        viewGroup.addView(it)
    }
}

fun ViewGroupScope.Button(
    width: Int,
    height: Int,
    text: String? = null,
    modifier: (Button.() -> Unit)? = null
) {
    Button(context).also {
        it.layoutParams = ViewGroup.LayoutParams(width, height)
        it.text = text
        modifier?.invoke(it)
        viewGroup.addView(it)
    }
}

fun ViewGroupScope.EditText(
    width: Int,
    height: Int,
    text: String? = null,
    modifier: (TextView.() -> Unit)? = null
) {
    EditText(context).also {
        it.layoutParams = ViewGroup.LayoutParams(width, height)
        // EditText exposes text as Editable, so the String is passed through setText.
        it.setText(text)
        modifier?.invoke(it)
        viewGroup.addView(it)
    }
}

fun ViewGroupScope.Switch(
    width: Int,
    height: Int,
    value: Boolean = false,
    modifier: (Switch.() -> Unit)? = null
) {
    Switch(context).also {
        it.layoutParams = ViewGroup.LayoutParams(width, height)
        // isChecked is set before modifier, so a listener added there does not fire for this
        // initial value.
        it.isChecked = value
        modifier?.invoke(it)
        viewGroup.addView(it)
    }
}

/**
 * With both defaults the Space takes no room, so pass one dimension for a fixed gap.
 */
fun ViewGroupScope.Space(width: Int = 0, height: Int = 0) {
    viewGroup.addView(Space(context).apply {
        layoutParams = ViewGroup.LayoutParams(width, height)
    })
}
