/*
 * Gathers the app's fixed settings and its process-wide shared state in public static fields:
 * preference file names, server and payment addresses, server action names, date formatters,
 * payment type identifiers, and shared lists and maps. Nothing here is computed. The region lists,
 * the error text map, the screen-class map and the cart list are created once when the class loads
 * and are then shared by every caller. Fields that are not final can be reassigned from anywhere,
 * so their values depend on which code ran last.
 */
package com.melrono.taojinzi.util;

import android.annotation.SuppressLint;

import com.melrono.taojinzi.entity.GoodsCartEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * setup application parameters
 * 
 */
@SuppressLint("SimpleDateFormat")
public class AppConstants {
	/**
	 * 应用版本
	 */
	public final static String APP_VERSION = "1.2.1";
	/**
	 * 是否开启日志
	 */
	public static final boolean DEBUG_ENABLED = true;
	
	/**
	 * Names of SharedPreferences files; CommonUtil opens UserInfo and LoginInfo with these and
	 * clears both when the server reports code 10 or 11.
	 */
	public static final String PREF_USER_INFO = "UserInfo";
	public static final String PREF_LOGIN_INFO = "LoginInfo";
	public static final String PREF_INIT = "Init";
	public static final String PREF_PUSH = "Push";
	
	public static final String TAG_PAY_ORDER = "PayOrderActivity";
	
	/**
	 * Plain int values, so a status from elsewhere matches only if it uses the same 0, 1 and 2.
	 */
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_PAID = 1;
	public static final int STATUS_CLOSED = 2;
	
	public static final String APP_ID = "YOUR_APP_ID";
	
	
	public static String PENDING_ORDER_ID = "";
	
	/**
	 * Mutable statics shared across screens; CommonUtil.handleApiError writes CURRENT_MCHAT_ID
	 * from the saved mchat_id just before it wipes the stored user info, so the value outlives the
	 * logout.
	 */
	public static String CURRENT_MCHAT_ID = "";
	
	public static boolean HAS_NEW_MESSAGE = false;
	
	
	/**
	 * Each constant equals its own suffix, 1 to 5, so callers can compare them with plain ints.
	 */
	public static final int ENTRY_TYPE_1 = 1;
	public static final int ENTRY_TYPE_2 = 2;
	public static final int ENTRY_TYPE_3 = 3;
	public static final int ENTRY_TYPE_4 = 4;
	public static final int ENTRY_TYPE_5 = 5;
	
	/**
	 * 缓存更新的时间
	 */
	public final static Long CACHE_EXPIRE_SECONDS = 3600l;
	
	
	// 服务器访问地址      
  	public static String SERVICE_URL = "https://was.platform.example/wsservice";
	
  	/**
  	 * The value includes its own double quotes because AppConfig.buildAlipayOrderInfo appends it
  	 * after notify_url= without adding any, unlike the other fields it quotes.
  	 */
  	public static String ALIPAY_NOTIFY_URL = "\"http://pay.shop.example/index.php/alipayNotifyAction/appalipay\"";
	
  	public static String WXPAY_NOTIFY_URL = "http://mall.shop.example/index.php/wxpayAction/notify";

  	public static String WXPAY_UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	
	/**
	 * Under the URL standard a # starts a fragment, so the #mchat_id# and #goods_id# markers must
	 * be replaced with real values before this address can reach the intended host and query.
	 */
	public static String SHOP_GOODS_URL = "http://#mchat_id#.mall.shop.example/index.php/goodsAction/index?g=#goods_id#";
	
	public static String SHOP_APPLY_URL = "http://#mchat_id#.mall.shop.example/index.php/applyShopAction/index";
  	
  	public static String IMAGE_UPLOAD_URL = "http://newimg.platform.example/uploadimg.php?wq_key=YOUR_UPLOAD_KEY";
  	
