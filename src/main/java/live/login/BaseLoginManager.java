package live.login;

/**
 * Base of the live module's login managers.
 */
public abstract class BaseLoginManager {
}
