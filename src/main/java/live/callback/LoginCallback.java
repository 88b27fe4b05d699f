/*
 * Callback that reports login success or failure; LoginManager calls both methods.
 */
package live.callback;

public interface LoginCallback {
    void loginSucc();


    void loginFail();
}
