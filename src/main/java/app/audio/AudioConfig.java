/*
 * Tunable timeouts and download pool size; AudioPlayer sizes its download thread pool from
 * threadCount.
 */
package app.audio;

public final class AudioConfig {
    /** 连接超时 */
    public int connectTimeout = 5000;
    /** 读取超时 */
    public int readTimeout = 10000;
    /** 线程数 */
    public int threadCount = 3;

}
