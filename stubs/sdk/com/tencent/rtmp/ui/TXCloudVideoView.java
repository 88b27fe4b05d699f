package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the video SDK's render view (the native SDK does not run on the JVM): a plain
 * FrameLayout that remembers the user whose stream it shows. TRTCCloud's stand-in records which
 * stream is bound to it.
 */
public class TXCloudVideoView extends FrameLayout {

    private String userId;
    private String streamUserId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The user whose stream is rendered here (null: none); set by TRTCCloud. */
    public String getStreamUserId() {
        return streamUserId;
    }

    public void setStreamUserId(String streamUserId) {
        this.streamUserId = streamUserId;
    }
}
