/*
 * Keeps one feature store per channel id in a static map. The map creates an entry on first
 * request, and this class never removes one.
 */
package com.pelrinex.livescenes.access;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个频道一份功能项：PLVChannelFeatureManager.onChannel(channelId).set(feature, value).set(...)
 */
public class PLVChannelFeatureManager {
    private static final Map<String, PLVChannelFeatureManager> CHANNEL_FEATURES = new HashMap<>();

    private final Map<PLVChannelFeature<?>, Object> features = new HashMap<>();

    private PLVChannelFeatureManager() {
    }

    public static PLVChannelFeatureManager onChannel(String channelId) {
        // Locking the shared map makes lookup and insert a single step, so two threads asking for
        // a new channel get the same store. A null channel id is accepted as an ordinary HashMap
        // key.
        synchronized (CHANNEL_FEATURES) {
            PLVChannelFeatureManager manager = CHANNEL_FEATURES.get(channelId);
            if (manager == null) {
                manager = new PLVChannelFeatureManager();
                CHANNEL_FEATURES.put(channelId, manager);
            }
            return manager;
        }
    }

    /**
     * value 为 null 时恢复为默认值
     */
    public synchronized <T> PLVChannelFeatureManager set(PLVChannelFeature<T> feature, T value) {
        if (value == null) {
            features.remove(feature);
        } else {
            features.put(feature, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(PLVChannelFeature<T> feature) {
        // set never stores null, so this returns null only when nothing is stored and the key's
        // default is itself null.
        return features.containsKey(feature) ? (T) features.get(feature) : feature.getDefaultValue();
    }
}
