/*
 * Download callbacks that AudioPlayer passes to startLoad for each load.
 */
package app.audio;

/**
 * 下载回调，可以接收正在加载回调
 */
public interface AudioLoadListener {
    public void onLoadStart();
    public void onLoadProgress(long progress);
}
