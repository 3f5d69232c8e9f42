/*
 * Mutable integer counter starting at zero that callers can increment or overwrite with setCount.
 */
package com.midadex.framework.ast;

@Deprecated
public class Counter {

    private Integer _count = 0;

    public Counter() {
    }

    public Integer getCount() {
        return _count;
    }

    public void increment() {
        _count++;
    }

    public void setCount(int count) {
        _count = count;
    }
}
