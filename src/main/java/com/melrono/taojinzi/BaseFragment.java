package com.melrono.taojinzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	private List<Request> requests = new ArrayList<Request>();

	/**
	 * Only requests added with keep true are kept, so only they are cancelled in onDestroy.
	 */
	protected void addRequest(Request request, boolean keep) {
		if (keep)
			requests.add(request);

		TJZApplication.getInstance().getRequestQueue()
				.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		for (Request request : requests) {
			request.cancel();
		}

		requests.clear();
	}

}
