/*
 * Checks that getChannelMap maps channel keys to register id and code pairs, returns null for an
 * unknown key, and hands out the same mutable map on every call, so an entry added by one caller
 * is seen by the next.
 */
package com.elnora.ydh.hybrid.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.elnora.ydh.agents.data.bean.RegisterUrlVo;

import org.junit.Test;

public class UmengChannelsTest {

    @Test
    public void channelMapIsBuiltOnceAndShared() {
        RegisterUrlVo huawei = UmengChannels.getChannelMap().get("UMENG_HUAWEI_CHANNEL");
        assertEquals("612100100010100001", huawei.getRegisterId());
        assertEquals("huaweisc", huawei.getChannelCode());
        // This channel's code is a single space, not an empty string.
        assertEquals(" ", UmengChannels.getChannelMap().get("UMENG_BRAND_CHANNEL").getChannelCode());
        assertNull(UmengChannels.getChannelMap().get("UMENG_UNKNOWN_CHANNEL"));

        RegisterUrlVo extra = new RegisterUrlVo("699100100010100001", "extra");
        UmengChannels.getChannelMap().put("UMENG_EXTRA_CHANNEL", extra);
        // Seen through a fresh getChannelMap call, the added entry proves the map is shared rather
        // than rebuilt.
        assertSame(extra, UmengChannels.getChannelMap().get("UMENG_EXTRA_CHANNEL"));
    }
}
