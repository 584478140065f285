// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine;

public class VideoStreamDescription {
    public enum ScaleMode {
        /**
         * Only SCALE_MODE_AUTO here; the SDK's enum has more modes.
         */
        SCALE_MODE_AUTO(0);

        private final int value;

        ScaleMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
