/*
 * Builds the link-mic event dispatcher or processor for an RTC vendor type string ("agora",
 * "urtc", "trtc" or "volc"). Each create method first calls hasRtcModule and only then maps the
 * type to its vendor class. When the vendor's engine class cannot be loaded, it logs a warning and
 * returns an empty implementation instead. The object keeps no state between calls.
 */
package com.pelrinex.linkmic.processor.common

import com.pelrinex.foundationsdk.log.PLVCommonLog
import com.pelrinex.linkmic.processor.IPLVLinkMicEventDispatcher
import com.pelrinex.linkmic.processor.IPLVLinkMicWrapperProcessor
import com.pelrinex.linkmic.processor.PLVLinkMicEventDispatcherAbs
import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs
import com.pelrinex.linkmic.processor.agora.PLVLinkMicAgoraEventDispatcher
import com.pelrinex.linkmic.processor.agora.PLVLinkMicAgoraProcessor
import com.pelrinex.linkmic.processor.trtc.PLVLinkMicTencentEventDispatcher
import com.pelrinex.linkmic.processor.trtc.PLVLinkMicTencentProcessor
import com.pelrinex.linkmic.processor.ucloud.PLVLinkMicUCloudEventDispatcher
import com.pelrinex.linkmic.processor.ucloud.PLVLinkMicUCloudProcessor
import com.pelrinex.linkmic.processor.volcengine.PLVLinkMicVolcengineEventDispatcher
import com.pelrinex.linkmic.processor.volcengine.PLVLinkMicVolcengineProcessor
import com.pelrinex.rtc.PLVARTCEngine
import com.pelrinex.rtc.trtc.PLVTRTCEngine
import com.pelrinex.rtc.urtc.PLVURTCEngine
import com.pelrinex.rtc.vrtc.PLVVRTCEngine

object PLVLinkMicProcessorFactory {
    private val TAG = PLVLinkMicProcessorFactory::class.java.simpleName

    @JvmStatic
    fun createEventDispatcher(type: String, uid: String): IPLVLinkMicEventDispatcher {
        // Unknown type strings also take this path, because hasRtcModule returns false for them,
        // so they get the empty dispatcher rather than an exception.
        if (!hasRtcModule(type)) {
            PLVCommonLog.w(TAG, "Require rtc dependency for type $type not exist, use empty event dispatcher instead")
            // The anonymous subclass exposes no SDK event handler, returning null where a vendor
            // dispatcher would supply one.
            return object : PLVLinkMicEventDispatcherAbs() {
                override fun getRTCSDKEventHandler(): Any? {
                    return null
                }
            }
        }
        return when (type) {
            "agora" -> {
                PLVLinkMicAgoraEventDispatcher(uid)
            }
            "urtc" -> {
                PLVLinkMicUCloudEventDispatcher(uid)
            }
            "trtc" -> {
                PLVLinkMicTencentEventDispatcher(uid)
            }
            "volc" -> {
                PLVLinkMicVolcengineEventDispatcher(uid)
            }
            else -> {
                throw IllegalArgumentException("rtc type $type is not supported")
            }
        }
    }

    @JvmStatic
    fun createProcessor(type: String): IPLVLinkMicWrapperProcessor {
        if (!hasRtcModule(type)) {
            PLVCommonLog.w(TAG, "Require rtc dependency for type $type not exist, use empty processor instead")
            // The bare base wrapper is returned, with no vendor processor behind it.
            return PLVLinkMicWrapperAbs()
        }
        return when (type) {
            "agora" -> {
                PLVLinkMicAgoraProcessor()
            }
            "urtc" -> {
                PLVLinkMicUCloudProcessor()
            }
            "trtc" -> {
                PLVLinkMicTencentProcessor()
            }
            "volc" -> {
                PLVLinkMicVolcengineProcessor()
            }
            else -> {
                throw IllegalArgumentException("rtc type $type is not supported")
            }
        }
    }

    private fun hasRtcModule(type: String): Boolean {
        // Taking ::class.java makes the JVM resolve the vendor engine class. If that module is
        // absent at runtime, the resulting error is a Throwable, runCatching catches it, and
        // getOrDefault turns it into false.
        return runCatching {
            when (type) {
                "agora" -> {
                    PLVARTCEngine::class.java
                }
                "urtc" -> {
                    PLVURTCEngine::class.java
                }
                "trtc" -> {
                    PLVTRTCEngine::class.java
                }
                "volc" -> {
                    PLVVRTCEngine::class.java
                }
                else -> {
                    // This exception is also caught by runCatching, so an unsupported type makes
                    // the probe return false instead of propagating.
                    throw IllegalArgumentException("rtc type $type is not supported")
                }
            }
            // This point is reached only when the class reference for a known type resolved.
            true
        }.getOrDefault(false)
    }
}
