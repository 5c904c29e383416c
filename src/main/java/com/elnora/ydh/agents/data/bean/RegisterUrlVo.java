/*
 * Holds a register id and a channel code, set only by the constructor and read back through the
 * getters, as the values that the channel map pairs with each channel key.
 */
package com.elnora.ydh.agents.data.bean;

/**
 * A channel's register id and its short code, as UmengChannels pairs them.
 */
public class RegisterUrlVo {

    private String registerId;
    private String channelCode;

    public RegisterUrlVo(String registerId, String channelCode) {
        this.registerId = registerId;
        this.channelCode = channelCode;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
