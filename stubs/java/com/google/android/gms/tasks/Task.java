// Stand-in for the Play services task: always already complete, so listeners are called at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

	private final T result;

	private Task(T result) {
		this.result = result;
	}

	public static <T> Task<T> completed(T result) {
		return new Task<T>(result);
	}

	public boolean isSuccessful() {
		return true;
	}

	public T getResult() {
		return result;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
