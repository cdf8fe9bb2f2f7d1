/*
 * Maps the simple name of each screen class, as a string, to its Class object, so a screen can be
 * chosen by a text name. The constructor fills all fifteen entries, and AppConstants keeps one
 * instance as ACTIVITY_CLASSES.
 */
package com.melrono.taojinzi.util;

import com.melrono.taojinzi.CartActivity;
import com.melrono.taojinzi.DeliveryAddressActivity;
import com.melrono.taojinzi.ManageAddressActivity;
import com.melrono.taojinzi.MasterActivity;
import com.melrono.taojinzi.MessageActivity;
import com.melrono.taojinzi.ModifyPasswordActivity;
import com.melrono.taojinzi.ModifyRecommendPersonActivity;
import com.melrono.taojinzi.MyOrderActivity;
import com.melrono.taojinzi.OrderCompleteActivity;
import com.melrono.taojinzi.ScoreProductPreviewActivity;
import com.melrono.taojinzi.SignInActivity;
import com.melrono.taojinzi.UserInformationActivity;
import com.melrono.taojinzi.UserScoreActivity;
import com.melrono.taojinzi.UserWalletActivity;
import com.melrono.taojinzi.WithdrawActivity;

import java.util.HashMap;

/**
 * Each key is spelled exactly as the class's simple name, so get on any other string, including a
 * name with a package prefix, returns null as with any HashMap.
 */
final class ActivityRegistry extends HashMap<String, Class<?>> {
    /**
     * HashMap is Serializable, so the subclass fixes its own serialization version.
     */
    private static final long serialVersionUID = 1;
    
    ActivityRegistry() {
		put("UserInformationActivity", UserInformationActivity.class);
		put("UserScoreActivity", UserScoreActivity.class);
		put("MasterActivity", MasterActivity.class);
		put("UserWalletActivity", UserWalletActivity.class);
		put("ModifyRecommendPersonActivity", ModifyRecommendPersonActivity.class);
		put("ModifyPasswordActivity", ModifyPasswordActivity.class);
		put("WithdrawActivity", WithdrawActivity.class);
		put("DeliveryAddressActivity", DeliveryAddressActivity.class);
		put("ScoreProductPreviewActivity", ScoreProductPreviewActivity.class);
		put("MessageActivity", MessageActivity.class);
		put("OrderCompleteActivity", OrderCompleteActivity.class);
		put("MyOrderActivity", MyOrderActivity.class);
		put("SignInActivity", SignInActivity.class);
		put("ManageAddressActivity", ManageAddressActivity.class);
		put("CartActivity", CartActivity.class);
    }
}
