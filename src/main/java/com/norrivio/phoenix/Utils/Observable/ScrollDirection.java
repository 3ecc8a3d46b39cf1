/*
 * Direction derived in onScrollChanged: UP when the scroll offset grew, DOWN when it shrank, STOP
 * when it stayed equal.
 */
package com.norrivio.phoenix.Utils.Observable;

public enum ScrollDirection {
    STOP,
    UP,
    DOWN
}
