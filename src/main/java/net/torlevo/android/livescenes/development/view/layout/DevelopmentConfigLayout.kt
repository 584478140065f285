/*
 * Builds a scrollable developer settings screen that lists build hashes and times, then rows of
 * switches and text fields bound to DevelopmentConfigRepo. Each row takes its starting value from
 * a repo property and writes back through a callback as soon as the user toggles or types, so
 * there is no separate save step. The private helpers give every row the same padding and text
 * style, and alternateChildBackgrounds tints rows by their position.
 */
package net.torlevo.android.livescenes.development.view.layout

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout as AndroidLinearLayout
import android.widget.TextView as AndroidTextView
import com.pelrinex.foundationsdk.ext.PLVViewGroupExt
import com.pelrinex.foundationsdk.utils.PLVFormatUtils
import net.torlevo.android.livescenes.development.BuildConfig
import net.torlevo.android.livescenes.development.data.DevelopmentConfigRepo
import net.torlevo.android.livescenes.development.ext.dp
import net.torlevo.android.livescenes.development.library.vsl.EditText
import net.torlevo.android.livescenes.development.library.vsl.LinearLayout
import net.torlevo.android.livescenes.development.library.vsl.ScrollView
import net.torlevo.android.livescenes.development.library.vsl.Space
import net.torlevo.android.livescenes.development.library.vsl.Switch
import net.torlevo.android.livescenes.development.library.vsl.TextView
import net.torlevo.android.livescenes.development.library.vsl.ViewGroupScope

/**
 * Alias so the bindings below can read and assign repo properties directly; DevelopmentConfigRepo
 * is used as an object, so every use shares one instance.
 */
private val repo: DevelopmentConfigRepo = DevelopmentConfigRepo

/**
 * The order of calls inside the list is the order in which rows appear on screen.
 */
fun ViewGroupScope.DevelopmentConfigLayout() {
    ScrollView(MATCH_PARENT, MATCH_PARENT) {
        // The first lambda configures the layout itself and the trailing lambda adds its children.
        LinearLayout(MATCH_PARENT, MATCH_PARENT, AndroidLinearLayout.VERTICAL, {
            // Tints rows by index, so inserting or removing a row shifts the colour of every row
            // after it.
            alternateChildBackgrounds(this)
        }) {
            // These strings are read from generated BuildConfig fields, so they stay the same for
            // one build.
            generalTextView(this, text = "Build Time: ${BuildConfig.BUILD_TIME}")
            generalTextView(this, text = "ver demo: ${BuildConfig.BUILD_HASH_DEMO}, ${BuildConfig.BUILD_TIME_DEMO}")
            generalTextView(this, text = "ver sdk: ${BuildConfig.BUILD_HASH_SDK}, ${BuildConfig.BUILD_TIME_SDK}")
            generalTextView(this, text = "ver business: ${BuildConfig.BUILD_HASH_BUSINESS}, ${BuildConfig.BUILD_TIME_BUSINESS}")
            generalTextView(this, text = "ver foundation: ${BuildConfig.BUILD_HASH_FOUNDATION}, ${BuildConfig.BUILD_TIME_FOUNDATION}")

            Space(height = 16.dp)

            generalTextView(this, text = "接口安全配置")
            // Each switch starts from the current repo value and assigns the new state back on
            // every toggle.
            generalSwitch(this, text = "SHA256", checked = repo.apiSHA256Enabled) { repo.apiSHA256Enabled = it }
            generalSwitch(this, text = "防重放", checked = repo.apiSignatureNonceEnabled) { repo.apiSignatureNonceEnabled = it }
            generalSwitch(this, text = "响应加密", checked = repo.apiEncryptResponseEnabled) { repo.apiEncryptResponseEnabled = it }
            generalSwitch(this, text = "请求加密", checked = repo.apiEncryptRequestEnabled) { repo.apiEncryptRequestEnabled = it }
            generalSwitch(this, text = "静态资源鉴权", checked = repo.apiStaticResourceAuthEnabled) { repo.apiStaticResourceAuthEnabled = it }
            generalSwitch(this, text = "安全API", checked = repo.apiHighSecureApiEnabled) { repo.apiHighSecureApiEnabled = it }
            generalSwitch(this, text = "SM2加密", checked = repo.apiSM2EncryptEnabled) { repo.apiSM2EncryptEnabled = it }
            // Key fields save every edit straight into the repo. The value may be null, and it is
            // passed to EditText unchanged.
            generalEditText(this, text = "SM2私钥", value = repo.apiClientSM2PrivateKey) { repo.apiClientSM2PrivateKey = it }
            generalEditText(this, text = "平台公钥", value = repo.apiServerSM2PublicKey) { repo.apiServerSM2PublicKey = it }

            Space(height = 16.dp)

            generalTextView(this, text = "开发配置")
            generalSwitch(this, text = "崩溃时弹窗（修改后需杀APP重启）", checked = repo.developmentCatchCrash) { repo.developmentCatchCrash = it }
            generalSwitch(this, text = "开启httpdns", checked = repo.developHttpdnsEnabled) { repo.developHttpdnsEnabled = it }
        }
    }
}

