/*
 * Static helpers that build a_2 and c_2 instances from int bounds; step rejects a non-positive
 * step before giving it the receiver's sign.
 */
package app.ranges;

import app.ranges.a_2;
import app.ranges.c_2;

public final class IntRangesKt extends c0.a_2 {
    public static final a_2 downTo(int first, int last) {
        return new a_2(first, last, -1);
    }

    public static final a_2 step(a_2 $this$step, int step) {
        Integer num = step;
        boolean positive = true;
        if (num.intValue() <= 0) {
            positive = false;
        }
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + num + '.');
        }
        int i = $this$step.d;
        int i2 = $this$step.e;
        // A receiver whose f is zero or negative gets the step negated, so step(new a_2(10, 1,
        // -1), 2) returns a_2(10, 1, -2).
        if ($this$step.f <= 0) {
            step = -step;
        }
        return new a_2(i, i2, step);
    }

    public static final c_2 until(int $this$until, int to) {
        // Computing to - 1 at Integer.MIN_VALUE would overflow, so that case returns the shared
        // c_2.g instead.
        if (to <= Integer.MIN_VALUE) {
            c_2 intRange = c_2.h;
            return c_2.g;
        }
        return new c_2($this$until, to - 1);
    }
}
