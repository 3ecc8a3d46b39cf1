// Stand-in for the chat-head bubbles library (not served): r2.r_2 = MinimizedArrangement (only the selected bubble, floating).
package r2;

public final class r_2 {
    private r_2() {
    }
}
