// A calendar with two selector modes (1 and 2), switched by ClickDispatcher kind 3.
package com.google.android.material.datepicker;

public class l_2 {
    public int e;

    public void f(int selector) {
        this.e = selector;
    }
}
