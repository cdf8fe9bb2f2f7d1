/*
 * Common base for the app's activities. Each setContentView overload runs the view injection after
 * the layout is set, so subclasses must call setContentView before they use any injected field.
 * injectViews fills every @ViewInject field declared below BaseActivity, and when the annotation
 * names a method it attaches a ClickInvoker that calls that method by reflection. Requests queued
 * with keep set are remembered and cancelled in onDestroy, just before the activity is removed
 * from TJZApplication.
 */
package com.melrono.taojinzi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: injects the @ViewInject fields after setContentView, queues Volley
 * requests and registers the screen with TJZApplication for exitApp.
 */
public class BaseActivity extends Activity {

	/**
	 * Holds only the requests queued with keep set; onDestroy cancels them and then clears the
	 * list.
	 */
	private List<Request<?>> requests = new ArrayList<Request<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TJZApplication.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	private void injectViews() {
		// The walk starts at the runtime class and stops before BaseActivity, so annotated fields
		// in BaseActivity itself are never filled. getDeclaredFields includes private fields,
		// which is why setAccessible is needed.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) continue;
				// If no view has this id, the field is set to null and no click listener is
				// attached.
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (Exception e) {
					// Any reflection failure, such as a field type that cannot hold the found
					// view, becomes a RuntimeException thrown out of setContentView.
					throw new RuntimeException(e);
				}
				// An empty click name attaches nothing. AdapterView is skipped because its
				// setOnClickListener throws; list taps are wired through item-click listeners
				// instead.
				if (view != null && inject.click().length() > 0 && !(view instanceof AdapterView)) {
					view.setOnClickListener(new ClickInvoker(inject.click()));
				}
			}
		}
	}

	/** Calls this.<name>(View) when the view is clicked. */
	private class ClickInvoker implements View.OnClickListener {
		private final String name;

		ClickInvoker(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// The search climbs from the runtime class through every superclass, so the lowest
			// declaration of name(View) wins. If no class declares it, the click does nothing.
			for (Class<?> c = BaseActivity.this.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(name, View.class);
					method.setAccessible(true);
					method.invoke(BaseActivity.this, v);
					return;
				} catch (NoSuchMethodException e) {
					// look in the superclass
				} catch (InvocationTargetException e) {
					// A RuntimeException thrown by the handler is rethrown unchanged; checked
					// exceptions and errors are wrapped in a new RuntimeException.
					if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** Queues the request; when keep is true it is cancelled in onDestroy. */
	protected void addRequest(Request<?> request, boolean keep) {
		// A request queued with keep false is never cancelled here, so its listener can still run
		// after the activity is destroyed.
		if (keep)
			requests.add(request);
		TJZApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Same as addRequest; neither method adds any extra step.
	 */
	protected void sendRequest(Request<?> request, boolean keep) {
		addRequest(request, keep);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Request<?> request : requests) {
			// In Volley, a cancelled request does not deliver its response, so listeners that hold
			// this activity are not called after it is gone.
			request.cancel();
		}
		requests.clear();
		TJZApplication.getInstance().removeActivity(this);
	}
}
