package net.prinoria.prinoria.sharedNot.controls;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ListView;

import menu.SideMenu;

/**
 * Implements a sliding pane model where a view, such as a ListView or WebView, can be
 * expanded or collapsed beneath headers and footers. It manages the animation of
 * the views using top and bottom margins. It detects the direction of sliding, and
 * animates to an opened or closed position when a touch has finished.
 */
public class SlidingPane {

    /**
     * Direction of the last move event. None means a move with no vertical change.
     */
    enum ScrollDirection {
        ScrollDown,
        ScrollUp,
        None
    }

    // the view that runs the animations
    View topView;

    // the view to be resized and animated
    View slidingView;

    // the heading view that sits above the subject view
    View headerView;

    // the footer view that sits below the subject view
    View footerView;

    // specifies the possible direction of scrolling 
    ScrollDirection scrollDirection;

    // determines if the view can be slided on the current event
    boolean canSlide;

    // full (opened) height of the header
    int headerHeight;

    // current position of the header 
    public int currentTop;

    // full (opened) height of the bottom
    int footerHeight;

    // current position of the bottom 
    int currentBottom;

    // position of the touch down
    int downY;

    // current position of last touch
    int lastY;

    // animation structure for opening the pane
    Animation expandAnimation;

    // animation structure for closing the pane
    Animation collapseAnimation;

    /**
     * Creates a new instance of the sliding pane and initializes everything. If slidingView
     * is null, nothing else is set up.
     */
    public SlidingPane(View topView, View slidingView, View headerView, View footerView) {

        this.topView = topView;
        this.slidingView = slidingView;
        this.headerView = headerView;
        this.footerView = footerView;

        // A pane without a sliding view keeps all heights at zero and has no animations.
        // measureViews checks for this case too.
        if (slidingView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams)slidingView.getLayoutParams();
        // Full heights start as the margins set in the layout, e.g. a top margin of 56 gives
        // headerHeight and currentTop 56. measureViews may later replace them with measured sizes.
        currentTop = headerHeight = marginLayout.topMargin;
        currentBottom = footerHeight = marginLayout.bottomMargin;

        // create the animation for collapsing the sliding pane
        collapseAnimation = new Animation() {
            // setTopOffset rewrites currentTop on every frame, so each frame shrinks what the
            // previous one left. For example, 40 at t=0.5 becomes 20, and at t=0.75 it becomes 5.
            // At t=1 both margins reach 0 exactly.
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // update the top and bottom positions according to the interpolation; a pane
                // without a header or a footer has no such offset to move
                if (headerView != null) setTopOffset(currentTop - (int) (currentTop * interpolatedTime));
                if (footerView != null) setBottomOffset(currentBottom - (int) (currentBottom * interpolatedTime));
            }
        };

        // configure the collapse animation to be 200ms
        collapseAnimation.setDuration(200);

