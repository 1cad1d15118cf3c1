// Replacement for the LuckyWheel library's callback: the wheel has stopped on its target.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
