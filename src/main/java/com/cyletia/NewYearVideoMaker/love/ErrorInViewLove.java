package com.cyletia.NewYearVideoMaker.love;

/** Told by a template view that it could not build or draw itself. */
public interface ErrorInViewLove {
    /**
     * Carries no details; the receiver learns only that something failed.
     */
    void onError();
}
