package net.torlevo.android.player.business.scene.common.model.api

/**
 * Retrofit 接口，由 HlsVideoccApiFactory 创建
 */
interface PLVHlsVideoccApi
