/*
 * A mutable record for one remote user, keyed by a fixed userId. Every other field starts at null
 * or false and is only set by code outside this class.
 */
package com.ss.bytertc.engine.ext;

import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;

/**
 * What RTCEngineExt knows of one remote user: the canvas set for the user, which streams the user
 * publishes, and the stream bound to the canvas (null when none is).
 */
class UserItem {
    final String userId;
    VideoCanvas canvas;
    boolean hasScreenStream;
    boolean hasMainStream;
    StreamIndex stream;

    UserItem(String userId) {
        this.userId = userId;
    }
}
