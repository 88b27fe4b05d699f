/*
 * Callback contract for reporting save completion, the GoneLoading state and network errors.
 */
package app.callback2;

/**
 * 功能描述: 加载状态监听
 */
public interface LoadStateListener {
	void saveFinish(boolean isNeedRestart);
	void GoneLoading();
	void netError();

}
