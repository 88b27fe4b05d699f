/*
 * Single-method listener that receives a float progress value while an operation runs.
 */
package app.callback;

/**
 * 进度回调
 */
public interface ProgressCallback {
    public void onProgress(float percent);
}
