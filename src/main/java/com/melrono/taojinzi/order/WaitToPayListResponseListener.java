/*
 * Handles Volley's reply to MyOrderListFragment's order-list request. It always ends loading first
 * and rolls the page number back on failure. On success it turns dataset element 0 into orders
 * through WaitToPayListTypeToken, replaces or appends them according to fragment.pageMode, and
 * then calls updateOrderList. The fragment's page, hasMore, orders and noneTip are state shared
 * with WaitToPayLoadMoreListener and the fragment's own paging code.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.OrderEntity.OrderData;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.List;

class WaitToPayListResponseListener implements Listener<APIResponse<Object>> {

	final MyOrderListFragment fragment;
	WaitToPayListResponseListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(APIResponse<Object> response) {
		// Loading ends before the result is checked, so it also ends on API errors.
		fragment.pageStateManager.finishLoading();
		fragment.listView.onRefreshComplete();
		if(response == null || !response.isOK()) {
			// Undoes loadMore's increase, as the network error path does.
			if ((--fragment.page) <= 1) {
				fragment.page = 1;
			}
			// A null response also reaches this path and is passed on as null.
			CommonUtil.handleApiError(fragment.getActivity(), response);
			return;
		}
		
		// Without a dataset, orders is not changed.
		if(response.dataset != null && response.dataset.size() > 0) {
			// Only the first dataset entry is used. The token supplies the generic type for the
			// conversion, hence the unchecked cast.
			List<OrderData> list = (List<OrderData>) CommonUtil.copyObject(response.dataset.get(0).getEntity(), new WaitToPayListTypeToken(this).getType());
			
			if(fragment.pageMode == MyOrderListFragment.MODE_REFRESH) {
				if (list != null && list.size() > 0) {
					fragment.noneTip.setVisibility(View.GONE);
				} else {
					fragment.noneTip.setVisibility(View.VISIBLE);
				}
				// This replaces the list object. updateOrderList below hands the new one to the
				// adapter.
				fragment.orders = list;
			} else if(fragment.pageMode == MyOrderListFragment.MODE_LOAD_MORE) {
				// The tip stays hidden even when this page is empty, because earlier rows remain
				// in the list.
				fragment.noneTip.setVisibility(View.GONE);

				// 到最后一页
				if (list != null && list.size() > 0) {
					fragment.orders.addAll(list);
				} else {
					// An empty page marks the end of the list. Undo loadMore's increase (for
					// example, 3 back to 2) and stop further loads.
					fragment.page -= 1;
					// The clamp keeps page at 1 or more. For example, page 1 minus one gives 0,
					// which is set back to 1.
					if(fragment.page < 1) {
						fragment.page = 1;
					}
					fragment.hasMore = false;
				}
			}
			// Runs for both modes, after orders holds its final content, so the adapter always
			// gets the current list object.
			fragment.updateOrderList();
		}
	}
}
