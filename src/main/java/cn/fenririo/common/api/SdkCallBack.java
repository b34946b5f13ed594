/*
 * Receives the outcome of each SDK step: initialisation, login, account switch, real-name check,
 * payment and exit. Each outcome arrives with a result code.
 */
package cn.fenririo.common.api;

//初始化回调
//登录回调
//支付回调
//实名认证回调
//切换账号

public interface SdkCallBack {
    /***
     * sdk初始化是否成功
     */
    public void onInitFinish(String msg, int code);

    /***
     * sdk登录是否成功
     */
    public void onLoginFinish(String msg, int code);

    /***
     * 游戏切换账号是否成功
     */
    public void onReloginFinish(String msg, int code);


    /**
     * Only a code is reported here, with no message text.
     */
    public void onRealNameFinish(int code);

    /***
     * 支付是否成功
     */
    public void onChargeFinish(String msg, int code);

    /***
     * sdk退出游戏
     */
    public void onExitFinish(String msg,int code);
}
