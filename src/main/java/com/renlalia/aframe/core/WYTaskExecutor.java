package com.renlalia.aframe.core;

import android.os.AsyncTask;

/**
 * 后台任务：execute(...) 启动，doInBackground 在后台线程执行，onPreExecute / onProgressUpdate /
 * onPostExecute 在主线程执行。
 */
public abstract class WYTaskExecutor<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
