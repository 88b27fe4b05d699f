package views;

/**
 * The logistics post screen, as YunTongPublishPresenter tells it how the post went.
 */
public interface YunTongPublishView {

    /**
     * Success carries nothing; only a failure comes with a message.
     */
    void uploadPostSuccess();

    void uploadPostFail(String message);
}