        // create the animation for expanding the sliding pane
        expandAnimation = new Animation() {
            // As with collapse, the current values move each frame. At t=1 the margins land
            // exactly on headerHeight and footerHeight.
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // update the top and bottom positions according to the interpolation
                if (headerView != null) setTopOffset(currentTop + (int)((headerHeight - currentTop) * interpolatedTime));
                if (footerView != null) setBottomOffset(currentBottom + (int)((footerHeight - currentBottom) * interpolatedTime));
            }
        };

        // configure the expand animation to be 200ms
        expandAnimation.setDuration(200);
     }

    /**
     * Handles touch events from any views associated with the sliding pane.
     * @param view the view that originated the event.
     * @param event the touch event to be handled.
     * @return true if the event was used or consumed, otherwise false. 
     */
    private boolean handleTouch(View view, MotionEvent event) {

        // The event Y is relative to the touched view, which moves with the top margin. Adding the
        // margin gives a position that stays steady while the view slides.
        int yOffset = (int)event.getY();
        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams)slidingView.getLayoutParams();

        int top = marginLayout.topMargin;
        int currentY = top + yOffset;
        int action = event.getAction();

        switch (action)
        {
            // MotionEvent.ACTION_DOWN is always reported first.
            case MotionEvent.ACTION_DOWN:
            {
                if (view instanceof ListView) {
                    // set a flag if scrolling is allowed
                    ListView listView = (ListView) view;
                    int firstVisible = listView.getFirstVisiblePosition();
                    int lastVisible = listView.getLastVisiblePosition();
                    int actualCount = listView.getCount();
                    // Sliding is allowed when the header is partly hidden or not all rows fit.
                    // Example: 20 rows with rows 0 to 9 visible gives 9 < 19, so sliding is
                    // allowed. For views that are neither a list nor a web view, canSlide keeps
                    // its previous value.
                    canSlide = (currentTop < headerHeight) || ((lastVisible - firstVisible) < actualCount - 1);
                }
                else if (view instanceof WebView) {
                    // set a flag if scrolling is allowed for webviews
                    WebView webView = (WebView)view;
                    canSlide = (currentTop < headerHeight) || (webView.getHeight() < webView.getContentHeight());
                }
                downY = currentY;
                lastY = currentY;
                // Returning false lets the view handle the down event itself, for its own
                // scrolling and clicks.
                return false;
            }

            case MotionEvent.ACTION_MOVE:
            {
                // don't slide if sliding was disabled on touch down
	            if (!canSlide)
		            return false;

	            // determine the direction of movement
	            if (currentY < lastY) {

		            // determine delta of scrolling
		            scrollDirection = ScrollDirection.ScrollUp;
		            // The finger moved up, so both margins shrink by the same delta. Example:
		            // currentTop 56, lastY 300 and currentY 290 give topPos 46.
		            int topPos = currentTop + currentY - lastY;
		            int bottomPos = currentBottom + currentY - lastY;

		            // update the last y value (state)
		            lastY = currentY;
		            boolean result = true;

		            if (headerView != null) {

			            // scroll the header toward zero
			            if (topPos > 0) {
				            applyTopOffset(topPos, marginLayout);
			            }
			            else if (currentTop > 0) {

				            // if the drag continues, scroll only to zero
				            applyTopOffset(0, marginLayout);
				            currentTop = 0;
				            // Once the header is fully hidden, the event goes back to the view so
				            // it scrolls its own content.
				            result = false;
			            }
			            else {
				            // cannot scroll any more
				            result = false;
			            }
		            }
		            else {
			            result = false;
		            }

		            // The footer is clamped at zero the same way the header is.
		            if (bottomPos > 0) {

			            // update the position of the footer
			            applyBottomOffset(bottomPos, marginLayout);
		            }
		            else if (currentBottom > 0) {

			            // if the drag continues, scroll only to zero
			            applyBottomOffset(0, marginLayout);
			            currentBottom = 0;
		            }
		            else {
			            result = false;
		            }

		            // return a flag whether the touch was used for sliding
		            return result;
	            }
                else if (currentY > lastY) {

                    // the direction of movement is down
                    // determine delta of scrolling
                    scrollDirection = ScrollDirection.ScrollDown;
                    // The finger moved down, so both margins grow by the delta, clamped at their
                    // full heights.
                    int topPos = currentTop + currentY - lastY;
                    int bottomPos = currentBottom + currentY - lastY;

                    // capture the last position
                    lastY = currentY;
                    boolean scrolled = true;

                    if (headerView != null) {

                        // scroll down the header
                        if (topPos < headerHeight) {
                            applyTopOffset(topPos, marginLayout);
                        }
                        else if (currentTop < headerHeight) {

                            // if the drag continues, scroll only to the full header height
                            applyTopOffset(headerHeight, marginLayout);
                            currentTop = headerHeight;
                        }
                        else {
                            // cannot scroll any more
                            scrolled = false;
                        }
                    }
                    else {
                        scrolled = false;
                    }

	                if (bottomPos < footerHeight) {
		                // update the position of the footer
		                applyBottomOffset(bottomPos, marginLayout);
	                } else if (currentBottom < footerHeight) {
		                // if the drag continues, scroll only to the full footer height
		                applyBottomOffset(footerHeight, marginLayout);
		                currentBottom = footerHeight;
	                } else {
		                // cannot scroll any more
		                scrolled = false;
	                }

	                // return a flag whether the touch was used for sliding
                    return scrolled;
                }
                else {
                    // no vertical movement
                    scrollDirection = ScrollDirection.None;
                }

	            // do not process the sliding pane
	            break;
            }

            case MotionEvent.ACTION_UP:
            {
                // don't slide if sliding was disabled on touch down
	            if (!canSlide)
		            return false;

	            // the state of the pane is determined by
                // the down and up y positions
                if (currentY == downY) {
                    // there was no scrolling performed because of a plain click
                    return false;
                }

                // determine the edge values of the pane
                int openHeight = 0;
                int currentHeight = 0;

                // With both a header and a footer, the taller one decides the outcome, and a tie
                // goes to the footer. Example: header 56 and footer 48 use the header.
                if (headerView != null && footerView != null) {
                    if (headerHeight <= footerHeight) {
                        openHeight = footerHeight;
                        currentHeight = currentBottom;
                    }
                    else {
                        openHeight = headerHeight;
                        currentHeight = currentTop;
                    }
                }
                else if (headerView != null) {
                    openHeight = headerHeight;
                    currentHeight = currentTop;
                }
                else if (footerView != null) {
                    openHeight = footerHeight;
                    currentHeight = currentBottom;
                }

                // How much of the edge is hidden. Example: openHeight 56 and currentTop 20 leave
                // 36 hidden, which is more than 28, so the pane collapses. currentTop 40 leaves 16
                // hidden, so it expands. A fully open pane (0) or a fully hidden one (56) starts
                // no animation.
                int hiddenHeight = openHeight - currentHeight;

                // if the pane is partially open, finish closing or opening it
                // depending on how far it has been moved
                if (hiddenHeight < openHeight) {

                    // more than half closed: collapse
                    if (hiddenHeight > openHeight / 2) {
                        // The animation runs on topView. Each frame moves the sliding view's
                        // margins starting from the current offsets.
                        topView.startAnimation(collapseAnimation);
                        return true;
                    }

                    // otherwise expand
                    if (hiddenHeight > 0) {
                        topView.startAnimation(expandAnimation);
                        return true;
                    }
                }

                return false;
            }
        }

        // return a flag whether the touch was used
        return false;
    }

    /**
     * Updates the bottom (footer) offset of the sliding pane.
     * @param offset the new bottom offset or margin.
     */
    private void setBottomOffset(int offset) {
        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams)slidingView.getLayoutParams();
        applyBottomOffset(offset, marginLayout);
    }

    /**
     * Applies the new margin offset to the bottom (footer) margins.
     * @param offset the new position for the bottom (footer).
     * @param marginLayout the parameter used to actually update the view.
     */
    private void applyBottomOffset(int offset, ViewGroup.MarginLayoutParams marginLayout) {

        // update the footer margins
        marginLayout.setMargins(
            marginLayout.leftMargin,
            marginLayout.topMargin,
            marginLayout.rightMargin,
            offset);

        // Reassigning the layout params makes the sliding view lay out again with the new margin.
        slidingView.setLayoutParams(marginLayout);

        // adjust the position of the footer using its bottom margin
        ViewGroup.MarginLayoutParams footerParams = (ViewGroup.MarginLayoutParams)footerView.getLayoutParams();
        // The footer's bottom margin goes negative by the hidden amount. Example: footerHeight 48
        // and offset 20 give -28, pushing the footer partly out of view.
        int footerMargin = offset - footerHeight;

        footerParams.setMargins(
            footerParams.leftMargin,
            footerParams.topMargin,
            footerParams.rightMargin,
            footerMargin);

        footerView.requestLayout();

        // update the position of the footer
        currentBottom = offset;
    }

    /**
     * Updates the top (header) offset of the sliding pane.
     * @param offset the new top offset or margin.
     */
    private void setTopOffset(int offset) {
        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams)slidingView.getLayoutParams();
        applyTopOffset(offset, marginLayout);
    }

    /**
     * Applies the new margin offset to the top (header) margins.
     * @param offset the new top margin.
     * @param marginLayout the parameter used to actually update the view.
     */
    private void applyTopOffset(int offset, ViewGroup.MarginLayoutParams marginLayout) {

        // update the top margin of the view
        marginLayout.setMargins(
            marginLayout.leftMargin,
            offset,
            marginLayout.rightMargin,
            marginLayout.bottomMargin);

        slidingView.setLayoutParams(marginLayout);

        // adjust the position of the header using its top margin
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams)headerView.getLayoutParams();
        // The header's top margin goes negative by the hidden amount. Offset 0 with headerHeight
        // 56 gives -56, which puts the header fully above the view.
        int headerMargin = offset - headerHeight;

        headerParams.setMargins(
            headerParams.leftMargin,
            headerMargin,
            headerParams.rightMargin,
            headerParams.bottomMargin);

        // The side menu receives the same value: 0 when the header is fully shown, -headerHeight
        // when it is hidden.
        headerView.requestLayout();

        // pass the header offset on to the side menu
        SideMenu.setMenuButtonTop(headerMargin);

        // update the position of the header
        currentTop = offset;
    }

    /**
     * Helper routine to measure the header height of the view.
     * @return the header height.
     */
    public int measureHeaderHeight() {

        // measure the height of the view
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions makes the header report its natural size. This method
        // does not change headerHeight.
        headerView.measure(unspecifiedSpec, unspecifiedSpec);
        return headerView.getMeasuredHeight();
    }

    /**
     * Attaches the sliding pane to the given view, such that it receives touch events
     * as user scrolls. The related touch events are either absorbed and used by the
     * pane, or they are returned to the application.
     * @param view the view receiving touch events.
     */
    public void attachTouchListener(View view) {
        // Replaces any touch listener already set on the view. One pane can be attached to several
        // views, and they all share its state.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return handleTouch(view, event);
            }
        });
    }

    /**
     * Calculates the actual sizes of the elements in the sliding pane.
     */
    public void measureViews() {

        if (slidingView == null) {
            return;
        }

        // measure the current height of the header and footer
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int offset;

        if (headerView != null) {
            headerView.measure(unspecifiedSpec, unspecifiedSpec);
            offset = headerView.getMeasuredHeight();

            // A zero measured height keeps the stored full height. The offset call below still
            // moves the pane to 0, so the header starts hidden.
            if (offset > 0) {
                headerHeight = offset;
                currentTop = offset;
            }

            // With a nonzero height this opens the header fully, at its measured size.
            setTopOffset(offset);
        }

        if (footerView != null) {
            footerView.measure(unspecifiedSpec, unspecifiedSpec);
            offset = footerView.getMeasuredHeight();

            // Same rule for the footer: a zero measured height keeps footerHeight, but the offset
            // still moves to 0.
            if (offset > 0) {
                footerHeight = offset;
                currentBottom = offset;

            }

            setBottomOffset(offset);
        }
    }
}
