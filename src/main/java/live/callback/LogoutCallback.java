/*
 * Declares no methods; LoginManager accepts one through a constructor overload.
 */
package live.callback;

public interface LogoutCallback {
}