  	public static String GOODS_DETAIL_APP_URL = "http://#mchat_id#.newmall.platform.example/index.php/goodsAction/appdetail?g=#goods_id#&type=0";
  	
  	public static String LOGISTICS_URL = "http://1.testmall.shop.example/csnAction/order_logistics_select";
    
  	public static String DOWNLOAD_URL = "http://tzs.store.example/downloadAction";
  	
  	public static String ABOUT_URL = "http://tzs.store.example/aboutAction";
  	
  	/**
  	 * Action names are plain strings and are not final, so any code can reassign one and every
  	 * later reader sees the new value.
  	 */
  	public static String API_BUYER_LOGIN = "buyeruserlogin";
  	
	public static String API_VALIDATE_USER_EXISTS = "validateuserisexist";
	
	public static String API_UPDATE_USER_INFO = "updateuserinfo";
	
	public static String API_UPDATE_MOBILE_GET_CODE = "updateusermobilegetcode";
	
	public static String API_GET_USER_CHECK_CODE = "getusercheckcode";
	
	public static String API_VERIFY_USER_CODE = "verifyusercode";
	
	public static String API_REGISTER_USER = "regeisteruser";
	
	/**
	 * Same string as API_UPDATE_MOBILE_GET_CODE, so both constants name one action.
	 */
	public static String API_UPDATE_MOBILE_CODE_REQUEST = "updateusermobilegetcode";
	
	public static String API_UPDATE_MOBILE = "updateusermobile";
	
	public static String API_PWD_RECOVERY = "userpwdRecovery";
	
	public static String API_UPDATE_REFEREE = "updateuserreferee";
	
	public static String API_QUERY_HOT_LIST = "queryhotlist";
	
	public static String API_QUERY_GOODS_DETAIL = "querygoodsdetail";
	
	public static String API_QUERY_PROVINCE_LIST = "queryprovincelist";
	
	public static String API_QUERY_CITY_LIST = "querycitylist";
	
	public static String API_QUERY_AREA_LIST = "queryarealist";
	
	public static String API_PAYMENT = "payment";
	
	public static String API_BALANCE_PAY_ORDER = "balancebuyerpayorder";
	
	public static String API_QUERY_REFEREE = "queryuserreferee";
	
	public static String API_CREATE_ORDER = "createbuyerorder";
	
	public static String API_QUERY_INTEGRAL_MALL_LIST = "queryintegralmalllistview";
	
	public static String API_QUERY_INTEGRAL_GOODS_LIST = "queryintegralgoodslist";
	
	public static String API_QUERY_BUYER_INTEGRAL_LIST = "querybuyerintegrallist";  
	
	public static String API_QUERY_BUYER_INTEGRAL = "querybuyerintegral";         
	
	public static String API_QUERY_ORDER_LIST = "querybuyerorderlist";
	
	public static String API_QUERY_BALANCE = "queryuserbalance";
	
	public static String API_QUERY_BANK_TYPE_LIST = "querybanktypelist";
	
	public static String API_CREATE_BANK = "createuserbank";
	
	public static String API_QUERY_BANK_INFO = "queryuserbankinfo";
	
	public static String API_QUERY_BANK_ACCOUNT_DAY = "querybankaccountday";
	
	public static String API_WITHDRAW_CASH = "withdrawscashservice";
	
	public static String API_QUERY_BANK_IS_BIND = "queryuserbankisbind";
	
	public static String API_UPDATE_BANK = "updateuserbank";
	
	public static String API_VALIDATE_INV_CODE = "validateinvcode";
	
	public static String API_QUERY_MASTER_LEAGUE = "querybuyermasterleague";
	
	public static String API_QUERY_ORDER_DETAIL = "querybuyerorderdetail";
	
	public static String API_QUERY_INTEGRAL_GOODS_DETAIL = "queryintegralgoodsdetail";
	
	public static String API_QUERY_INCOME_EXPENSES = "queryuserincomeexpenses";
	
