/*
 * Exposes development switches as properties that read and write SDK state directly instead of
 * keeping their own values. Signature and encryption flags and the SM2 keys go to PLVSignCreator.
 * The commodity web view address goes to a static field through reflection, and the DNS switch
 * goes to PLVOkHttpDns. The crash-catch flag is persisted in a key-value store. The init block
 * sets both SM2 keys on first access to the object, so that first access replaces any keys set
 * elsewhere beforehand.
 */
package net.torlevo.android.livescenes.development.data

import com.pelrinex.foundationsdk.component.kv.PLVAutoSaveKV
import com.pelrinex.foundationsdk.net.PLVOkHttpDns
import com.pelrinex.foundationsdk.sign.PLVEncryptType
import com.pelrinex.foundationsdk.sign.PLVSignCreator
import com.pelrinex.livescenes.commodity.PLVCommodityControlWebView

import net.torlevo.android.livescenes.development.ext.Reflection

object DevelopmentConfigRepo {

    init {
        PLVSignCreator.setClientSM2PrivateKey("YOUR_CLIENT_SM2_PRIVATE_KEY")
        PLVSignCreator.setServerSM2PublicKey("045BF2B566C1721FE8D05A90A206DC07F8DD35D0D68CA1CCE7BBDC79152E10B2C60167AF2F4ABC1A645990CCE90ADBAD6369B001266B5F74AF98A61D0E08C5EFA6")
    }

    // region 加密配置
    var apiSHA256Enabled: Boolean
        get() = PLVSignCreator.isSha256SignatureEnabled()
        set(value) {
            PLVSignCreator.setSha256SignatureEnabled(value)
        }

    var apiSignatureNonceEnabled: Boolean
        get() = PLVSignCreator.isSignatureNonceEnabled()
        set(value) {
            PLVSignCreator.setSignatureNonceEnabled(value)
        }

    var apiEncryptResponseEnabled: Boolean
        get() = PLVSignCreator.isEncryptResponseEnabled()
        set(value) {
            PLVSignCreator.setEncryptResponseEnabled(value)
        }

    var apiEncryptRequestEnabled: Boolean
        get() = PLVSignCreator.isEncryptRequestEnabled()
        set(value) {
            PLVSignCreator.setEncryptRequestEnabled(value)
        }

    var apiStaticResourceAuthEnabled: Boolean
        get() = PLVSignCreator.isStaticResourceAuthEnabled()
        set(value) {
            PLVSignCreator.setStaticResourceAuthEnabled(value)
        }

    var apiHighSecureApiEnabled: Boolean
        get() = PLVSignCreator.isHighSecureApiEnabled()
        set(value) {
            PLVSignCreator.setHighSecureApiEnabled(value)
        }

    /**
     * Setting true selects SM2 and setting false selects AES. Reading false only says the current
     * type is not SM2.
     */
    var apiSM2EncryptEnabled: Boolean
        get() = PLVSignCreator.isSM2EncryptType()
        set(value) {
            PLVSignCreator.setEncryptType(
                if (value) {
                    PLVEncryptType.SM2
                } else {
                    PLVEncryptType.AES
                }
            )
        }

    /**
     * These pass straight through, so a key set here lasts until it is set again. The init block
     * writes the keys only once.
     */
    var apiClientSM2PrivateKey: String?
        get() = PLVSignCreator.getClientSM2PrivateKey()
        set(value) {
            PLVSignCreator.setClientSM2PrivateKey(value)
        }

    var apiServerSM2PublicKey: String?
        get() = PLVSignCreator.getServerSM2PublicKey()
        set(value) {
            PLVSignCreator.setServerSM2PublicKey(value)
        }
    // endregion

    var webCommodityControlAddress: String
        get() = Reflection.getStaticValue(
            PLVCommodityControlWebView::class.java, "LOAD_URL"
        ) as String
        set(value) {
            // Reads and writes the static LOAD_URL field of PLVCommodityControlWebView by
            // reflection. The getter casts to String, so a null field throws.
            Reflection.setStaticValue(
                PLVCommodityControlWebView::class.java, "LOAD_URL", value
            )
        }

    /**
     * Each access creates a new PLVAutoSaveKV under the same key. The getter falls back to true
     * when no value is stored.
     */
    var developmentCatchCrash: Boolean
        get() = object : PLVAutoSaveKV<Boolean>("plv_development_catch_crash_key") {}.get()
            ?: true
        set(value) {
            object : PLVAutoSaveKV<Boolean>("plv_development_catch_crash_key") {}.set(value)
        }

    /**
     * Turns HTTP DNS resolution on or off in PLVOkHttpDns.
     */
    var developHttpdnsEnabled: Boolean
        get() = PLVOkHttpDns.isEnableHttpDns()
        set(value) {
            PLVOkHttpDns.enableHttpDns(value)
        }
}
