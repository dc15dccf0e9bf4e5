package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Replacement for the unserved swipe library's SwipeLayout: its last child is the surface, laid
 * over the bottom view given to addDrag, which lies still at the right edge. Dragging the surface
 * to the left reveals the bottom view; let go past half its width and the row stays open,
 * otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown
    }

    public enum DragEdge {
        Right
    }

    private View bottomView;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * LayDown is the one mode: the bottom view lies still under the surface.
     */
    public void setShowMode(ShowMode showMode) {
    }

    public void addDrag(DragEdge dragEdge, View bottomView) {
        this.bottomView = bottomView;
        ((LayoutParams) bottomView.getLayoutParams()).gravity = Gravity.END;
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    private float openTranslation() {
        return bottomView == null ? 0 : -bottomView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || bottomView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || bottomView == null) {
            return super.onTouchEvent(event);
        }
        float open = openTranslation();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = getSurfaceView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + event.getX() - downX;
                getSurfaceView().setTranslationX(Math.max(open, Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean stayOpen = Math.abs(getSurfaceView().getTranslationX()) > Math.abs(open) / 2;
                getSurfaceView().setTranslationX(stayOpen ? open : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