	public static String API_QUERY_MONTH_TOTAL = "queryusermonthtotal";
	
	public static String API_QUERY_MESSAGE_LIST = "querymessagecenterbuyerlist";
	
	public static String API_DELETE_MESSAGE = "deletemessage";
	
	public static String API_QUERY_MESSAGE_DETAIL = "querymessagedetail";
	
	public static String API_QUERY_INTEGRAL_TASK_LIST = "queryintegraltasklist";
	
	public static String API_TASK_SUCCESS_NOTICE = "tasksuccessnotice";
	
	public static String API_QUERY_SHOP_INFO = "querymyshopinfo";
	
	public static String API_CREATE_INTEGRAL_ORDER = "createintegralmallorder";
	
	public static String API_QUERY_RANDOM_SHOP_ID = "queryrandshopid";
	
	public static String API_QUERY_UNREAD_MESSAGE = "querymessageunread";
	
	public static String API_QUERY_APP_VERSION = "queryappversion";
	
	public static String API_VALIDATE_ORDER_STOCK = "validatebuyerorderstock";
	
	public static String API_QUERY_CASH_TAX = "querycashtax";
	
	public static String API_CANCEL_ORDER = "cancelBuyerOrderAction";
	
	public static String API_ORDER_REFUND = "buyerorderrefund";
	
	public static String API_CONFIRM_RECEIPT = "orderconfirmreceipt";
	
	public static String API_BUYER_REMIND = "BuyerRemindSystemAction";
	
	public static String API_NEW_BUYER_LOGIN = "newbuyeruserlogin";
	
	public static String API_BUYER_MALL_VIEW = "buyerMallView";
	
	public static String API_SPECIAL_GOODS_IMG = "querySpecialGoodsImgAction";
	
	public static String API_RECOMMEND_GOODS_DETAIL = "queryRecommendGoodsDetail";
	
	public static String API_SPECIAL_GOODS_DETAIL = "querySpecialGoodsDetail";
	
	public static String API_RECOMMEND_GOODS_LIST = "queryRecommendGoodsList";
	
	public static String API_ADD_OR_UPDATE_CART = "addorupdatebuyercart";
	
	public static String API_GET_DEVICE_TOKEN = "getdevicetoken";
	
	public static String API_QUERY_CART = "querybuyerusercart";
	
	public static String API_QUERY_CART_TYPE_NUMBER = "querybuyerusercarttypenumber";
	
	public static String API_UPDATE_CART_NUMBERS = "updateGoodsNumberBatchAction";
	
	public static String API_SELECT_CART = "selectbuyercart";
	
	public static String API_QUERY_SPECIAL_GOOD_LIST = "querySpecialGoodList";
	
	public static String API_REMOVE_CART = "removebuyercart";
	
	public static String API_CREATE_ORDER_FROM_CART = "createbuyeruserorderbycart";
	
	public static String API_VALIDATE_CART_STOCK = "validatebuyerusercartstock";
	
	
	public static String API_QUERY_BUYER_ORDER_LIST = "queryBuyerOrderList";
	
	public static String API_QUERY_CHECK_IN = "queryBuyerCheckIn";
	public static String API_ADD_CHECK_INTEGRAL = "addCheckIntegralaction";
	
	public static String API_QUERY_CATEGORY = "queryCategoryAction";
	
	public static String API_QUERY_BRAND = "queryBrandAction";
	
	public static String API_QUERY_CATEGORY_BRAND_GOODS = "queryCategoryAndBrandGoodsAction";
	
	public static String API_QUERY_INTEGRAL_GOODS_LIST_ACTION = "queryIntegralGoodsListAction";              // 查询积分商品列表
	
	public static String API_QUERY_INTEGRAL_GOODS_DETAIL_ACTION = "queryIntegralGoodsDetailAction";              // 查询积分商品详情
	
	public static String API_QUERY_ADDRESS_LIST = "querybuyeruseraddresslist";              // 查询地址列表
	
