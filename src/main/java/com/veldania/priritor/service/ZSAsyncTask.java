package com.veldania.priritor.service;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground runs off the main thread, onPostExecute on it.
 */
public abstract class ZSAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
