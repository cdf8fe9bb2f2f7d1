/*
 * Fills OrderDetailActivity from the order-detail API response. Loading UI is cleared first in
 * every case, and a failed response is handed to CommonUtil. On success, the first dataset entry's
 * entity is copied into a list of OrderDetailData through OrderDetailTypeToken. The first item
 * becomes orderDetail, its goods are parsed into goodsList, and the derived name, amount, status,
 * consignee, order numbers and creation time are written to the views. refreshGoodsList then
 * redraws the goods.
 */
package com.melrono.taojinzi;

import android.text.TextUtils;
import android.view.View;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.OrderDetailEntity;
import com.melrono.taojinzi.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class OrderDetailResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final OrderDetailActivity activity;

    OrderDetailResponseListener(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		activity.statePageHelper.hideLoading();
		activity.loadingDialog.dismiss();
		if (result == null || !result.isOK()) {

			/**
			 * 请求错误
			 */
			activity.loadingDialog.dismiss();
			CommonUtil.handleApiError(activity, result);
		} else {
			List<OrderDetailEntity.OrderDetailData> dataset = null;

			// An empty dataset, or an empty copied list, leaves every view and field untouched and
			// shows no message.
			if (result.dataset != null && result.dataset.size() > 0) {
				Object entityObject = result.dataset.get(0).getEntity();
				dataset = (List<OrderDetailEntity.OrderDetailData>) CommonUtil
						.copyObject(entityObject, new OrderDetailTypeToken(this).getType());
				if (dataset != null && dataset.size() > 0) {
					activity.orderDetail = dataset.get(0);
					activity.goodsList = MyOrderActivity
							.parseOrderGoods(activity.orderDetail.getOrder_goods());
					// Example: three goods whose first is named A give orderName "A等共3件商品". One
					// item gives just its name, and zero items leave orderName unchanged.
					if (activity.goodsList.size() > 1) {
						activity.orderName = activity.goodsList.get(0)
								.getGoods_name()
								+ "等共"
								+ activity.goodsList.size()
								+ "件商品";
					} else if (activity.goodsList.size() == 1) {
						activity.orderName = activity.goodsList.get(0)
								.getGoods_name();
					}
					activity.orderAmount = activity.orderDetail.getOrder_amount();

					// Status 5 shows the shipping name and the activity's expressNo in place of
					// the amount. The amount and the closed-order check run only for other
					// statuses.
					if (activity.status == 5) {
						activity.orderStatusText.setText(activity.orderDetail
								.getShipping_name());
						activity.orderAmountView.setText("快递单号："
								+ activity.expressNo);
					} else {
						activity.orderAmountView.setText("订单金额：￥"
								+ activity.orderDetail.getOrder_amount());
                        // order_status must be a numeric string. A value of 4 hides the pay
                        // section and labels both status views as closed, using the tertiary title
                        // color.
                        if(Integer.parseInt(activity.orderDetail.getOrder_status()) == 4) {
                            activity.payOrderLayout.setVisibility(View.GONE);
                            activity.orderStatusText.setText("订单关闭");
                            activity.orderStatusView.setText("订单关闭");
							activity.orderStatusView.setTextColor(activity.getResources()
									.getColor(R.color.color_third_title));
                        }
					}

					activity.consigneeNameView.setText(activity.orderDetail
							.getConsignee());
					activity.consigneeMobileView.setText(activity.orderDetail
							.getMobile());
					activity.receiverAddressView.setText(activity.orderDetail
							.getProvince()
							+ activity.orderDetail.getCity()
							+ activity.orderDetail.getDistrict() + activity.orderDetail.getAddress());
					// The null check means a missing goods list shows a count of 0 instead of
					// failing.
					activity.totalGoodsNumberView
							.setText("共"
									+ (activity.goodsList == null ? 0
											: activity.goodsList.size())
									+ "件商品");
					activity.totalPriceView.setText("￥"
							+ activity.orderDetail.getOrder_amount());

					activity.tjzOrderNumberView.setText("淘金子商城订单号："
							+ activity.orderDetail.getOrder_sn());

					// A null or empty trade number hides the trade-number line; otherwise the line
					// shows the number.
					if (TextUtils.isEmpty(activity.orderDetail.getTrade_no())) {
						activity.zfbOrderNumberView.setVisibility(View.GONE);
					} else {
						activity.zfbOrderNumberView.setText("交易号："
								+ activity.orderDetail.getTrade_no());
					}

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

			        // gmt_created holds seconds since the epoch, hence the multiplication by 1000.
			        // For example, 1000000000 becomes 2001-09-09 09:46:40 when shown in GMT+8.
			        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					activity.tradeDateView
							.setText("下单时间："
									+ sdf.format(new Date(Long
											.parseLong(activity.orderDetail
													.getGmt_created()) * 1000)));

					// Runs last, after orderDetail and goodsList are both set.
					activity.refreshGoodsList();
				}
			}
		}
	}
}
