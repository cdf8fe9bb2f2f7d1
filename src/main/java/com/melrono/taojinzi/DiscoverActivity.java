/*
 * Presents a share screen that spreads the same title, summary and download link to WeChat, Weibo,
 * QQ or Qzone. onCreate hides the back area and sets the page title. click dispatches on the
 * tapped view's id. The two WeChat targets go through WxShareHelper and differ only in the final 0
 * or 1 argument. Weibo creates and registers weiboApi, then builds a text-plus-image message in
 * shareToWeibo. QQ and Qzone each fill a Bundle for a fresh Tencent instance, with qqListener
 * receiving the result.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.util.AppConstants;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class DiscoverActivity extends BaseActivity {

	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;

	@ViewInject(id = R.id.pre, click = "")
	private LinearLayout backArea;
	
	private IWeiboShareAPI weiboApi;
 
	private long lastTime = 0;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discover_activity);

		this.backArea.setVisibility(View.GONE);
		this.titleText.setText("分享");
		
		
	}

	/**
	 * The launcher-icon thumbnail is decoded on every click, before the id is checked, though only
	 * the WeChat and Weibo branches use it. An id matching no branch does nothing beyond that
	 * decode.
	 */
	public void click(android.view.View v) {

		// 分享到微信
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		if (v.getId() == R.id.wechatmoments) {
			WxShareHelper.shareWebpageWithThumb(this,"淘金子商城，让美丽更具品质！","轻松赚钱，潇洒生活。就来淘金子商城！",
					AppConstants.DOWNLOAD_URL,	thumb, 0);

		} else if (v.getId() == R.id.wechat) {
			WxShareHelper.shareWebpageWithThumb(this,"淘金子商城，让美丽更具品质！","轻松赚钱，潇洒生活。就来淘金子商城！",
					AppConstants.DOWNLOAD_URL,	thumb, 1);
		}

		// 分享到新浪
		else if (v.getId() == R.id.sinaweibo) {  
			// The Weibo API object is created and registered on each tap before the message is
			// sent. shareToWeibo relies on weiboApi having been assigned here.
			weiboApi = WeiboShareSDK.createWeiboAPI(DiscoverActivity.this, "YOUR_SINA_APP_KEY");
			weiboApi.registerApp();
			shareToWeibo(thumb, "淘金子商城，让美丽更具品质！",
					"轻松赚钱，潇洒生活。就来淘金子商城！", AppConstants.DOWNLOAD_URL);
		}

		// 分享到QQ
		else if (v.getId() == R.id.qq) {
			final Bundle params = new Bundle();
			// A new Tencent instance is created per tap from the shared third-party app id.
			Tencent mTencent = Tencent.createInstance(AppConstants.THIRD_PARTY_APP_ID, this);

			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString("title", "淘金子商城，让美丽更具品质！");
			params.putString("summary", "轻松赚钱，潇洒生活。就来淘金子商城！");
			params.putString("targetUrl", AppConstants.DOWNLOAD_URL);
			// A plain QQ share takes a single image URL string under "imageUrl".
			params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/MPuapQib0gGqhqdciazhPiboREfSn3d2d1o87X2p22Sshlq8BraXBrjD3h6xA7icYUfeicy8MAZa3X7A5UaJs1iboqSA/0.png");
			params.putString("appName", getResources().getString(R.string.app_name));

			mTencent.shareToQQ(this, params, qqListener);
		}

		// 分享到空间
		else if (v.getId() == R.id.qzone) {
			final Bundle params = new Bundle();
			Tencent mTencent = Tencent.createInstance(AppConstants.THIRD_PARTY_APP_ID, this);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add("https://mmbiz.qlogo.cn/mmbiz/MPuapQib0gGqhqdciazhPiboREfSn3d2d1o87X2p22Sshlq8BraXBrjD3h6xA7icYUfeicy8MAZa3X7A5UaJs1iboqSA/0.png");

			// The image-text Qzone type takes its images as a string list under the same
			// "imageUrl" key, unlike the single string used for QQ.
			params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
			params.putString("title", "淘金子商城，让美丽更具品质！");
			params.putString("summary", "轻松赚钱，潇洒生活。就来淘金子商城！");
			params.putString("targetUrl", AppConstants.DOWNLOAD_URL);
			params.putStringArrayList("imageUrl", imageUrls);

			mTencent.shareToQzone(this, params, qqListener);
		}
	}
	
	/**
	 * Shared by the QQ and Qzone branches. Being a field initializer, it exists before any click
	 * can use it.
	 */
	IUiListener qqListener = new ShareResultListener(this);
	
 
 
	/**
	 * 分享图文到微博
	 */
	private void shareToWeibo(Bitmap bitmap, String title, String summary, String actionUrl) {
		// The text object carries the summary and link on separate lines, and the image object
		// carries the passed bitmap. The transaction id is the current time in milliseconds.
		// weiboApi must already be set, which the Weibo branch of click does first.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = summary + "\n" + actionUrl;
		textObject.title = title;
		textObject.actionUrl = actionUrl;
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		imageObject.actionUrl = actionUrl;
		weiboMessage.imageObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		weiboApi.sendRequest(request);
	}

}
