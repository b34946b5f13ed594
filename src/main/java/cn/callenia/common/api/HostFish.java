/*
 * Keeps the SDK's server addresses in public static fields and switches them between three host
 * sets: online, test and demo. Each change method overwrites the same sixteen fields, which cover
 * the pay, user, role, log, init and notice endpoints plus the payment callbacks, so the method
 * that ran last decides every one of those hosts. The address fields start as null, so one change
 * method has to run before any request reads them. Code that copies an address into its own
 * variable keeps the old host after a later switch.
 */
package cn.callenia.common.api;

/**
 * Http请求接口地址
 */
public class HostFish {
	/**
	 * Compile-time constant: Java inlines static final String values into the classes that read
	 * them, so those classes only see a new version after they are recompiled too.
	 */
	public static final String SDK_VERSION = "1.5.0";
	public static final String HUAWEI_COMPANY_NAME = "";
    /**
     * Order creation address. Like the other non-final fields here, it is replaced whole on every
     * environment switch; for example, calling the test switch and then the online switch leaves
     * the online make_order address.
     */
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
	
    /**
     * Phone-binding check, phone binding and order-status addresses, set by all three environment
     * methods together with the basic addresses above.
     */
    public static String NOTIFI_URL_CHECK_BIND_PHONE;
    public static String NOTIFI_URL_BIND_PHONE;
    public static String NOTIFI_URL_ORDER_STATUS;
    
	/**
	 * Points every switchable address at the online hosts. Calling it again just rewrites the same
	 * values.
	 */
	public static void changeFishHostOnline() {
		BASIC_URL_ORDER = "https://pay.online.example/?ct=pay&ac=make_order";
		BASIC_URL_ORDER_INCOME_WAY = "https://pay.online.example/?ct=pay&ac=income_way";
		BASIC_URL_USER_LOGIN = "https://user.online.example/?ct=user&ac=login";
		BASIC_URL_ROLD_ADD = "https://role.online.example/?ct=role&ac=add";
		BASIC_URL_ROLD_LOGIN = "https://role.online.example/?ct=role&ac=login";
		BASIC_URL_ROLD_LEVEL = "https://role.online.example/?ct=role&ac=level";
		BASIC_URL_ERRORAPI = "https://log.online.example/?ct=monitor&ac=error";
		BASIC_URL_REFRESH_TOKEN = "https://sdk.online.example/?ct=init&ac=refresh_token";
		BASIC_URL_INIT_SDK="https://sdk.online.example/?ct=init";
		// The notice address is a static JSON file, not a ct/ac query like the endpoints around
		// it.
		BASIC_URL_DOWNTIME = "http://file.online.example/sdk/notice.json";
        NOTIFI_URL_CHECK_BIND_PHONE = "https://user.online.example/?ct=user&ac=check_bind_phone";
        NOTIFI_URL_BIND_PHONE = "https://user.online.example/?ct=user&ac=bind_phone";
        NOTIFI_URL_ORDER_STATUS = "https://pay.online.example/?ct=pay&ac=order_status";
        //支付回调
		BASIC_URL_TX_PAY = "https://pay.online.example/?ct=pay&ac=notify";
		NOTIFI_URL_KKK = "https://pay.online.example/?ct=notify&channel=fish";
		BASIC_URL_TX_HUNHE_3K_PAY = "https://pay.online.example/?ct=notify&channel=qqfish&income_way=fish";
	}
	
