/*
 * Parses push-stream template JSON with PLVGsonUtil and checks the enabled flag, the lookup from
 * bitrate level to video parameters, and the choice of localized quality name. Robolectric
 * supplies the Android configuration that setQualifiers changes.
 */
package com.pelrinex.linkmic.model;

import com.pelrinex.foundationsdk.utils.PLVGsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PLVPushStreamTemplateJsonBeanTest {
    /**
     * Three quality levels; only SD carries both a Chinese and an English name.
     */
    private static final String PARAMS = "\"VideoParams\":[{\"QualityLevel\":\"SD\",\"QualityName\":\"标清\",\"QualityEnName\":\"Standard\"},"
            + "{\"QualityLevel\":\"HD\"},{\"QualityLevel\":\"FHD\"}]";

    private static PLVPushStreamTemplateJsonBean parse(String json) {
        return PLVGsonUtil.fromJson(PLVPushStreamTemplateJsonBean.class, json);
    }

    @Test
    public void enabledTemplateClampsBitrateLevel() {
        PLVPushStreamTemplateJsonBean template = parse("{\"clientPushStreamTemplateEnabled\":\"Y\"," + PARAMS + "}");
        assertTrue(template.isEnabled());
        assertEquals("SD", template.getVideoParamByBitrate(0).getQualityLevel());
        // Level 2 picks the second entry, HD, so levels count from one; the out-of-range 0 and 9
        // clamp to the first and last entries.
        assertEquals("HD", template.getVideoParamByBitrate(2).getQualityLevel());
        assertEquals("FHD", template.getVideoParamByBitrate(9).getQualityLevel());

        // The flag must be exactly uppercase Y, and a template without VideoParams counts as
        // disabled even when flagged.
        assertFalse(parse("{\"clientPushStreamTemplateEnabled\":\"y\"," + PARAMS + "}").isEnabled());
        assertFalse(parse("{\"clientPushStreamTemplateEnabled\":\"Y\"}").isEnabled());
    }

    @Test
    public void qualityNameFollowsSystemLanguage() {
        PLVPushStreamTemplateJsonBean.VideoParamsBean sd = parse("{" + PARAMS + "}").getVideoParams().get(0);
        // The name is read at call time from the current locale, so the same bean answers
        // differently after each qualifier change.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("Standard", sd.getQualityName());
        RuntimeEnvironment.setQualifiers("zh");
        assertEquals("标清", sd.getQualityName());
    }
}
