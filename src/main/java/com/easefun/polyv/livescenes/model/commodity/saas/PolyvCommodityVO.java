package com.easefun.polyv.livescenes.model.commodity.saas;

import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;

/**
 * 商品列表
 */
public class PolyvCommodityVO extends PLVBaseResponseBean {
}
