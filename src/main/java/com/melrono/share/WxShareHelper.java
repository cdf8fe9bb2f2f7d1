/*
 * Builds WeChat SDK requests and hands them to the WeChat app: either a web-page share with an
 * optional thumbnail, or a login authorization request. Each public call gets a freshly created
 * and registered API handle from getApi, fills a request object and sends it, so no state is kept
 * between calls. shareWebpage is shareWebpageWithThumb with a null thumbnail.
 */
package com.melrono.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrono.taojinzi.util.AppConstants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat and asks WeChat for a login. scene 0 is Moments (timeline), 1 a
 * friend (session).
 */
public class WxShareHelper {
	/**
	 * Both sides of the thumbnail are forced to 100 pixels, so a non-square bitmap is stretched to
	 * a square; for example, 400x200 becomes 100x100.
	 */
	private static final int THUMB_SIZE = 100;

	/**
	 * A new handle is created on every call, and the app ID is registered on it before any request
	 * is sent through it.
	 */
	private static IWXAPI getApi(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.APP_ID, true);
		api.registerApp(AppConstants.APP_ID);
		return api;
	}

	public static void shareWebpageWithThumb(Context context, String title, String desc, String url, Bitmap thumb,
			int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// With a null thumbnail the message carries only the URL, title and description.
		if (thumb != null) {
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond suffix gives each share its own transaction tag, such as "webpage"
		// followed by the current time.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only 0 selects Moments; 1 and every other value, including 2 or -1, send to a friend
		// chat.
		req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		getApi(context).sendReq(req);
	}

	public static void shareWebpage(Context context, String title, String desc, String url, int scene) {
		shareWebpageWithThumb(context, title, desc, url, null, scene);
	}

	public static void sendAuthRequest(Context context, String scope, String state) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		req.state = state;
		getApi(context).sendReq(req);
	}
}
