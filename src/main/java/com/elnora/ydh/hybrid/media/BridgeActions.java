/*
 * Holds the fixed action-name strings used for bridge exchanges, plus two storage paths worked out
 * once when the class loads. Each action constant is a plain string whose value, not its Java
 * name, is the text it carries; several values keep their own casing, such as getAPPMold and
 * CMBPay. The two path constants depend on each other in declaration order, and ImageSaver builds
 * its save location from CAMERA_PATH.
 */
package com.elnora.ydh.hybrid.media;

import android.os.Environment;

/**
 * Has only static constants and no instance state, so nothing here needs to be created or set up
 * before use.
 */
public class BridgeActions {

    //bridge交互
    public static final String ACTION_GET_UUID = "getUuid";
    public static final String ACTION_GET_BRAND_DBID = "getBrandDbid";
    public static final String ACTION_GET_CHANNEL_VALUE = "getChannelValue";
    public static final String ACTION_GET_NETWORK_TYPE = "getNetworkType";
    public static final String ACTION_GET_APP_VERSION = "getAppVersion";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_OPEN_PAGE =  "openPage";
    public static final String ACTION_SHOW_TOAST = "showToast";
    public static final String ACTION_FINISH_PAGE = "finishPage";

    public static final String ACTION_SCAN_CODE =  "scanCode";
    public static final String ACTION_CHECK_UPGRADE =  "checkUpgrade";
    public static final String ACTION_OPEN_MAIN_ACTIVITY = "openMainActivity";
    public static final String ACTION_OPEN_LOGIN_ACTIVITY = "openLoginActivity";
    public static final String ACTION_OPEN_BROWSER = "openBrowser";
    public static final String ACTION_UPLOAD_TAKE_PICTURE = "uploadTakePicture";
    public static final String ACTION_COPY_TEXT = "copyText";
    public static final String ACTION_ORDER_BLUETOOTH_PRINT = "orderBluetoothPrint";
    public static final String ACTION_UPLOAD_FILE = "uploadFile";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_EVOKE_KEYBOARD = "evokeKeyboard";
    public static final String ACTION_SHARE_CONTENT = "shareContent";
    public static final String ACTION_FREE_LOGIN = "freeLogin";
    public static final String ACTION_OPEN_BLUETOOTH_SETTING = "openBluetoothSetting";
    /**
     * The value spells the middle part as APP in capitals, unlike the camel case of most other
     * values here.
     */
    public static final String ACTION_GET_APP_MOLD = "getAPPMold";

    public static final String ACTION_SAVE_IMAGE = "saveImage";
    public static final String ACTION_UPLOAD_IMAGES = "uploadImages";
    public static final String ACTION_UPDATE_TOKEN = "updateToken";
    public static final String ACTION_SEND_MESSAGE = "sendMessage";

    //跳转到微信小程序
    public static final String ACTION_LAUNCH_MINI_PROGRAM = "launchMiniProgram";

    public static final String ACTION_SET_ATTRIBUTES = "setAttributes";
    public static final String ACTION_SET_ACCOUNT_DATA = "setAccountData";

    public static final String ACTION_ON_ATTACHMENT_LIST_STATUS = "onAttachmentListStatus";
    //下载
    public static final String ACTION_TO_DOWNLOAD_ATTACHMENT = "toDownloadAttachment";
    public static final String ACTION_SET_GROWING_CS_DATA = "setGrowingCSData";
    // 第三方支付
    public static final String ACTION_CMB_PAY = "CMBPay";
    public static final String ACTION_ABC_PAY = "ABCPay";
    public static final String ACTION_CPCN_WEIXIN_PAY = "CPCNWeiXinPay";
    public static final String ACTION_CPCN_ALIPAY = "CPCNAlipay";
    public static final String ACTION_GET_LOGOUT_DATA = "getLogoutData";
    public static final String ACTION_OPEN_SET_GESTURES_PASSWORD = "openSetGesturesPassword";
    public static final String ACTION_GET_GESTURE_PASSWORD_STATUS = "getGesturePasswordStatus";
    // 打开原生服务
    public static final String ACTION_OPEN_SERVICE = "openService";

    public static final String ACTION_GET_ACCOUNT_DATA = "getAccountData";
    public static final String ACTION_GET_STORE_INFO = "getStoreInfo";

    // 设置商家信息
    public static final String ACTION_SET_STORE_INFO = "setStoreInfo";

    /**
     * Evaluated once, when the class loads. If storage is not mounted at that moment, the value
     * stays /mnt/sdcard for the life of the process even after storage mounts. The state is
     * compared with Environment.MEDIA_MOUNTED ignoring case.
     */
    public static final String EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
                    Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

    /**
     * Must stay declared after EXTERNAL_STORAGE_PATH: that field is not a compile-time constant,
     * so placing this line above it would read null and yield "null/DCIM/Camera". With storage
     * mounted at /storage/emulated/0 this becomes /storage/emulated/0/DCIM/Camera, otherwise
     * /mnt/sdcard/DCIM/Camera. It has no trailing separator, so ImageSaver.saveBitmap needs a
     * sub-path that begins with "/".
     */
    public static final String CAMERA_PATH = EXTERNAL_STORAGE_PATH+"/DCIM/Camera";
}
