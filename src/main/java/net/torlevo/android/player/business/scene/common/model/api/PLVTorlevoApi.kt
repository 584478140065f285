package net.torlevo.android.player.business.scene.common.model.api

/**
 * Retrofit 接口，由 TorlevoApiFactory 创建
 */
interface PLVTorlevoApi
