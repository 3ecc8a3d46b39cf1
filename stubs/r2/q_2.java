// Stand-in for the chat-head bubbles library (not served): r2.q_2 = MaximizedArrangement (bubbles in a row, the selected one's view open).
package r2;

public final class q_2 {
    private q_2() {
    }
}
