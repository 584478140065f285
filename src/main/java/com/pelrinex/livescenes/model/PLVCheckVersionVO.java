/*
 * Response bean for a version check. It holds the base response fields plus a data object with the
 * latest version string, the package file name and a description.
 */
package com.pelrinex.livescenes.model;

import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;

/**
 * 版本检测结果：data 为最新版本，packName 为下载安装包时请求的文件名
 */
public class PLVCheckVersionVO extends PLVBaseResponseBean {
    /**
     * Null until set. Nothing here parses or compares the version string, so callers must do that
     * themselves.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String version;
        private String packName;
        private String description;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