	public static String API_REMOVE_ADDRESS = "removebuyeraddress";                         
	
	public static String API_SET_DEFAULT_ADDRESS = "setuseraddressdefault";
	
	public static String API_ADD_ADDRESS = "addbuyeraddress";
	
	public static String API_UPDATE_ADDRESS = "updatebuyeraddressaction";
	
	public static String API_QUERY_DEFAULT_ADDRESS = "queryUserDefaultAddressAction";
	
	public static String API_CONFIRM_RECEIPT_ACTION = "orderConfirmReceiptAction";
	
	public static String API_QUERY_BUYER_INTEGRAL_ACTION = "queryBuyerIntegralAction";
	
	public static String API_CREATE_INTEGRAL_ORDER_ACTION = "createIntegralMallOrderAction";
	
	public static String API_GET_MOBILE_CHECK_CODE = "getusermobilecheckcode";
	
	public static String API_VERIFY_BUYER_CODE = "verifybuyerusercode";
	
	public static String API_NEW_REGISTER_BUYER = "newregeisterbuyeruser";
	
	public static String API_WECHAT_REGISTER_BUYER = "weChatRegeisterBuyerUserAction";
	
	public static String API_CHECK_WECHAT_OPEN_ID = "checkUserWeChatOpenIdAction";
	
	public static String API_BUYER_PWD_RECOVERY = "buyeruserpwdrecovery";
	
	public static String API_GET_PAY_KEY = "getPayKey";
	
	/**
	 * SimpleDateFormat keeps parsing state inside the instance, so these shared formatters must be
	 * used from one thread at a time. They take the device default locale, which the class-level
	 * lint suppression allows.
	 */
	public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	public static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
	
	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Global flag that any screen may set or read; nothing in this class resets it.
	 */
	public static boolean IS_REFRESHING = false;
	
	/**
	 * String codes, so they must be compared with equals rather than ==.
	 */
	public static String DEFAULT_STATUS_CODE = "0";
	
	public static String STATUS_FAIL = "fail";
	
	public static String PENDING_TOKEN = "";
	
	public static String THIRD_PARTY_APP_ID = "YOUR_THIRD_PARTY_APP_ID";
	
	/**
	 * Six distinct payment type identifiers; a check against one of them matches only that exact
	 * lowercase value.
	 */
	public static String PAY_TYPE_BFB = "bfb";
	public static String PAY_TYPE_ALIPAY = "alipay";
	public static String PAY_TYPE_BALANCE = "yuepay";
	public static String PAY_TYPE_INTEGRAL = "integral";
	public static String PAY_TYPE_WXPAY = "wxpay";
	public static String PAY_TYPE_BANK = "bank";
	
	
	/**
	 * Created empty when the class loads. Because they are static, the lists last as long as the
	 * process and are shared by every screen, so a caller that clears one clears it for all.
	 */
	public static List<Map<String, String>> PROVINCE_LIST = new ArrayList<Map<String, String>>();;
	
	public static List<Map<String, String>> CITY_LIST = new ArrayList<Map<String, String>>();
	
	public static List<Map<String, String>> AREA_LIST = new ArrayList<Map<String, String>>();
	
	/**
	 * Looks up display text by server error key, such as stocknotenough; a key that
	 * ErrorMessageMap lacks gives null.
	 */
	public static Map<String, String> ERROR_MESSAGES = new ErrorMessageMap();
	
	/**
	 * Looks up a screen class by its simple name, so CartActivity gives CartActivity.class and an
	 * unknown name gives null.
	 */
	public static Map<String, Class<?>> ACTIVITY_CLASSES = new ActivityRegistry();
	
	/**
	 * One cart list for the whole process, created empty at load; additions from any screen are
	 * visible to all the others.
	 */
	public static List<GoodsCartEntity> CART_GOODS_LIST = new ArrayList<GoodsCartEntity>();
	
}
