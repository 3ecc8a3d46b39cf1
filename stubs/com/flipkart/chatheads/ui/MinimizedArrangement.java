// Stand-in for the chat-head bubbles library (not served): MinimizedArrangement (only the selected bubble, floating).
package com.flipkart.chatheads.ui;

public final class MinimizedArrangement {
    private MinimizedArrangement() {
    }
}
