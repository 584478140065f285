package net.torlevo.android.player.business.scene.common.model.api

/**
 * Retrofit 接口，由 PlayerApiFactory 创建
 */
interface PLVPlayerApi
