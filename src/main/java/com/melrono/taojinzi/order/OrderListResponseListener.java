/*
 * Applies a shipped-order list reply to ShippedOrderFragment. Loading state and the refresh
 * spinner are ended first in every case; an OK response has its first dataset entity converted
 * into OrderData rows, which replace the orders on refresh or are appended on load-more before
 * refreshAdapter redraws.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.OrderEntity;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.List;

/**
 * API请求的回调处理器
 */
class OrderListResponseListener implements
		Response.Listener<APIResponse<Object>> {

	final ShippedOrderFragment owner;

	OrderListResponseListener(ShippedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		owner.stateHelper.finishLoading();
		owner.listView.onRefreshComplete();
		if (response != null && response.isOK()) {
			// An OK response with an empty dataset changes nothing.
			if(response.dataset != null && response.dataset.size()>0){
				// OrderListTypeToken supplies the List of OrderData type that the copy converts
				// the first entity into.
				List<OrderEntity.OrderData> orders =(List<OrderEntity.OrderData>) CommonUtil.copyObject(response.dataset.get(0).getEntity(), new OrderListTypeToken(this).getType());
				// 1：刷新
				if (owner.requestMode == ShippedOrderFragment.REQUEST_REFRESH) {
					if (orders != null && orders.size() > 0) {
						owner.emptyTip.setVisibility(View.GONE);
					} else {
						owner.emptyTip.setVisibility(View.VISIBLE);
					}
					// The fragment now holds a new list object, which refreshAdapter passes on to
					// the adapter.
					owner.orders  = orders;
				// 2：加载更多
				} else if (owner.requestMode == ShippedOrderFragment.REQUEST_LOAD_MORE) {
					owner.emptyTip.setVisibility(View.GONE);
					if (orders != null && orders.size() > 0) {
						// Appends to the existing list, so rows already shown keep their
						// positions.
						owner.orders.addAll(orders);
					} else {
						// No more rows: e.g. if page 3 is empty, page drops to 2 and hasMore
						// becomes false.
						owner.page--;
						if (owner.page <= 1) {
							owner.page = 1;
						}
						owner.hasMore = false;
					}
				}
				owner.refreshAdapter();
			}
		} else {
			// Moves page back one, floored at 1, as the network error path does.
			owner.page--;
			if (owner.page <= 1) {
				owner.page = 1;
			}
			CommonUtil.handleApiError(owner.getActivity(), response);
		}
	}

}
