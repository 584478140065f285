/*
 * Holds one mutable static page address shared by every caller.
 */
package com.pelrinex.livescenes.commodity;

/**
 * 商品控制页；开发配置通过反射读写 LOAD_URL，因此它不能是 final
 */
public class PLVCommodityControlWebView {
    public static String LOAD_URL = "";
}
