/*
 * At startup, fetches the province, city and area lists, but only the ones whose stored preference
 * value is empty. Each one goes out as its own request on the application's shared Volley queue,
 * and its listener is told which list it asked for. getInstance builds the single instance from
 * TJZApplication.getInstance(), so the application must already have stored itself when it is
 * first called.
 */
package com.melrono.taojinzi;

import android.content.Context;

import com.melrono.taojinzi.api.request.EmptySnsRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.PreferenceUtils;

import java.util.HashMap;

/**
 * 初始化系统预置必须内容
 */
public class SystemInit {

    private static SystemInit instance;

    Context appContext;

    public SystemInit(Context context) {
        this.appContext = context;
    }

    /**
     * Lazy singleton built on the application instance; synchronized so callers on separate
     * threads get the same object.
     */
    public static synchronized SystemInit getInstance() {
        if (null == instance) {
            instance = new SystemInit(TJZApplication.getInstance());
        }
        return instance;
    }

    public void init() {
        initDefaultConfigs();
    }

    /**
     * 初始化默认系统配置
     */
    private void initDefaultConfigs() {
        //省份参数
        if (PreferenceUtils.getInstance().getProvinceInfo().isEmpty()) {
            requestConfig(AppConstants.API_QUERY_PROVINCE_LIST);
        }
        if (PreferenceUtils.getInstance().getCityInfo().isEmpty()) {
            requestConfig(AppConstants.API_QUERY_CITY_LIST);
        }
        if (PreferenceUtils.getInstance().getAreaInfo().isEmpty()) {
            requestConfig(AppConstants.API_QUERY_AREA_LIST);
        }
    }

    /**
     * Sends an empty parameter map with the API name as sns, and gives the same name to the
     * response listener so it can tell which list came back.
     */
    private void requestConfig(String sns) {
        EmptySnsRequest request = new EmptySnsRequest(
                new SystemInitResponseListener(this, sns),
                new SystemInitErrorListener(this)
        );
        RequestParam param = request.getRequestParam();
        param.setParameter(new HashMap<>());
        param.setSns(sns);
        TJZApplication.getInstance().getRequestQueue().add(request);
    }
}
