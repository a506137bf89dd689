package com.cyletia.NewYearVideoMaker.pip;

/** Told by a template view that it could not build or draw itself. */
public interface ErrorInViewPip {
    /**
     * Takes no details; the implementer only learns that the view failed.
     */
    void onError();
}
