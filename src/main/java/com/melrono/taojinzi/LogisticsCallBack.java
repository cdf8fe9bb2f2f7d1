/*
 * afinal HTTP callback that shows a logistics query result on OrderDetailActivity. A successful
 * body is parsed by Gson as a JSON object, and its data list feeds the activity's logistics
 * adapter, which is created on first use and reused afterward. A body that fails to parse is shown
 * verbatim in the tips view. A null or empty body shows a lookup-failed message, and a transport
 * failure only shows a toast.
 */
package com.melrono.taojinzi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class LogisticsCallBack extends AjaxCallBack {
    final OrderDetailActivity activity;

    LogisticsCallBack(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        // The body is cast to String, so the request must deliver text.
        loadLogistics((String) t);
    }

    public void loadLogistics(String result) {
        if (result != null && !TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            Map<String, Object> respData;
            try {
                respData = gson.fromJson(result, Map.class);
                // The tips view is hidden only after parsing succeeds, so the raw text or failure
                // message from an earlier call does not linger over the list.
                activity.tipsLogisticsView.setVisibility(View.GONE);
            } catch (Exception e) {
                activity.tipsLogisticsView.setVisibility(View.VISIBLE);
                activity.tipsLogisticsView.setText(result);
                return;
            }
            // A JSON object without a data key yields null here, and that null is passed to the
            // adapter as is.
            List<Map<String, String>> data = (List<Map<String, String>>) respData.get("data");
            if (activity.logisticsAdapter == null) {
                activity.logisticsAdapter = activity.new LogisticsAdapter(activity, data);
            } else {
                activity.logisticsAdapter.setData(data);
            }
            // The adapter is set again even when it is reused, so the list view picks up the new
            // data.
            activity.logisticsListView.setAdapter(activity.logisticsAdapter);
        } else {
            activity.tipsLogisticsView.setVisibility(View.VISIBLE);
            activity.tipsLogisticsView.setText("快递单号查询失败!");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(
                activity,
                activity.getResources().getString(R.string.internet_not_good),
                Toast.LENGTH_SHORT).show();
    }
}
