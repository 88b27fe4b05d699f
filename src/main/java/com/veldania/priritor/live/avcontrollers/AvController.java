package com.veldania.priritor.live.avcontrollers;

/**
 * The live module's audio/video session after an IM login: the app id, account type and user it
 * runs for, and whether it runs. The rooms themselves run in the video SDK (TRTCCloud).
 */
public final class AvController {

    /**
     * Made when the class loads. There is one session for the whole app.
     */
    private static final AvController instance = new AvController();

    private int sdkAppId;
    private String accountType;
    private String userId;
    private boolean started;

    public static AvController getInstance() {
        return instance;
    }

    /**
     * Only stores the values. Nothing runs until start.
     */
    public void init(int sdkAppId, String accountType, String userId) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.userId = userId;
    }

    /**
     * Only sets the flag. The rooms themselves run in the video SDK.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
