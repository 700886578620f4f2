// A calendar with two selector modes (1 and 2), switched by ClickDispatcher kind 3.
package app.handlers;

public class SelectorCalendar {
    public int selector;

    public void setSelector(int selector) {
        this.selector = selector;
    }
}
