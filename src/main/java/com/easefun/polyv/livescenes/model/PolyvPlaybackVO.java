package com.easefun.polyv.livescenes.model;

import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;

/**
 * 回放视频信息
 */
public class PolyvPlaybackVO extends PLVBaseResponseBean {
}
