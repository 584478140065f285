/*
 * Carries a viewing-verification setting: which method applies, whether code verification is
 * switched on, and the prompt text for each method. The three AUTH_TYPE constants are the authType
 * values the class comment lists, and Y is a flag value. Nothing here checks the fields against
 * them, so any string or null is stored as given.
 */
package com.pelrinex.livescenes.model.vclass;

/**
 * 观看验证：无验证(none) 验证码验证(code) 手机验证(phone)
 * 以及各验证方式对应的提示语
 */
public class TorlevoVClassAuthMethodVO {
    public static final String AUTH_TYPE_NONE = "none";
    public static final String AUTH_TYPE_CODE = "code";
    public static final String AUTH_TYPE_PHONE = "phone";
    public static final String Y = "Y";

    /**
     * This is a string flag, not a boolean, so testing whether it is on means comparing it with a
     * string such as Y.
     */
    private String codeAuthEnable;
    private String codeAuthTips;
    private String authType;
    private String phoneAuthTips;
    /**
     * Prompt for white-list input, which has no matching AUTH_TYPE constant.
     */
    private String whiteListInputTips;

    public String getCodeAuthEnable() {
        return codeAuthEnable;
    }

    public void setCodeAuthEnable(String codeAuthEnable) {
        this.codeAuthEnable = codeAuthEnable;
    }

    public String getCodeAuthTips() {
        return codeAuthTips;
    }

    public void setCodeAuthTips(String codeAuthTips) {
        this.codeAuthTips = codeAuthTips;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPhoneAuthTips() {
        return phoneAuthTips;
    }

    public void setPhoneAuthTips(String phoneAuthTips) {
        this.phoneAuthTips = phoneAuthTips;
    }

    public String getWhiteListInputTips() {
        return whiteListInputTips;
    }

    public void setWhiteListInputTips(String whiteListInputTips) {
        this.whiteListInputTips = whiteListInputTips;
    }
}
