/*
 * Plays voice clips from local paths or URLs through one shared MediaPlayer, downloading uncached
 * URLs on a thread pool first. play routes each tap: a cached file goes straight to playFile;
 * otherwise the URL's LoadLock in the static loadingTasks map is created or its state is toggled,
 * and the download listener calls playFile when progress arrives while the state is 11. init must
 * run before playback or loading, because playFile, startLoad and the cache lookups read
 * appContext, config and cacheDir. isPlaying, currentUrl and playCallback link play, playFile and
 * stop, so a second tap on the playing URL stops it.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.veldania.priritor.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 语音播放器
 */
public final class AudioPlayer {
    /**
     * Created lazily in startLoad with config.threadCount threads, and recreated if it has been
     * shut down.
     */
    private static ExecutorService executor;

    private static Context appContext;
    private static AudioPlayer instance;
    private static File cacheDir;
    private static AudioConfig config;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set true when playFile begins preparing, and cleared by stop, by completion or by a failed
     * setup; play reads it to decide whether to stop first.
     */
    boolean isPlaying;
    /**
     * Bound to the Looper of the thread that first calls getInstance, so that thread must have a
     * Looper, such as the main thread; a preload promoted to playback posts playFile through it.
     */
    Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    private String currentUrl;
    private View playingView;

    private PlayCallback playCallback;

    private AudioLoadListener loadListener;
    
    /**
     * Download locks keyed by URL and passed to every LoadingView task, with the state encoding
     * the task kind: 11 foreground play, 110 that task silenced by a second tap, 12 preload, -121
     * a preload promoted to playback. The map is synchronized because loader threads and the UI
     * thread both use it.
     */
    static Map<String, LoadLock> loadingTasks = Collections.synchronizedMap(new HashMap<String, LoadLock>());

    /**
     * Call once before any playback: stores the config and context and prepares the cache
     * directory from the application context.
     */
    public static void init(Context context, AudioConfig config) {
        AudioPlayer.config = config;
        AudioPlayer.appContext = context;
        AudioPlayer.cacheDir = createCacheDir(context.getApplicationContext());
    }

