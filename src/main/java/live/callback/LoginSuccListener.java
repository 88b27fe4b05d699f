/*
 * Success-only login callback, which LoginManager invokes after IM login succeeds.
 */
package live.callback;

public interface LoginSuccListener {
    void loginSucc();
}
