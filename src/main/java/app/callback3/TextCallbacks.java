/*
 * Declares a single-method listener that receives a plain text message.
 */
package app.callback3;

/**
 * 文本回调接口
 */
public interface TextCallbacks {
    interface TextListener {
        void onText(String message);
    }
}
