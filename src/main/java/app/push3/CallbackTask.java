/*
 * Reports a network error to the listener of the NetworkCallback it was built with, using that
 * callback's tag to build the error. The type chosen at construction does not change the result:
 * every branch does the same thing, and nothing happens when the owner has no listener.
 */
package app.push3;

public final class CallbackTask
    implements Runnable
{
    public final int type;
    public final NetworkCallback owner;

    public CallbackTask(NetworkCallback owner, int type)
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        int type = this.type;
        NetworkCallback owner = this.owner;
        switch (type)
        {
            case 0:
            {
                JsonCallback callback = owner.listener;
                if (callback != null)
                {
                    callback.onError(ButtonComposables.networkError(owner.tag));
                }
            }
            break;
            default:
            {
                JsonCallback callback = owner.listener;
                if (callback != null)
                {
                    callback.onError(ButtonComposables.networkError(owner.tag));
                }
            }
        }
    }
}
