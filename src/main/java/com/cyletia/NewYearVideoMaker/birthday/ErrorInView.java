package com.cyletia.NewYearVideoMaker.birthday;

/** Told by a template view that it could not build or draw itself. */
public interface ErrorInView {
    /**
     * Carries no details; the receiver learns only that something failed.
     */
    void onError();
}
