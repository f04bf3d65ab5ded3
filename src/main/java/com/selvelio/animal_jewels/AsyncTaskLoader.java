/*
 * Only the first callback passed to execute is used. doInBackground returns that same object, so
 * onPostExecute can call its onComplete once the work is done.
 */
package com.selvelio.animal_jewels;

import android.os.AsyncTask;

/**
 * Runs a callback's workToDo on a worker thread, then its onComplete on the main thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback> {

	@Override
	protected IAsyncCallback doInBackground(IAsyncCallback... params) {
		params[0].workToDo();
		return params[0];
	}

	@Override
	protected void onPostExecute(IAsyncCallback callback) {
		callback.onComplete();
	}
}
