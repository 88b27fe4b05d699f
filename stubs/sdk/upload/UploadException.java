package upload;

/**
 * Stand-in for the UpYun form-upload SDK (not served by a registry): a failed upload.
 */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
