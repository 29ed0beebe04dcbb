package com.ixvebex.net.widget.draggable;

/**
 * What a DraggableView reports. Each player listens to the callbacks it needs.
 */
public interface DraggableListener {

    // The view reached its full size (maximize / expand)
    default void onMaximized() {
    }

    default void onExpand() {
    }

    // The view reached its small size at the bottom (minimize / collapse)
    default void onMinimize() {
    }

    // The user dragged the view down and let go: it is collapsing
    default void onCollapse() {
    }

    // The user swiped the small view sideways and let go: it is leaving the screen
    default void onCloseRequested() {
    }

    default void onDismiss() {
    }

    // The small view has left the screen on that side
    default void onClosedToLeft() {
    }

    default void onClosedToRight() {
    }
}
