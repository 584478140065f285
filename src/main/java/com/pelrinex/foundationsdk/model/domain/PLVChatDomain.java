/*
 * A mutable holder of the chat domain and chat API domain strings. Both stay null until set, and
 * nothing here checks their format.
 */
package com.pelrinex.foundationsdk.model.domain;

/**
 * 聊天室域名
 */
public class PLVChatDomain {
    private String chatDomain;
    private String chatApiDomain;

    public String getChatDomain() {
        return chatDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public String getChatApiDomain() {
        return chatApiDomain;
    }

    public void setChatApiDomain(String chatApiDomain) {
        this.chatApiDomain = chatApiDomain;
    }
}
