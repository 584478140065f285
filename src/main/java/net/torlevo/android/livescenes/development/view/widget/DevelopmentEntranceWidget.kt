/*
 * Compound view that inflates its entrance layout as its own child and, when tapped anywhere,
 * opens the development configuration screen.
 */
package net.torlevo.android.livescenes.development.view.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.torlevo.android.livescenes.development.R
import net.torlevo.android.livescenes.development.view.DevelopmentConfigActivity

/**
 * 开发配置入口组件，点击后打开开发配置页
 */
internal class DevelopmentEntranceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated layout directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.dev_entrance_widget_layout, this)

        this.setOnClickListener {
            // This is an explicit intent with no extras, started from the widget's own context.
            val intent = Intent(context, DevelopmentConfigActivity::class.java)
            context.startActivity(intent)
        }
    }
}
