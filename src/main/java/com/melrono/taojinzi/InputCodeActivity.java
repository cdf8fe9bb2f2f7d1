/*
 * Lets the user type a code and checks it with ValidateInvCodeRequest, sending the session token
 * and push ids along with it. The response listener passes the reply and the typed code to
 * onCodeChecked. A codetype of "2" saves the login, clears AppConstants.PENDING_ORDER_ID and
 * finishes with RESULT_OK. A codetype of "1" stores the code in PENDING_ORDER_ID and opens
 * MainActivity while this screen stays open.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.ValidateInvCodeRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class InputCodeActivity extends BaseActivity {

    /**
     * Compared with the codetype of the reply; any other value does nothing in onCodeChecked.
     */
    private static final String CODE_TYPE_1 = "1";
    private static final String CODE_TYPE_2 = "2";

    @ViewInject(id = R.id.code, click = "")
    private EditText codeInput;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code);
    }

    /**
     * The code is handed to the response listener so onCodeChecked gets it together with the
     * reply.
     */
    private void submitCode(String code) {
        ValidateInvCodeRequest request = new ValidateInvCodeRequest(new InputCodeResponseListener(this, code),
                new InputCodeErrorListener(this));
        RequestParam param = request.getRequestParam();

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("code", code);
        parameter.put("token", CommonUtils.getToken(this));

        // When there is no push user id, both push fields are sent as "1".
        if (CommonUtils.getPushUserId(this) != null) {

            parameter.put("android_user_id", CommonUtils.getPushUserId(this));
            parameter.put("android_channel_id", CommonUtils.getPushChannelId(this));

        } else {

            parameter.put("android_user_id", "1");
            parameter.put("android_channel_id", "1");
        }

        param.setParameter(parameter);

        addRequest(request, true);
    }


    /**
     * Reads response.parameter without a null check, so the listener must pass a reply that has a
     * parameter.
     */
    void onCodeChecked(APIResponse<UserLoginParameter> response, String code) {
        if (CODE_TYPE_2.equals(response.parameter.getCodetype())) {
            AppConstants.PENDING_ORDER_ID = "";
            // The third argument is passed as the literal "000000".
            CommonUtils.saveLoginInfo(this, response.parameter, "000000");

            startActivity(new Intent(InputCodeActivity.this, MainActivity.class));
            // setResult comes before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else if (CODE_TYPE_1.equals(response.parameter.getCodetype())) {
            // This branch neither finishes nor sets a result, so back from MainActivity returns to
            // this screen.
            AppConstants.PENDING_ORDER_ID = code;

            startActivity(new Intent(InputCodeActivity.this, MainActivity.class));
        }
    }

    public void click(View view) {
        if (view.getId() == R.id.pre) {
            // Leaving by the back control clears any code stored by an earlier "1" reply.
            AppConstants.PENDING_ORDER_ID = "";

            finish();
        } else if (view.getId() == R.id.submit) {
            String code = codeInput.getText().toString();
            // Only an empty field is rejected; a code of spaces is still sent.
            if (code.length() <= 0) {
                Toast.makeText(InputCodeActivity.this, "邀请码不能为空！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(InputCodeActivity.this, code, Toast.LENGTH_SHORT)
                    .show();
                submitCode(code);
            }
        }
    }
}
