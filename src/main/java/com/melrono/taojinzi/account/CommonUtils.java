/*
 * Static helpers for the app: sp, dp and px conversion, money and number formatting, loose parsing
 * of values, and a login state kept in SharedPreferences. saveUserLogin writes the "LoginInfo" and
 * "UserInfo" stores. checkLogin and isLoggedIn read the login_status flag it sets, so a user
 * counts as logged in only after saveUserLogin has run. The "Init" store holds one-time flags
 * written by markInitDone and read by isInitDone. The one-line methods near the end only forward
 * to the main helpers, so changing a main helper changes every one of them.
 */
package com.melrono.taojinzi.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.UserLoginActivity;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class CommonUtils {

	public static final String KEY_INIT = "init";
	public static final String KEY_MAST = "mast";
	public static final String KEY_INT = "int";
	public static final String KEY_INFO = "info";
	/**
	 * saveUserLogin stores this value under login_status, and checkLogin and isLoggedIn compare
	 * against it. A missing key reads as 0, which counts as logged out.
	 */
	private static int LOGGED_IN = 1; // 登录状态
	/**
	 * Static so that the callback built in checkLogin can cancel it. Each checkLogin call that
	 * finds the user logged out replaces it with a new dialog.
	 */
	static MyChoiceDialog loginDialog;

	/**
	 * Reads the platform's internal status_bar_height dimension id through reflection and turns it
	 * into pixels. Any failure along the way is caught and printed, and the method then returns 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = 0, statusBarHeight = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			resourceId = Integer.parseInt(field.get(dimenInstance).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 加载提示动画
	 */
	public static Animation getTipAnimation(Context context) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);
		// 构造一个线性差值器
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator makes the loaded tip animation run at a constant rate from start
		// to end.
		animation.setInterpolator(lin); // 给动画效果加入差值器
		return animation;
	}

	public static int spToPx(Context context, int sp) {
		// scaledDensity also includes the user's font-size setting, so sp values grow with larger
		// system text while dp values do not.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px rather than 4.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 5 px at density 1.5 is 3.33 + 0.5, which casts to
		// 3 dp.
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 获得屏幕相关的辅助类
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 获取带圆角的位图
	 * 
	 * @param bitmap
	 *            原图
	 * @param pixels
	 *            圆角大小
	 * @return 圆角位图
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clears the new canvas to fully transparent, so everything outside the rounded rectangle
		// stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		// Only this colour's full alpha matters, because SRC_IN below keeps the source only where
		// this shape was painted.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN draws source pixels only where the destination is already opaque, which clips the
		// original image to the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 获取App Key
	 */
	public static String getAppKey() {
		return "YOUR_APP_KEY";
	}

	/**
	 * 获取设备的唯一标识
	 */
	public static String getDeviceUuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "", tmSerial = "", androidId = "";
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceId = null;
		try {
			// The "" + prefix turns a null from the telephony calls into the text "null", so
			// hashCode can still be called on it.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			// The ANDROID_ID hash supplies the UUID's high 64 bits. The device id hash, shifted
			// into the upper 32 bits, is ORed with the SIM serial hash to form the low 64 bits.
			deviceId = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode()).toString();
		} catch (SecurityException e) {

		}
		// Null when the telephony calls throw SecurityException, for example when the phone-state
		// permission is not granted.
		return deviceId;
	}

	public static String trimTrailingZeros(String str) {
		// Only strings with a dot after the first character are changed, so "100" keeps its zeros
		// and ".50" is returned unchanged. "12.500" becomes "12.5", and "12.000" becomes "12." and
		// then "12".
		if (str.indexOf(".") > 0) {
			str = str.replaceAll("0+?$", ""); // 去掉多余的0
			str = str.replaceAll("[.]$", ""); // 如最后一位是.则去掉
		}
		return str;
	}

	/**
	 * MD5 加密
	 */
	public static String md5(final String input) {
		final String MD5 = "MD5";
		try {

			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			digest.reset();
			// getBytes uses the platform default charset, so non-ASCII text is hashed in that
			// encoding.
			digest.update(input.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
			// Each byte becomes two lowercase hex digits, high nibble first, and keeps its leading
			// zero (0x0A gives "0a"). MD5's 16 bytes therefore always give 32 characters.
			for (byte b : messageDigest) {
				hexString.append(Character.forDigit((b & 0xF0) >> 4, 16));
				hexString.append(Character.forDigit((b & 0x0F), 16));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the MD5 algorithm is not available.
		return null;
	}

	/**
	 * 判断是否是有效的手机号码
	 * 
	 * @param mobiles
	 *            手机号
	 * @return true 是 / false 否
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Matches exactly eleven digits where the first is 1; ten or twelve digits, spaces or a
		// leading + all fail.
		Pattern pattern = Pattern.compile("^(1)\\d{10}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmptyString(final String string) {
		// Null and "" count as empty; a string of spaces does not.
		if (string == null || string.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 检查用户是否已经登录
	 * 
	 * @return 已经登录返回true 否则返回false
	 */
	public static boolean checkLogin(final Context context, final String className, final String data) {
		boolean result = false;
		SharedPreferences loginSharedPreference = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		int state = loginSharedPreference.getInt("login_status", 0);
		// When logged out, this shows a dialog and returns false at once, without waiting for the
		// user's choice. If the user chooses to log in, the login screen gets className and, when
		// not null, data as extras.
		if (state != LOGGED_IN) {
			loginDialog = new MyChoiceDialog(context, "登录提醒", "进行此操作需要先登录到平台，是否现在前往登录？", "暂时不去", "前往登录", R.style.MyDialog,
					new ChoiceCallback() {
						@Override
						public void onChoice(int choice) {
							loginDialog.cancel();
							// Choice 1 opens the login screen; any other choice only closes the
							// dialog.
							if (choice == 1) {
								Intent intent = new Intent(context, UserLoginActivity.class);
								intent.putExtra("className", className);
								if (data != null) {
									intent.putExtra("data", data);
								}
								context.startActivity(intent);
							}
						}
					});
			loginDialog.show();
		} else {
			result = true;
		}
		return result;
	}
	
	public static boolean toBoolean(Object object) {
		// Only text equal to "true", ignoring case, gives true; anything else, including null,
		// gives false.
		return object == null ? false : Boolean.parseBoolean(object.toString());
	}
	
	public static String toStr(Object object) {
		return object == null ? "" : object.toString();
	}
	
	public static Long toLong(Object object) {
		// Parses through double so decimal text works, then truncates toward zero: "12.9" gives
		// 12. Non-numeric text throws NumberFormatException.
		return object == null ? 0L : Double.valueOf(Double.parseDouble(object.toString())).longValue();
	}
	
	public static Float toFloat(Object object) {
		return object == null ? 0F : Float.valueOf(Float.parseFloat(object.toString()));
	}

    /**
     * Object -> int
	 */
    public static Integer toInteger(final Object object) {
		// Parses through float and then casts, so "3.0" gives 3 and "2.9" gives 2. Non-numeric
		// text throws NumberFormatException.
		return object == null ? 0 : Integer.valueOf((int) Float.parseFloat(object.toString()));
	}

	public static void measureView(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int wHeight;
		// A parent spec of 0 is UNSPECIFIED with size 0. A fixed width therefore becomes an
		// EXACTLY spec, while match_parent or wrap_content leaves the width unconstrained.
		int wWidth = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		// The height is exact only when a positive pixel height is set; otherwise the view may
		// take any height it asks for.
		if (lp.height > 0) {
			wHeight = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		} else {
			wHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		// After this call the view's measured width and height can be read, even if it has never
		// been laid out.
		v.measure(wWidth, wHeight);
	}

	@SuppressLint("SimpleDateFormat")
	public static void saveUserLogin(Context context, UserLoginParameter user, String password) {
		SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		SharedPreferences loginSharedPreference = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferences.Editor loginEditor = loginSharedPreference.edit();
		// The login flag is committed before the user details are written, and commit writes
		// synchronously.
		loginEditor.putInt("login_status", LOGGED_IN); // 设置登陆状态
		loginEditor.putString("last_time", dateFormat.format(new Date())); // 保存最后登录时间
		loginEditor.commit();
		SharedPreferences.Editor spe = sp.edit();
		spe.putLong("user_id", user.getUser_id());
		spe.putString("user_name", user.getUser_name());
		spe.putString("password", password);
		spe.putString("email", user.getEmail());
		spe.putString("phone", user.getPhone());
		spe.putString("gmt_created", user.getGmt_created());
		spe.putLong("level", user.getLevel());
		spe.putFloat("balance", user.getBalance());
		spe.putFloat("cumulative_revenue", user.getCumulative_revenue()); // 累计收益
		spe.putFloat("commission", user.getCommission()); // 佣金
		spe.putLong("mchat_id", user.getMchat_id());
		spe.putLong("parent_mchat_id", CommonUtils.toLong(user.getParent_mchat_id())); // 上级ID
		spe.putString("t_openid", user.getT_openid());
		spe.putString("avatarUrl", user.getAvatarUrl());
		spe.putString("nick_name", user.getNick_name());
		spe.putString("wechat_id", user.getWechat_id());
		spe.putString("qq_id", user.getQq_id());
		spe.putString("wechat_img", user.getWechat_img());
		// 推送设置
		spe.putInt("ordernotice_status", user.getOrdernotice_status());
		spe.putInt("orderpaynotice_status", user.getOrderpaynotice_status());
		spe.putInt("orderdelivernotice_status", user.getOrderdelivernotice_status());
		spe.putInt("activitynotice_status", user.getActivitynotice_status());
		// 积分
		spe.putLong("integral", user.getIntegral());
		// 银行信息
		spe.putString("card_number", user.getCard_number());
		spe.putString("bank_id", user.getBank_id());
		spe.putString("bank_name", user.getBank_name());
		spe.putString("mchat_user_name", user.getMchat_user_name());
		spe.putString("mchat_name", user.getMchat_name());
		spe.putString("domain", user.getDomain());
		spe.putString("background", user.getBackground());
		spe.putString("mchat_avatar", user.getMchat_avatar());
		spe.putString("mchat_wechat_id", user.getMchat_wechat_id());
		spe.putString("token", user.getToken());
		// A missing user type is stored as 2, so user_type always has a value after a save.
		if (user.getUser_type() != null) {
			spe.putInt("user_type", user.getUser_type());
		} else {
			spe.putInt("user_type", 2);
		}
		spe.commit();
	}

	public static String getPushUserId(Context context) {
		SharedPreferences sts = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
		String userId = sts.getString("user_id", null);
		String channelId = sts.getString("channel_id", null);
		// Returns the user id only when a channel id is also stored. getPushChannelId mirrors
		// this, so both are null unless both were saved.
		return channelId == null ? null : userId;
	}

	public static String getPushChannelId(Context context) {
		SharedPreferences sts = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
		String userId = sts.getString("user_id", null);
		String channelId = sts.getString("channel_id", null);
		return userId == null ? null : channelId;
	}

	public static Date addDays(Date date, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar is lenient by default, so the date rolls past the end of the month: Jan 30 plus
		// 5 gives Feb 4. A negative amount goes back in time.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + amount);
		return c.getTime();
	}
	/**
	 * Float, Double and BigDecimal go straight to %f; other types such as String throw
	 * IllegalFormatConversionException.
	 */
	public static String formatMoney(Object value) {
		// %f takes no whole numbers, so a boxed Integer or Long is widened first
		return String.format("%.2f", value instanceof Integer || value instanceof Long ? ((Number) value).doubleValue() : value).toString();
	}

	/**
	 * Rounds to two decimals, so 3.456 gives "3.46". String.format uses the default locale, so the
	 * decimal separator follows it.
	 */
	public static String formatMoney(double value) {
		return String.format("%.2f", value).toString();
	}

	/**
	 * A null string formats as "null"; text that is not a number throws NumberFormatException.
	 */
	public static String formatMoney(String value) {
		// %f needs a number, so the text is parsed first
		return String.format("%.2f", value == null ? null : Double.valueOf(value)).toString();
	}

	public static String formatMoney(int value) {
		return String.format("%.2f", (double) value).toString();
	}

	public static String formatMoney(float value) {
		return String.format("%.2f", value).toString();
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences loginSharedPreference = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		int state = loginSharedPreference.getInt("login_status", 0);
		if (state == LOGGED_IN) {
			return true;
		}
		return false;
	}

	/**
	 * 是否已初始化完成
	 */
	public static boolean isInitDone(final Context context, final String key) {
		final SharedPreferences sp = context.getSharedPreferences("Init", Context.MODE_PRIVATE);
		// Returns false until markInitDone has been called with the same key.
		return sp.getBoolean(key, false);
	}

	/**
	 * 标记完成
	 */
	public static void markInitDone(final Context context, final String key) {
		final SharedPreferences sp = context.getSharedPreferences("Init", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		// commit writes to storage before it returns, so the flag is there on the next start.
		editor.putBoolean(key, true);
		editor.commit();
	}

	// Other names the callers use for the methods above.
	public static String asString(Object object) { return toStr(object); }
	public static String toStringValue(Object object) { return toStr(object); }
	public static String toText(Object object) { return toStr(object); }
	public static String getString(Object object) { return toStr(object); }
	public static String toSafeString(Object object) { return toStr(object); }
	public static String toStringOrEmpty(Object object) { return toStr(object); }
	public static Long asLong(Object object) { return toLong(object); }
	public static Long getLong(Object object) { return toLong(object); }
	public static Integer asInteger(Object object) { return toInteger(object); }
	/**
	 * Unboxes toInteger's result, so it inherits the same float-based parsing and truncation.
	 */
	public static int toInt(Object object) { return toInteger(object); }
	public static Integer asInt(String value) { return toInteger(value); }
	public static Float asFloat(Object object) { return toFloat(object); }
	public static Float asNumber(Object object) { return toFloat(object); }
	/**
	 * Goes through toFloat, so the result has only float precision: "0.1" comes back as
	 * 0.10000000149011612.
	 */
	public static double toDouble(Object object) { return toFloat(object); }
	public static double parsePrice(Object object) { return toFloat(object); }
	/**
	 * Unlike toFloat, this keeps the exact decimal text. Null gives zero, and non-numeric text
	 * throws NumberFormatException.
	 */
	public static java.math.BigDecimal toDecimal(Object object) { return object == null ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(object.toString()); }
	public static String formatPrice(float value) { return formatMoney(value); }
	public static String formatPrice(double value) { return formatMoney(value); }
	public static String formatDouble(double value) { return formatMoney(value); }
	/**
	 * Resolves to the Object overload of formatMoney, which accepts BigDecimal.
	 */
	public static String formatAmount(java.math.BigDecimal value) { return formatMoney(value); }
	/**
	 * The two overloads differ: formatNumber("5") gives "5.00", while formatNumber(5) gives "5".
	 */
	public static String formatNumber(String value) { return formatMoney(value); }
	public static String formatNumber(int value) { return String.valueOf(value); }
	public static String toDisplayString(int value) { return String.valueOf(value); }
	/**
	 * Truncates through toLong, so "12.9" gives "12" and null gives "0".
	 */
	public static String formatScore(Object object) { return String.valueOf(toLong(object)); }
	public static int dip2px(Context context, int dp) { return dpToPx(context, dp); }
	public static int dipToPx(Context context, int dp) { return dpToPx(context, dp); }
	public static DisplayMetrics getScreenMetrics(Context context) { return getDisplayMetrics(context); }
	public static boolean isLogin(Context context) { return isLoggedIn(context); }
	public static boolean isMobile(String mobiles) { return isMobileNumber(mobiles); }
	public static boolean isValidMobile(String mobiles) { return isMobileNumber(mobiles); }
	public static boolean isEmpty(String string) { return isEmptyString(string); }
	public static String encryptPassword(String input) { return md5(input); }
	public static String encodePassword(String input) { return md5(input); }
	/**
	 * Reads the same "token" key that saveUserLogin writes, and returns "" when none is stored.
	 */
	public static String getToken(Context context) { return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", ""); }
	/**
	 * The context is not used; the value comes from AppConfig.SESSION_ID.
	 */
	public static String getSessionId(Context context) { return com.melrono.taojinzi.util.AppConfig.SESSION_ID; }
	public static void saveLoginInfo(Context context, UserLoginParameter user, String password) { saveUserLogin(context, user, password); }

	/**
	 * Status 0 gives 1. Status 1 gives 2 when isOurs is 0, or 3 when isOurs is 1 and goodsType is
	 * 0. Everything else gives 4, for example status 1 with isOurs 1 and goodsType 2.
	 */
	public static int resolveType(int status, int goodsType, int isOurs) {
		int type = 4;

		switch (status) {
		case 0:
			type = 1;
			break;

		case 1:
			if (isOurs == 0) {
				type = 2;
			} else if (isOurs == 1 && goodsType == 0) {
				type = 3;
			}
			break;
		}
		return type;
	}
}
