/*
 * Handles Volley's reply to MyOrderFragment's order-list request. It ends the fragment's loading
 * state, then turns dataset element 0 into a List<OrderData> through WaitToDeliverListTypeToken.
 * Depending on owner.pageType it replaces the fragment's orders (refresh) or appends to them (load
 * more), then calls refreshAdapter. Failed or null replies go to CommonUtil.handleApiError. The
 * fragment's orders, page, hasMore and emptyTip are shared state: this listener writes them and
 * the fragment's paging code reads them.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.OrderEntity.OrderData;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.List;

/**
 * API请求的回调处理器
 */
class WaitToDeliverListResponseListener implements
		Response.Listener<APIResponse<Object>> {

	final MyOrderFragment owner;

	WaitToDeliverListResponseListener(MyOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		// Loading is finished first, so the indicator clears for OK, error and null responses
		// alike.
		owner.loader.finishLoading();
		owner.listView.onRefreshComplete();
		if (response != null && response.isOK()) {
			// An OK response with an empty dataset changes nothing.
			if(response.dataset != null && response.dataset.size()>0){
				// Only dataset element 0 is read. Its entity is re-typed using the token's generic
				// type, which is why the cast to List<OrderData> is unchecked.
				List<OrderData> orders = (List<OrderData>) CommonUtil.copyObject(response.dataset.get(0).getEntity(), new WaitToDeliverListTypeToken(this).getType());
				// A pageType other than TYPE_REFRESH or TYPE_LOAD_MORE skips both branches but
				// still refreshes the adapter.
				if (owner.pageType == MyOrderFragment.TYPE_REFRESH) {
					if (orders != null && orders.size() > 0) {
						owner.emptyTip.setVisibility(View.GONE);
					} else {
						owner.emptyTip.setVisibility(View.VISIBLE);
					}
					// Refresh swaps in the new list object itself, so refreshAdapter below must
					// run for the adapter to see it.
					owner.orders  = orders;
				} else if (owner.pageType == MyOrderFragment.TYPE_LOAD_MORE) {
					// On load more the empty tip is hidden even when the extra page is empty,
					// because the rows already loaded stay on screen.
					owner.emptyTip.setVisibility(View.GONE);
					if (orders != null && orders.size() > 0) {
						owner.orders.addAll(orders);
					} else {
						// An empty load-more page moves page back one, never below 1, and clears
						// hasMore until the next refresh.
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
			// A null response also lands here, so handleApiError receives null in that case.
			CommonUtil.handleApiError(owner.getActivity(), response);
		}
	}

}
