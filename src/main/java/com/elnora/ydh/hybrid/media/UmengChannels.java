/*
 * Maps channel key strings to a RegisterUrlVo built from two strings each. The map is filled on
 * the first getChannelMap call, and the same mutable HashMap is returned on every later call. A
 * key that is not listed gives null from get.
 */
package com.elnora.ydh.hybrid.media;

import com.elnora.ydh.agents.data.bean.RegisterUrlVo;

import java.util.HashMap;

public class UmengChannels {

    /**
     * Null until the first getChannelMap call. Being package-private, other classes in this
     * package can read or replace it directly.
     */
    static HashMap<String,RegisterUrlVo> channelMap = null;

    public static HashMap<String, RegisterUrlVo> getChannelMap(){
        // Fills the map only once; because callers share one HashMap, any put or remove they make
        // is seen by every later caller.
        if (channelMap==null){
            channelMap = new HashMap<>();
            // The long first argument is kept as a string, so its full length and every digit stay
            // exact and no numeric overflow can occur.
            channelMap.put("UMENG_360_CHANNEL",new RegisterUrlVo("601100100010100001","360sc"));
            channelMap.put("UMENG_ANZHI_CHANNEL",new RegisterUrlVo("602100100010100001","anzhisc"));
            channelMap.put("UMENG_APPTAOBAO_CHANNEL",new RegisterUrlVo("605100100010100001","TAOBAOsc"));   //淘宝
            channelMap.put("UMENG_APPXIAOMI_CHANNEL",new RegisterUrlVo("606100100010100001","xiaomisc"));   // 小米
            channelMap.put("UMENG_ASBAIDU_CHANNEL",new RegisterUrlVo("607100100010100001","baidusc"));   // 百度
            // The second value is a single space, not an empty string, so a check for empty text
            // would not treat it as empty.
            channelMap.put("UMENG_BRAND_CHANNEL",new RegisterUrlVo("608100100010100001"," "));
            channelMap.put("UMENG_DEVELOPMENT_CHANNEL",new RegisterUrlVo("609100100010100001","DEVELOPMENT"));
            channelMap.put("UMENG_DINGHUO123_CHANNEL",new RegisterUrlVo("610100100010100001","dinghuo123"));
            channelMap.put("UMENG_HUAWEI_CHANNEL",new RegisterUrlVo("612100100010100001","huaweisc"));
            channelMap.put("UMENG_MEIZU_CHANNEL",new RegisterUrlVo("613100100010100001","meizusc"));
            channelMap.put("UMENG_MYAPP_CHANNEL",new RegisterUrlVo("614100100010100001","myappsc"));
            channelMap.put("UMENG_TEST_CHANNEL",new RegisterUrlVo("615100100010100001","test"));  //测试值
            channelMap.put("UMENG_SIMULATION_CHANNEL",new RegisterUrlVo("617100100010100001","moni"));
            channelMap.put("UMENG_SUNMI_CHANNEL",new RegisterUrlVo("618100100010100001","shangmisc"));  //商米
            channelMap.put("UMENG_OPPO_CHANNEL",new RegisterUrlVo("619100100010100001","OPPOsc"));     // OPPO
            channelMap.put("UMENG_VIVO_CHANNEL",new RegisterUrlVo("620100100010100001","VIVOsc"));      // VIVO
            channelMap.put("UMENG_LENOVO_CHANNEL",new RegisterUrlVo("621100100010100001","lianxiangsc"));  // 联想
            channelMap.put("UMENG_MYAPP_AD_CHANNEL",new RegisterUrlVo("614100100010100002","myapp_ad"));      //腾讯MyApp广告版
        }
        // Returns the shared map itself rather than a copy.
        return channelMap;
    }
}
