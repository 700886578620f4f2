// The action a back callback runs (see BackCallbacks).
package app.handlers;

public interface BackAction {
    void run();
}
