/*
 * Asks the server for app version data, sends the device type as the only extra parameter, and
 * parses the reply into APIResponse<QueryAppVersion>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 查询APP版本请求
 *
 */
public class AppVersionRequest extends ApiRequest<APIResponse<QueryAppVersion>> {

    /**
     * Sent as a decimal string. It stays 0 if setDeviceType is not called before the body is
     * built.
     */
    private int deviceType;

    public AppVersionRequest(
            com.android.volley.Response.Listener<APIResponse<QueryAppVersion>> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_QUERY_APP_VERSION, listener, errorListener);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    protected Type getResponseType() {
        return new AppVersionRequestTypeToken(this).getType();
    }

    /**
     * 组装本api所需请求参数
     */
    @Override
    public void prepareParams() {
        // A new map replaces any parameter map already set, so each getBody call yields the same
        // body. For example, deviceType 2 gives devicetype "2".
        Map<String,String> param = new HashMap<String, String>();
        param.put("devicetype", String.valueOf(deviceType));
        this.getRequestParam().setParameter(param);
    }
}