    /**
     * Returns a fresh default AudioConfig when init has not supplied one.
     */
    static AudioConfig getConfig() {
        return config != null ? config : new AudioConfig();
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public final void play(final String url, final View view, final PlayCallback callback) {
        // A tap while something plays always stops it first; if the tap is on the same URL, that
        // stop is the whole action, so tapping a playing clip toggles it off.
        if (isPlaying) {
            stop();
            boolean stopSameFile = currentUrl != null && currentUrl.equals(url);
            if (stopSameFile) {
                currentUrl = null;
                return;
            }
        }
        
        this.playCallback = callback;
        this.currentUrl = url;
        // A null or empty URL still replaces callback and currentUrl but starts nothing.
        if (!TextUtils.isEmpty(url)) {
            if (!isCached(url)) {
                // 缓存中没有文件
                if (!loadingTasks.containsKey(url)) {
                    // 没有加载任务，创建新任务
                    callback.onLoadStart(view);
                    // State 11 marks this as a foreground download whose progress should start
                    // playback.
                    startLoad(url, view, new DensityUtil() {
                        @Override
                        public void onLoadStart() {
                            callback.onPlayStop(0, 0, view);
                        }

                        @Override
                        public void onLoadProgress(long totalSize) {
                            try {
                                LoadLock lock = loadingTasks.get(url);
                                if (lock != null) {
                                    // Playback starts only while the state is still 11; after a
                                    // second tap has set it to 110, progress still arrives but
                                    // nothing plays.
                                    if (lock.state == 11) {
                                        // 前台下载playfile，后台下载preload
                                        playFile(getCacheFile(url), callback, view);
                                    }
                                }
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }
                        }
                    }, 11);
                } else {
                    // 已经有该播放任务或者预加载任务，进行操作
                    final LoadLock lock = loadingTasks.get(url);
                    // Taps cycle the state: 11 → 110 → 11 for a play download and 12 → -121 → 12
                    // for a preload; each step reports onPlayStop to the view, except the
                    // promotion to -121, which reports onLoadStart.
                    if (lock.state == 11) {
                        // 在loading play任务，点击之后停止
                        callback.onPlayStop(0, 0, view);
                        lock.state = 110;
                    } else if (lock.state == 110) {
                        // 在loading play任务，点击之后重新开始
                        callback.onPlayStop(0, 0, view);
                        lock.state = 11;
                    } else if(lock.state == 12) {
                        // 在loading preload任务，点击之后播放
                        lock.state = -121;
                        callback.onLoadStart(view);
                        
                        // Waits for the lock's monitor off the UI thread, then plays only if no
                        // further tap has moved the state away from -121, posting playFile to the
                        // handler and removing the task from the map.
                        new Thread() {
                            public void run() {
                                synchronized (lock) {
                                    if (lock.state == -121) {
                                        handler.post(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                playFile(getCacheFile(url), callback, view);
                                            }
                                        });
                                        loadingTasks.remove(url);
                                    }
                                }
                            }
                        }.start();
                    } else if(lock.state == -121) {
                        lock.state = 12;
                        callback.onPlayStop(0, 0, view);
                    }
                }
            } else {
                playFile(getCacheFile(url), callback, view);
            }
        }
    }

    /**
     * Releases any earlier MediaPlayer and prepares asynchronously; onPlayStart is reported at
     * once, before preparation finishes, while completion or any setup exception reports
     * onPlayStop. A null file does nothing.
     */
    protected final void playFile(File file, final PlayCallback callback, final View view) {
        if (file != null) {
            this.playingView = view;
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                // When true, audio goes to the earpiece as a voice-call stream; when false, it
                // goes to the loudspeaker as the music stream.
                if(PreferenceUtils.getBoolean("showIcon", false)){
                	audioManager.setMode(AudioManager.MODE_IN_CALL);
                	audioManager.setSpeakerphoneOn(false);
                	mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }else{
                	audioManager.setMode(AudioManager.MODE_NORMAL);
                	audioManager.setSpeakerphoneOn(true);
                	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                // Marked playing before preparation completes, so a tap during preparation already
                // goes through stop.
                isPlaying = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        callback.onPlayStop(0, 0, view);
                    }
                });
                callback.onPlayStart(0, 0, view);
            } catch (Exception e) {
                isPlaying = false;
                callback.onPlayStop(0, 0, view);
            }
        }
    }

    /**
     * Reports stop to the last play callback with the view that was playing, then tears the player
     * down. MediaPlayer.stop throws IllegalStateException when the player never started, for
     * example while still preparing; catching it lets reset and release still run. Clearing
     * playCallback means a second stop reports nothing.
     */
    public final void stop() {
        isPlaying = false;
        if (playCallback != null) {
            // 结束停止
            playCallback.onPlayStop(0, 0, playingView);
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playCallback = null;

    }

    /**
     * 开始加载或预加载
     * 
     * @param loadingTaskStatus 加载任务状态，12为预加载任务
     */
    private void startLoad(String url, View view, AudioLoadListener listener, int loadingTaskStatus) {
        if (!TextUtils.isEmpty(url) && !isCached(url)) {
            loadListener = listener;
            if (loadListener == null) {
                loadListener = new DensityUtil();
            }
            // 加入下载的TASK的队列中
            LoadLock lock = new LoadLock();
            lock.state = loadingTaskStatus;
            loadingTasks.put(url, lock);
            // 加载实体
            AudioLoadInfo loadInfo = new AudioLoadInfo(new Handler(), url, view, loadListener, cacheDir, lock);
            // 没有则启动
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newFixedThreadPool(config.threadCount);
            }
            executor.execute(new LoadingView(loadInfo,loadingTasks));
        }
    }

    /**
     * Starts a background download in state 12 with no view; a later play tap on the URL promotes
     * it to playback.
     */
    public final void preload(String url) {
        startLoad(url, null, null, 12);
    }

    /**
     * The argument is first turned into a cache file name if it is a URL, then checked as a path
     * as given and, failing that, under cacheDir.
     */
    private static boolean isCached(String url) {
        if(AudioFileUtils.isUrl(url)){
            url = FileNameGenerator.generate(url);
        }
        File cachedFile = new File(url);
        return cachedFile.exists() ? true : new File(cacheDir, url).exists();
    }

    /**
     * Uses the same lookup as isCached but always returns a File, pointing under cacheDir when
     * neither location exists; AudioRecorder uses this as the output path for new recordings.
     */
    public static File getCacheFile(String url) {
        if(AudioFileUtils.isUrl(url)){
            url = FileNameGenerator.generate(url);
        }
        File cachedFile = new File(url);
        return !cachedFile.exists() ? new File(cacheDir, url) : cachedFile;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when external
     * storage is unavailable. The .nomedia file keeps media scanners from indexing the clips, and
     * a failure to create it is only logged.
     */
    private static File createCacheDir(Context context) {
        String cacheDirPath;
        if (context.getExternalCacheDir() != null) {
            cacheDirPath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDirPath = context.getCacheDir().getPath();
        }
        try {
            new File(cacheDirPath, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(cacheDirPath + File.separator);
    }

}
