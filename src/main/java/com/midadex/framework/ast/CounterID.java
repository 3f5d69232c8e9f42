/*
 * Plain counter starting at zero, raised by one on each increment call.
 */
package com.midadex.framework.ast;

public class CounterID {

    int _count = 0;

    public void increment() {
        _count++;
    }

    public int getCount() {
        return _count;
    }

}
