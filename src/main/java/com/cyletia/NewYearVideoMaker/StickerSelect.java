package com.cyletia.NewYearVideoMaker;

/** Told which cell of a sticker grid was tapped. */
public interface StickerSelect {
    /**
     * position is the index of the tapped cell in the grid's list.
     */
    void clickSticker(int position);
}
