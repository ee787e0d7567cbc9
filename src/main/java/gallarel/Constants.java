package gallarel;

/**
 * 常量.
 * 
 * APP_ID 替换为你的应用从官方网站申请到的合法appID
 * API_KEY API密钥，在商户平台设置
 * MCH_ID 商户号
 *
 */
public class Constants {

    // APP_ID
    public static final String APP_ID = "YOUR_WX_APP_ID";

    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";

    // API密钥，在商户平台设置
    public static final String API_KEY = "YOUR_API_KEY";
    
    // 支付回调广播
    public static final String PAY_INTENT = "com.alleto.haoyue.wxpay.result";
    
}
