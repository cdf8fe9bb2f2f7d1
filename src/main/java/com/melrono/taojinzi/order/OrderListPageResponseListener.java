/*
 * Applies a received-order list reply to ReceivedOrderFragment. It first ends the loading state
 * and the refresh spinner whatever the outcome; for an OK response it converts the first dataset
 * entity into OrderData rows and either replaces the orders (refresh) or appends them (load-more),
 * then refreshes the adapter.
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
class OrderListPageResponseListener implements
		Response.Listener<APIResponse<Object>> {

	final ReceivedOrderFragment owner;

	OrderListPageResponseListener(ReceivedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		owner.stateHelper.finishLoading();
		owner.listView.onRefreshComplete();
		if (response != null && response.isOK()) {
			// An OK response with an empty dataset leaves orders and the empty tip
			// unchanged.
			if(response.dataset != null && response.dataset.size()>0){
				// The first entity is copied into a List of OrderData using the type given by
				// OrderListPageTypeToken.
				List<OrderEntity.OrderData> orders =(List<OrderEntity.OrderData>) CommonUtil.copyObject(response.dataset.get(0).getEntity(), new OrderListPageTypeToken(this).getType());
				// 1：刷新
				if (owner.requestMode == ReceivedOrderFragment.REQUEST_REFRESH) {
					if (orders != null && orders.size() > 0) {
						owner.emptyTip.setVisibility(View.GONE);
					} else {
						owner.emptyTip.setVisibility(View.VISIBLE);
					}
					// A refresh replaces the list reference, so refreshAdapter must hand the new
					// list to the adapter.
					owner.orders  = orders;
				// 2：加载更多
				} else if (owner.requestMode == ReceivedOrderFragment.REQUEST_LOAD_MORE) {
					// Load-more keeps the empty tip hidden, since the orders already loaded stay
					// in the list.
					owner.emptyTip.setVisibility(View.GONE);
					if (orders != null && orders.size() > 0) {
						owner.orders.addAll(orders);
					} else {
						// An empty extra page marks the end: e.g. if page 4 comes back empty, page
						// returns to 3 and hasMore turns false.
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