/**
 * Colours each direct child of layout by its index. For example, children at index 0, 2 and 4 get
 * evenRowColor, and the child at index 3 gets oddRowColor. Only children present when this runs
 * are coloured.
 */
private fun alternateChildBackgrounds(layout: AndroidLinearLayout) {
    // Both colours are parsed once per call, not once per child.
    val evenRowColor = PLVFormatUtils.parseColor("#1AE533B5")
    val oddRowColor = PLVFormatUtils.parseColor("#1AB5E533")
    PLVViewGroupExt.children(layout).forEachIndexed { index, view ->
        view.setBackgroundColor(if (index % 2 == 0) evenRowColor else oddRowColor)
    }
}

private fun generalTextView(
    scope: ViewGroupScope,
    text: String = "",
    block: (AndroidTextView.() -> Unit)? = null,
) {
    // Defaults are applied first and block runs last, so callers can override them, as the switch
    // and edit-text rows do with padding.
    scope.TextView(MATCH_PARENT, MATCH_PARENT, text) {
        setTextColor(resources.getColor(android.R.color.holo_blue_light))
        textSize = 14f
        setPadding(8.dp,2.dp,8.dp,2.dp)
        block?.invoke(this)
    }
}

private fun generalSwitch(
    scope: ViewGroupScope,
    text: String = "",
    checked: Boolean = false,
    onChecked: ((Boolean) -> Unit)? = null
) {
    // Horizontal row with the label on the left and the switch on the right, centred vertically.
    scope.LinearLayout(MATCH_PARENT, WRAP_CONTENT, AndroidLinearLayout.HORIZONTAL, {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(8.dp, 8.dp, 8.dp, 8.dp)
    }) {
        // Width 0 with weight 1 makes the label take all width left after the spacer and the
        // switch, so a long label wraps instead of pushing the switch aside.
        generalTextView(this, text = text, block = {
            layoutParams = AndroidLinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
            setPadding(0,0,0,0)
        })
        Space(width = 8.dp)
        Switch(WRAP_CONTENT, WRAP_CONTENT, checked) {
            // Only the new state is forwarded and the button is ignored; when onChecked is null,
            // toggling changes only the view.
            setOnCheckedChangeListener { button, isChecked ->
                onChecked?.invoke(isChecked)
            }
        }
    }
}

private fun generalEditText(
    scope: ViewGroupScope,
    text: String = "",
    value: String? = "",
    onChange: (String) -> Unit = {},
) {
    // Vertical block with the label above a full-width text field.
    scope.LinearLayout(MATCH_PARENT, WRAP_CONTENT, AndroidLinearLayout.VERTICAL, {
        setPadding(8.dp, 8.dp, 8.dp, 8.dp)
    }) {
        generalTextView(this, text = text, block = {
            setPadding(0,0,0,0)
        })
        EditText(MATCH_PARENT, WRAP_CONTENT, value) {
            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and are left empty.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                   // Runs on every change, including each keystroke, and passes the whole current
                   // text rather than only the changed part.
                   onChange(s.toString())
                }
            })
        }
    }
}
