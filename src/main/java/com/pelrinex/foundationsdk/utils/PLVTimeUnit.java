/*
 * An immutable duration built from a minute count. toMillis delegates to TimeUnit, so minutes(5)
 * gives 300000 and an overflow saturates at Long.MAX_VALUE.
 */
package com.pelrinex.foundationsdk.utils;

import java.util.concurrent.TimeUnit;

/**
 * 时长，如 PLVTimeUnit.minutes(5).toMillis()
 */
public class PLVTimeUnit {
    private final long duration;
    private final TimeUnit unit;

    private PLVTimeUnit(long duration, TimeUnit unit) {
        this.duration = duration;
        this.unit = unit;
    }

    public static PLVTimeUnit minutes(long minutes) {
        return new PLVTimeUnit(minutes, TimeUnit.MINUTES);
    }

    public long toMillis() {
        return unit.toMillis(duration);
    }
}
