package com.cyletia.NewYearVideoMaker.exit;

/**
 * Told by AdsFunctionality when it has saved the exit list and the main list.
 */
public interface ThreadCompleteListener {
    /**
     * The exit list and the main list are reported through separate calls.
     */
    void notifyOfExitThreadComplete();

    void notifyOfMainThreadComplete();
}
