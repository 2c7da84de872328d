/*
 * A pair of hooks, one for when an operation starts and one for when it finishes.
 */
package app.push3;

public interface LifecycleCallback
{
    void onStart();
    void onFinish();
}
