package net.torlevo.android.player.business.scene.common.model.api

/**
 * Retrofit 接口，由 ElogApiFactory 创建
 */
interface PLVElogApi
