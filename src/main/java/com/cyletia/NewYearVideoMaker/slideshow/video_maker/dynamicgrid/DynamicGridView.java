/*
 * Reorders a grid by drag through an edit mode. startEditMode records the held position and tells
 * the drag listener. While a position is held, onTouchEvent consumes every touch and moves the
 * item in the BaseDynamicGridAdapter each time the finger enters another cell. Lifting or
 * cancelling clears the held position and tells the drop listener but leaves editMode on, so only
 * stopEditMode ends it. layoutChildren fades the held cell, and a RuntimeException during a drag
 * or while drawing goes to the exception or destroy listener instead of propagating.
 */
package com.cyletia.NewYearVideoMaker.slideshow.video_maker.dynamicgrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A grid whose items reorder by dragging: after startEditMode(position) the held item follows the
 * finger from cell to cell (drawn faded) until it is let go.
 */
public class DynamicGridView extends GridView {

    /** Told when a drag fails. */
    public interface Exception3 {
        void onException();
    }

    /** Told when the grid can no longer be drawn. */
    public interface desstroy {
        void onDestroyy();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private Exception3 exceptionListener;
    private desstroy destroyListener;
    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private boolean editMode;
    /**
     * INVALID_POSITION while nothing is held; both the touch handling and the fading check it.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterface(Exception3 exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    /**
     * Only an activity that implements desstroy becomes the destroy listener; any other activity
     * leaves the earlier one in place.
     */
    public void sendActivity(Activity activity) {
        if (activity instanceof desstroy) {
            destroyListener = (desstroy) activity;
        }
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
        // Requesting a layout reruns layoutChildren, so the newly held cell is drawn at half
        // alpha.
        requestLayout();
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        requestLayout();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are taken over only while in edit mode and an item is held; otherwise GridView
        // handles scrolling and clicks as usual.
        if (editMode && dragPosition != INVALID_POSITION) {
            try {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // Over gaps between cells pointToPosition gives INVALID_POSITION, so
                        // crossing the spacing leaves the order unchanged.
                        int target = pointToPosition((int) event.getX(), (int) event.getY());
                        // Any other adapter type makes this cast throw, and the catch below turns
                        // that into stopEditMode and onException.
                        BaseDynamicGridAdapter adapter = (BaseDynamicGridAdapter) getAdapter();
                        if (target != INVALID_POSITION && target != dragPosition && adapter.canReorder(target)) {
                            // Example: holding item 1 over cell 4 moves it to index 4 and items 2
                            // to 4 shift to 1 to 3. The listener gets (1, 4), and dragPosition
                            // becomes 4, so the next move starts from the item's new place.
                            adapter.reorderItems(dragPosition, target);
                            if (dragListener != null) {
                                dragListener.onDragPositionsChanged(dragPosition, target);
                            }
                            dragPosition = target;
                        }
                        // A move is consumed even when no cell changed, so the grid does not
                        // scroll while an item is held.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only the held position is cleared here; editMode stays true until
                        // stopEditMode.
                        dragPosition = INVALID_POSITION;
                        requestLayout();
                        if (dropListener != null) {
                            dropListener.onActionDrop();
                        }
                        return true;
                    default:
                        // DOWN and pointer events are consumed too while an item is held.
                        return true;
                }
            } catch (RuntimeException e) {
                // A failure in reordering or in a listener ends edit mode completely before the
                // exception listener is told.
                stopEditMode();
                if (exceptionListener != null) {
                    exceptionListener.onException();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child index i counts from the first visible cell, so adding getFirstVisiblePosition
            // gives the adapter position: with first visible 6, child 2 is position 8.
            child.setAlpha(editMode && getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            if (destroyListener != null) {
                destroyListener.onDestroyy();
            }
        }
    }
}
