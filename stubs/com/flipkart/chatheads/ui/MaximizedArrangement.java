// Stand-in for the chat-head bubbles library (not served): MaximizedArrangement (bubbles in a row, the selected one's view open).
package com.flipkart.chatheads.ui;

public final class MaximizedArrangement {
    private MaximizedArrangement() {
    }
}
