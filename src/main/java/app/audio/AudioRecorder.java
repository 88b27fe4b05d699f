/*
 * Runs a voice-recording widget. Touches on the record icon and on the progress view swap the
 * start and complete layouts, drive a countdown on the timer button, and forward each touch with a
 * state string to SquarePercentAudioView.handleTouch. That view calls back onRecordStart and
 * onRecordEnd, which open and close a MediaRecorder writing an AMR file whose path is resolved
 * through AudioPlayer.getCacheFile. A clip reaches the RecordCallback only when a listener is set,
 * the countdown ran more than one second and the file is larger than 20 bytes.
 */
package app.audio;

import android.Manifest;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.CountDownButtonTimer;
import com.veldania.priritor.videorecord.SquarePercentAudioView;

import java.io.IOException;

/**
 * 录音组件
 */
public final class AudioRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
        View.OnTouchListener, SquarePercentAudioView.OnRecordEndListener,
        SquarePercentAudioView.OnRecordStartListener {

    /**
     * Only "0" or "1" here: an icon press sets "0", a progress-view press sets "1", and
     * handleTouch receives the value with every touch.
     */
    private String state = "0";

    private RecordCallback listener;

    private RelativeLayout recordLayout; // 录音视图
    private LinearLayout startLayout; // 开始录音前布局
    private LinearLayout completeLayout; // 完成录音布局
    private ImageView recordIcon; // 开始按钮
    private SquarePercentAudioView progressView; // 进度条视图
    private Button timerButton;

    /**
     * Created on the first icon press and reused. onRecordEnd reads its elapsed seconds as the
     * clip duration, so the icon must have been pressed before a record end arrives.
     */
    private CountDownButtonTimer countDownTimer;

    /**
     * Non-null from onRecordStart until onRecordEnd releases it.
     */
    MediaRecorder recorder;

    private BaseActivity activity;

    private String[] permissions = new String[] {
        Manifest.permission.RECORD_AUDIO
    };

    private String outputPath;
    /**
     * Guards onRecordStart so a second start signal while recording does not open another
     * recorder. It is cleared in onRecordEnd.
     */
    private boolean recording;

    /**
     * Looks up the child views immediately, so recordLayout must already contain them.
     */
    public AudioRecorder(RelativeLayout recordLayout, BaseActivity activity) {
        this.recordLayout = recordLayout;
        this.activity = activity;
        init();
    }

    public interface RecordCallback {
        void onRecordComplete(String filePath, int duration);

        void onRecordStart();
    }

    private void init() {
        startLayout = (LinearLayout) recordLayout.findViewById(R.id.ll_record_audio_start);
        completeLayout = (LinearLayout) recordLayout.findViewById(R.id.ll_record_audio_complete);

        recordIcon = (ImageView) recordLayout.findViewById(R.id.iv_record_audio);
        progressView = (SquarePercentAudioView) recordLayout.findViewById(R.id.cpav_progress);
        timerButton = (Button) recordLayout.findViewById(R.id.btn_record_audio_showTimer);

        progressView.setMaxDuration(60 * 1000);
        progressView.setOnRecordStartListener((SquarePercentAudioView.OnRecordStartListener) this);
        progressView.setOnRecordEndListener((SquarePercentAudioView.OnRecordEndListener) this);
        recordIcon.setOnTouchListener(this);
        progressView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until permissionCheck2 passes, touches do nothing, but they are still consumed because
        // the method returns true.
        if (activity.permissionCheck2(permissions)) {
            switch (v.getId()) {
                case R.id.iv_record_audio:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startLayout.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.VISIBLE);
                        // Built once with the complete text and transparent colors, then restarted
                        // on every icon press.
                        if (countDownTimer == null) {
                            countDownTimer = new CountDownButtonTimer(61001L, 1000, timerButton,
                                    R.string.modification_record_audio_showtimer_complete, 1);
                            countDownTimer.setColors(com.tuita.sdk.R.color.transparent,
                                    com.tuita.sdk.R.color.transparent);
                        }
                        countDownTimer.start();
                        if (state.equals("1")) {
                            state = "0";
                        }
                    }
                    break;
                case R.id.cpav_progress:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.GONE);
                        // Pressing the progress view cancels the countdown and restores the
                        // button's text and enabled state along with the start layout.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        timerButton.setEnabled(true);
                        timerButton.setText(R.string.modification_record_audio_showtimer_complete);// 设置为文字

                        if (state.equals("0")) {
                            state = "1";
                        }
                    }
                    break;
            }
            // Every touch event, not only ACTION_DOWN, reaches handleTouch with the current state,
            // so moves and releases on either view are forwarded too.
            progressView.handleTouch(event, state);
        }
        return true;
    }

    @Override
    public void onRecordEnd() {
        Log.e("recirdaudioEnd", "1-1");
        // Seconds counted by the countdown. A clip of one second or less is stopped and rejected.
        int duration = countDownTimer.getCurrentSecond();
        startLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);
        // Clearing the error listener before stop keeps errors raised while stopping away from
        // onError. MediaRecorder.stop throws when no audio was captured, and the catch lets
        // release still run.
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
        // Example: a duration of 2 with a 21-byte file and a listener set reports the path and 2.
        // A duration of 2 with a 20-byte file reports nothing and shows no toast.
        if (duration > 1) {
            if (null != listener && AudioPlayer.getCacheFile(outputPath).length() > 20) {
                Log.e("recirdaudioEnd", "1");
                listener.onRecordComplete(AudioPlayer.getCacheFile(outputPath).getAbsolutePath(), duration);
            }
        } else {
            Toast.makeText(activity, "语音时长过短", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRecordStart() {
        Log.e("recirdaudioEnd", "1-2");
        // The recording flag blocks a repeated start, and with no listener no recording begins at
        // all.
        if (!recording && null != listener) {
            listener.onRecordStart();

            outputPath = AudioFileUtils.createFileName("amr");
            try {
                // Any recorder still held is stopped and released before a new one is created.
                if (recorder == null) {
                    recorder = new MediaRecorder();
                } else {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    recorder = new MediaRecorder();
                }
                // The calls follow MediaRecorder's required order: source, then output format,
                // then output file and encoder, all before prepare.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setOutputFile(AudioPlayer.getCacheFile(outputPath).getAbsolutePath());
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recorder.setOnInfoListener(this);
                recorder.setOnErrorListener(this);
                recorder.prepare();
                // start runs on a separate thread, and a failure there is only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            recorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Set even when setup or prepare failed, so onRecordEnd is still needed to clear it.
            recording = true;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    /**
     * Must be set before recording starts, because onRecordStart checks it.
     */
    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }
}
