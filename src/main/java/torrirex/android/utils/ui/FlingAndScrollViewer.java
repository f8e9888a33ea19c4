/*
 * Places the children edge to edge, each sized to the viewer, and shows screen i by scrolling to i
 * * width. Touch handling runs in two stages: onInterceptTouchEvent watches a gesture until a
 * mostly horizontal move passes the touch slop, then returns true so the rest goes to
 * onTouchEvent. onTouchEvent follows the finger and on release picks a screen and starts the
 * Scroller, which computeScroll drives frame by frame. The velocity tracker, the last motion point
 * and the dragging flag are shared by both touch methods.
 */
package torrirex.android.utils.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: the children stand side by side, each as large as the viewer, and one screen
 * shows at a time. A horizontal drag moves the screens with the finger; on release a fling or a
 * drag past half a screen moves to the next or previous screen, else the screen springs back.
 * Vertical drags stay with the child.
 */
public class FlingAndScrollViewer extends ViewGroup {

    /**
     * Animates each snap; while it runs onLayout leaves the offset alone, and a new touch down
     * starts a drag at once.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel in onTouchEvent, so it
     * is null between gestures that end there.
     */
    private VelocityTracker velocityTracker;
    private OnScreenChangeListener onScreenChangeListener;
    /**
     * Index of the screen snapped to; only snapToScreen clamps it to the existing children.
     */
    private int currentScreen;
    private float lastMotionX;
    private float lastMotionY;
    private boolean dragging;

    public FlingAndScrollViewer(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    /**
     * The screen shown first; the listener is not called.
     */
    public void setInitialPosition(int position) {
        currentScreen = position;
        // Before the first layout getWidth() is 0, so this scroll is 0; onLayout then scrolls to
        // currentScreen * width once the size is known.
        scrollTo(position * getWidth(), 0);
    }

    public int getCurrentPosition() {
        return currentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the viewer's size, which lets onLayout place child i at i *
        // width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Skipped during a drag or a snap so a relayout does not jump away from the finger or the
        // animation; otherwise it keeps the shown screen aligned after a size change.
        if (!dragging && scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asking for another draw makes the framework call computeScroll again, until the
            // Scroller reports the animation finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            // A touch during the snap animation catches the screens where they are.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            startDragPastSlop(ev);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        // Returning true takes the gesture from the child: the child gets a cancel and the
        // following events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            startDragPastSlop(ev);
            if (dragging) {
                // Clamped so the first screen's left edge and the last screen's right edge cannot
                // be pulled past; with 2 children at width 320, maxScroll is 320. Moving the
                // finger left raises the scroll.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int newScroll = getScrollX() + Math.round(lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                scrollTo(Math.max(0, Math.min(newScroll, maxScroll)), 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int width = getWidth();
                // Nearest screen by offset: at width 320, scroll 170 gives (170 + 160) / 320 = 1
                // and scroll 150 gives 0. A fling faster than minFlingVelocity overrides it,
                // positive velocity (finger moving right) going back one screen from
                // currentScreen.
                int whichScreen = width > 0 ? (getScrollX() + width / 2) / width : currentScreen;
                if (velocity > minFlingVelocity) {
                    whichScreen = currentScreen - 1;
                } else if (velocity < -minFlingVelocity) {
                    whichScreen = currentScreen + 1;
                }
                snapToScreen(whichScreen);
            }
            dragging = false;
            // Released at the end of each gesture handled here; trackVelocity obtains a new one on
            // the next event.
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        }
        // Always true, so the viewer keeps getting the gesture even when no child took the down.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * A drag starts once the finger has moved further than the touch slop, more across than down.
     */
    private void startDragPastSlop(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - lastMotionX);
        // Requiring more horizontal than vertical movement leaves vertical drags to the child;
        // resetting lastMotionX to the current x keeps the screens from jumping by the slop
        // distance on the first move.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - lastMotionY)) {
            dragging = true;
            lastMotionX = ev.getX();
        }
    }

    private void snapToScreen(int whichScreen) {
        // Clamps to the existing children, so a fling past the first or last screen snaps back to
        // that edge; with no children min gives -1 and max then 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (whichScreen != currentScreen) {
            currentScreen = whichScreen;
            // The listener fires when the snap begins, before the animation ends, and only when
            // the screen really changes.
            if (onScreenChangeListener != null) {
                onScreenChangeListener.onScreenChanged(whichScreen);
            }
        }
        // The Scroller runs from the current offset over the remaining distance: screen 1 at width
        // 320 from scroll 200 gives dx 120.
        int dx = whichScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0);
        invalidate();
    }
}
