package net.torlevo.android.player.business.scene.common.model.api

/**
 * Retrofit 接口，由 PrtasApiFactory 创建
 */
interface PLVPrtasApi
