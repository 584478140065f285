package com.pelrinex.thirdpart.svga

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.pelrinex.foundationsdk.log.PLVCommonLog
import com.pelrinex.foundationsdk.utils.PLVAppUtils
import com.pelrinex.foundationsdk.utils.PLVSugarUtil

/**
 * SVGA 加载和显示
 */
object PLVSvgaHelper {

    private val TAG = PLVSvgaHelper::class.java.simpleName

    /**
     * Cache of decoded entities keyed by asset file name, shared by every view. An entry is
     * dropped and cleared when the last lifecycle owner that loaded it is destroyed. A load without
     * auto release keeps it for good.
     */
    private val svgaVideoEntityMap = mutableMapOf<String, SVGAVideoEntity>()

    /**
     * 每个文件的缓存仍被多少次加载使用
     */
    private val svgaVideoEntityUsers = mutableMapOf<String, Int>()

    /**
     * Runs once, on first use of this object. If no application is available yet, the shared
     * parser is not initialised here.
     */
    init {
        val app = PLVAppUtils.getApp()
        if (app != null) {
            SVGAParser.shareParser().init(app)
        }
    }

    /**
     * 从本地文件加载 SVGA
     */
    @JvmStatic
    fun loadFromAssets(fileName: String, onSuccess: PLVSugarUtil.Consumer<SVGADrawable>, onError: PLVSugarUtil.Callback? = null) {
        SVGAParser.shareParser().decodeFromAssets(
            fileName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    onSuccess.accept(drawable)
                }

                override fun onError() {
                    PLVCommonLog.e(TAG, "loadFromAssets error: $fileName")
                    onError?.onCallback()
                }
            }
        )
    }

    @JvmStatic
    fun loadFromAssets(fileName: String, consumer: PLVSugarUtil.Consumer<SVGADrawable>) {
        loadFromAssets(fileName, consumer, null)
    }

    /**
     * 从本地文件加载 SVGA
     */
    @JvmStatic
    @JvmOverloads
    fun SVGAImageView.loadFromAssets(fileName: String, autoStart: Boolean = true, autoRelease: Boolean = true) {
        val consumer = PLVSugarUtil.Consumer<SVGADrawable> {
            setImageDrawable(it)
            if (autoStart) {
                startAnimation()
            }
        }
        // A cache hit wraps the shared entity in a new drawable. Every load counts as a user of
        // the entry until its lifecycle owner is destroyed.
        svgaVideoEntityUsers[fileName] = (svgaVideoEntityUsers[fileName] ?: 0) + 1
        if (svgaVideoEntityMap.containsKey(fileName)) {
            consumer.accept(SVGADrawable(svgaVideoEntityMap[fileName]!!))
        } else {
            SVGAParser.shareParser().decodeFromAssets(
                fileName,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svgaVideoEntityMap[fileName] = videoItem
                        consumer.accept(SVGADrawable(videoItem))
                    }

                    override fun onError() {
                        PLVCommonLog.e(TAG, "loadFromAssets error: $fileName")
                    }
                }
            )
        }

        // 自动在 onDestroy 时清理对象
        if (autoRelease && context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner?, event: Lifecycle.Event) {
                    // The owner's state is checked rather than the event itself. Once the last
                    // user is destroyed, the next load decodes the file again.
                    if (source?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                        val users = svgaVideoEntityUsers.getValue(fileName) - 1
                        svgaVideoEntityUsers[fileName] = users
                        if (users == 0) {
                            svgaVideoEntityUsers.remove(fileName)
                            svgaVideoEntityMap.remove(fileName)?.clear()
                        }
                    }
                }
            })
        }
    }

}
