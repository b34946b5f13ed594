/*
 * Keeps server endpoint addresses in mutable static fields. changeFenriRioHostOnline assigns the
 * init, login, role, pay, error-log and phone-binding endpoints, and those fields stay null until
 * it runs. The per-channel notify addresses further down are set when the class loads. SDK_VERSION
 * is a fixed constant.
 */
package cn.fenririo.common.api;

public class HostFenriRio {
    public static String BASIC_URL_ORDER;
    public static String BASIC_URL_ORDER_INCOME_WAY;
    public static String BASIC_URL_USER_LOGIN;
    public static String BASIC_URL_ROLD_ADD;
    public static String BASIC_URL_ROLD_LOGIN;
    public static String BASIC_URL_ROLD_LEVEL;
    public static String BASIC_URL_ERRORAPI;
    public static String BASIC_URL_REFRESH_TOKEN;
    public static String BASIC_URL_INIT_SDK;
    public static String BASIC_URL_DOWNTIME;
    public static String NOTIFI_URL_CHECK_BIND_PHONE;
    public static String NOTIFI_URL_BIND_PHONE;
    public static String NOTIFI_URL_ORDER_STATUS;


    public static void changeFenriRioHostDemo() {
    }

    public static void changeFenriRioHostTest() {
    }

    /**
     * Assigns every endpoint field declared above, along with three of the later payment fields.
     * BASIC_URL_YYB_HUNHE_3K_PAY and NOTIFI_URL_BAIDU_3K_CPS are not set here and stay null.
     * Calling it again writes the same values.
     */
    public static void changeFenriRioHostOnline() {
        BASIC_URL_ORDER = "https://pay.game.example/?ct=pay&ac=make_order";
        BASIC_URL_ORDER_INCOME_WAY = "https://pay.game.example/?ct=pay&ac=income_way";
        BASIC_URL_USER_LOGIN = "https://user.game.example/?ct=user&ac=login";
        BASIC_URL_ROLD_ADD = "https://role.game.example/?ct=role&ac=add";
        BASIC_URL_ROLD_LOGIN = "https://role.game.example/?ct=role&ac=login";
        BASIC_URL_ROLD_LEVEL = "https://role.game.example/?ct=role&ac=level";
        BASIC_URL_ERRORAPI = "https://log.game.example/?ct=monitor&ac=error";
        BASIC_URL_REFRESH_TOKEN = "https://sdk.game.example/?ct=init&ac=refresh_token";
        BASIC_URL_INIT_SDK = "https://sdk.game.example/?ct=init";
        BASIC_URL_DOWNTIME = "http://file.game.example/sdk/notice.json";
        NOTIFI_URL_CHECK_BIND_PHONE = "https://user.game.example/?ct=user&ac=check_bind_phone";
        NOTIFI_URL_BIND_PHONE = "https://user.game.example/?ct=user&ac=bind_phone";
        NOTIFI_URL_ORDER_STATUS = "https://pay.game.example/?ct=pay&ac=order_status";
        // These three fields are declared further down in the class. A static method can assign
        // them regardless of where they are declared.
        BASIC_URL_TX_PAY = "https://pay.game.example/?ct=pay&ac=notify";
        NOTIFI_URL_KKK = "https://pay.game.example/?ct=notify&channel=jc";
        BASIC_URL_TX_HUNHE_3K_PAY = "https://pay.game.example/?ct=notify&channel=qqjc&income_way=jc";
    }

    /**
     * Declared final, so unlike the address fields it cannot be changed at runtime.
     */
    public static final String SDK_VERSION = "1.2.0";
    public static final String HUAWEI_COMPANY_NAME = "";


    /**
     * The notify addresses from here on get their values at class load rather than from
     * changeFenriRioHostOnline. They stay non-final, so code can still reassign them.
     */
    public static String NOTIFI_URL_360 = "https://pay.game.example/?channel=360&ac=notify";
    public static String NOTIFI_URL_ANFAN = "https://pay.game.example/?channel=anfan&ac=notify";
    public static String NOTIFI_URL_UC = "https://pay.game.example/?channel=uc&ac=notify";
    public static String NOTIFI_URL_WANDOUJIA = "https://pay.game.example/?channel=wandou&ac=notify&api_type=uc";
    public static String NOTIFY_URL_LENOVO = "https://pay.game.example/lenovo_notify.php";
    public static String NOTIFY_URL_htc = "https://pay.game.example/?channel=jolo&ac=notify";
    public static String NOTIFY_URL_LEWAN = "https://pay.game.example/?channel=lewan&ac=notify";
    public static String NOTIFY_URL_MOMO = "https://pay.game.example/?channel=momo&ac=notify";
    public static String NOTIFY_URL_samsungyx = "https://pay.game.example/samsungyx_notify.php";
    public static String NOTIFY_URL_samsung = "https://pay.game.example/samsung_notify.php";
    public static String NOTIFY_URL_letv = "https://pay.game.example/letv_notify.php";


    //腾讯发起支付地址
    public static String BASIC_URL_TX_PAY;
    public static String NOTIFI_URL_KKK;
    //合测版支付回调地址
    public static String BASIC_URL_TX_HUNHE_3K_PAY;
    // 合测版支付回调地址
    public static String BASIC_URL_YYB_HUNHE_3K_PAY;
    //百度云游戏合测支付回调地址
    public static String NOTIFI_URL_BAIDU_3K_CPS;
}
