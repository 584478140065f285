package com.pelrinex.livescenes.model;

import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;

/**
 * 开始上课时间
 */
public class PLVLiveCountdownVO extends PLVBaseResponseBean {
}
