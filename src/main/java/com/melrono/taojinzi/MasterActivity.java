/*
 * Shows the user's master stats: avatar, invite code, total points and yesterday's points, plus a
 * panel to copy or share the invite code. onCreate displays the avatar URL saved in the UserInfo
 * preferences and starts the league query. showMasterInfo then fills the text views from the
 * response's parameter map. The refresh icon repeats the same query, and both the copy and the
 * share buttons read the invite code from its text view.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryMasterLeagueRequest;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class MasterActivity extends BaseActivity {
    //加载
    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;
    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;
    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;
    @ViewInject(id = R.id.refresh, click = "")
    private LinearLayout refreshLayout;
    LoadingIndicator loadingHelper;

    private FinalBitmap bitmapLoader;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    @ViewInject(click = "", id = R.id.share_button)
    private RelativeLayout shareButton;
    @ViewInject(click = "", id = R.id.share_background)
    private RelativeLayout shareBackground;
    @ViewInject(click = "", id = R.id.user_icon)
    private ImageView userIcon;
    @ViewInject(click = "", id = R.id.total_score)
    private TextView totalScore;
    @ViewInject(click = "", id = R.id.yesterday_score)
    private TextView yesterdayScore;
    @ViewInject(click = "", id = R.id.inv_code)
    private TextView invCode;
    @SuppressLint("HandlerLeak")
    private Handler handler = new MasterHandler(this);


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master);
        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);

        // FinalBitmap displays the image at the URL stored under avatarUrl in userIcon.
        bitmapLoader = FinalBitmap.create(this);
        // Runs on every create and marks the KEY_MAST step as done through CommonUtils.
        CommonUtils.markInitDone(getApplication(), CommonUtils.KEY_MAST);
        SharedPreferences userInfo = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userIconUrl = userInfo.getString("avatarUrl", "");
        bitmapLoader.display(userIcon, userIconUrl);
        loadMasterInfo();
    }

    /**
     * Shows the loading indicator, then queues the league query with listeners bound to this
     * activity; the refresh icon also calls it as the retry action.
     */
    private void loadMasterInfo() {
        MasterResponseListener responseListener = new MasterResponseListener(this);
        MasterErrorListener errorListener = new MasterErrorListener(this);
        QueryMasterLeagueRequest masterRequest = new QueryMasterLeagueRequest(responseListener, errorListener);
        loadingHelper.startLoading();
        addRequest(masterRequest, true);
    }

    final void showMasterInfo(APIResponse<Object> result) {
        // The data arrives in the response's parameter map rather than in its dataset.
        Map<String, String> datas = (Map<String, String>) result.parameter;
        invCode.setText(CommonUtils.toStringValue(datas.get("invcode")));
        // Scores may come as decimal strings; parsing them as a float and casting to int drops the
        // fraction, so "12.7" shows as 12. A non-numeric string throws NumberFormatException.
        totalScore.setText("" + (int) Float.parseFloat(CommonUtils.toStringValue(datas.get("master_integral"))));
        // The same truncation is applied, then the 分 suffix is added, so "3.9" shows as "3分".
        yesterdayScore.setText((int) Float.parseFloat(CommonUtils.toStringValue(datas.get("useryestintegral"))) + "分");
    }

    @SuppressLint("NewApi")
    public void click(View view) {
        if (view.getId() == R.id.pre) {
            this.finish();
        } else if (view.getId() == R.id.share_button) {
            // The share panel is shown only here; tapping its background or the cancel button
            // hides it.
            shareBackground.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.share_background || view.getId() == R.id.cancel_button) {
            shareBackground.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.copy_button) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text currently in invCode to the clipboard with the label data.
            cm.setPrimaryClip(ClipData.newPlainText("data", invCode.getText().toString()));
            Toast.makeText(MasterActivity.this, "邀请码已复制到剪切板", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.weixin_button) {
            // The two weixin buttons differ only in the last argument passed to WxShareHelper, 0
            // here and 1 for the friend button, and both send the invite code with the same fixed
            // title. After sharing, the panel is set to GONE rather than INVISIBLE.
            WxShareHelper.shareWebpage(this,
                    "示例商店邀请您加入", invCode.getText().toString(), "",
                    0);
            shareBackground.setVisibility(View.GONE);
        } else if (view.getId() == R.id.weixin_friend_button) {
            WxShareHelper.shareWebpage(this,
                    "示例商店邀请您加入", invCode.getText().toString(), "",
                    1);
            shareBackground.setVisibility(View.GONE);
        } else if (view.getId() == R.id.refresh_icon) {
            loadMasterInfo();
        }
    }
}
