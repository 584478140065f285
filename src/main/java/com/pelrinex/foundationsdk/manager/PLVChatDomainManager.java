/*
 * An eager singleton holds one shared PLVChatDomain reference, which is null until set. The field
 * is volatile, so a set on any thread is seen by later reads on others.
 */
package com.pelrinex.foundationsdk.manager;

import com.pelrinex.foundationsdk.model.domain.PLVChatDomain;

/**
 * 保存登录时下发的聊天室域名，供整个 SDK 读取
 */
public class PLVChatDomainManager {
    private static final PLVChatDomainManager INSTANCE = new PLVChatDomainManager();
    private volatile PLVChatDomain chatDomain;

    private PLVChatDomainManager() {
    }

    public static PLVChatDomainManager getInstance() {
        return INSTANCE;
    }

    public void setChatDomain(PLVChatDomain chatDomain) {
        this.chatDomain = chatDomain;
    }

    public PLVChatDomain getChatDomain() {
        return chatDomain;
    }
}
