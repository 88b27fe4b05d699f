package views;

/**
 * The logistics upload screen, as YunTongUploadPresenter tells it how the post and the upload-type
 * query went.
 */
public interface YunTongUploadView {

    void uploadPostSuccess();

    void uploadPostFail(String message);

    /**
     * The upload type arrives as a plain int; a failure of either call carries a message.
     */
    void getUploadTypeSuccess(int invokeType);

    void getUploadTypeFail(String message);
}