	/**
	 * Sets the same fields as the online switch, pointed at test hosts over plain http. Fields it
	 * does not touch keep their previous values.
	 */
	public static void changeFishHostTest() {
        BASIC_URL_ORDER = "http://pay.test.example/?ct=pay&ac=make_order";
        BASIC_URL_ORDER_INCOME_WAY = "http://pay.test.example/?ct=pay&ac=income_way";
        BASIC_URL_USER_LOGIN = "http://user.test.example/?ct=user&ac=login";
        BASIC_URL_ROLD_ADD = "http://role.test.example/?ct=role&ac=add";
        BASIC_URL_ROLD_LOGIN = "http://role.test.example/?ct=role&ac=login";
        BASIC_URL_ROLD_LEVEL = "http://role.test.example/?ct=role&ac=level";
        BASIC_URL_ERRORAPI = "http://log.test.example/?ct=monitor&ac=error";
        BASIC_URL_REFRESH_TOKEN = "http://sdk.test.example/?ct=init&ac=refresh_token";
        BASIC_URL_INIT_SDK="http://sdk.test.example/?ct=init";
        BASIC_URL_DOWNTIME = "http://file.test.example/sdk/notice.json";
        NOTIFI_URL_CHECK_BIND_PHONE = "http://user.test.example/?ct=user&ac=check_bind_phone";
        NOTIFI_URL_BIND_PHONE = "http://user.test.example/?ct=user&ac=bind_phone";
        NOTIFI_URL_ORDER_STATUS = "http://pay.test.example/?ct=pay&ac=order_status";
        //支付回调
        BASIC_URL_TX_PAY = "http://pay.test.example/?ct=pay&ac=notify";
        NOTIFI_URL_KKK = "http://pay.test.example/?ct=notify&channel=fish";
        BASIC_URL_TX_HUNHE_3K_PAY = "http://pay.test.example/?ct=notify&channel=qqfish&income_way=fish";
	}

	/**
	 * Demo host set, matching the online paths and schemes field for field.
	 */
	public static void changeFishHostDemo() {
	    BASIC_URL_ORDER = "https://pay.demo.example/?ct=pay&ac=make_order";
        BASIC_URL_ORDER_INCOME_WAY = "https://pay.demo.example/?ct=pay&ac=income_way";
        BASIC_URL_USER_LOGIN = "https://user.demo.example/?ct=user&ac=login";
        BASIC_URL_ROLD_ADD = "https://role.demo.example/?ct=role&ac=add";
        BASIC_URL_ROLD_LOGIN = "https://role.demo.example/?ct=role&ac=login";
        BASIC_URL_ROLD_LEVEL = "https://role.demo.example/?ct=role&ac=level";
        BASIC_URL_ERRORAPI = "https://log.demo.example/?ct=monitor&ac=error";
        BASIC_URL_REFRESH_TOKEN = "https://sdk.demo.example/?ct=init&ac=refresh_token";
        BASIC_URL_INIT_SDK="https://sdk.demo.example/?ct=init";
        BASIC_URL_DOWNTIME = "http://file.demo.example/sdk/notice.json";
        NOTIFI_URL_CHECK_BIND_PHONE = "https://user.demo.example/?ct=user&ac=check_bind_phone";
        NOTIFI_URL_BIND_PHONE = "https://user.demo.example/?ct=user&ac=bind_phone";
        NOTIFI_URL_ORDER_STATUS = "https://pay.demo.example/?ct=pay&ac=order_status";
        
        //支付回调
        BASIC_URL_TX_PAY = "https://pay.demo.example/?ct=pay&ac=notify";
        NOTIFI_URL_KKK = "https://pay.demo.example/?ct=notify&channel=fish";
        BASIC_URL_TX_HUNHE_3K_PAY = "https://pay.demo.example/?ct=notify&channel=qqfish&income_way=fish";
	}
	
	
	public static String NOTIFY_URL_samsung;
	public static String NOTIFY_URL_MOMO;
	public static String NOTIFY_URL_samsungyx;
	public static String NOTIFY_URL_htc;
	public static String NOTIFY_URL_letv;
	public static String NOTIFY_URL_LEWAN;
	public static String NOTIFY_URL_LENOVO;
	
	/**
	 * BASIC_URL_TX_HUNHE_3K_PAY and BASIC_URL_TX_PAY are written by every change method above;
	 * BASIC_URL_YYB_HUNHE_3K_PAY is not.
	 */
	public static String BASIC_URL_TX_HUNHE_3K_PAY;
	public static String BASIC_URL_TX_PAY;
	public static String BASIC_URL_YYB_HUNHE_3K_PAY;
	
	public static String NOTIFI_URL_ANFAN;
	public static String NOTIFI_URL_360;
	public static String NOTIFI_URL_BAIDU_3K_CPS;
	public static String NOTIFI_URL_UC;
	/**
	 * Among the NOTIFI_URL fields in this group, only this one is assigned by the change methods.
	 */
	public static String NOTIFI_URL_KKK;
	public static String NOTIFI_URL_WANDOUJIA;
}
