/*
 * Turns a step's result code into calls on the task's callbacks. Codes 0, 1 and 2 call onSuccess,
 * onFailure or onCancel with a fixed value, then report the same code to the result callback with
 * msg as raw_code. Any other code is ignored.
 */
package pay.task;

public final class PayResultNotifier implements PayResultHandler {

    public final BasePayTask task;

    public PayResultNotifier(BasePayTask task) {
        this.task = task;
    }


    public final void dispatchResult(int resultCode, String msg) {
        switch (resultCode) {
            case 0: {
                if (task.payCallback != null) {
                    task.payCallback.onSuccess(0);
                }
                task.reportResult(0, "", msg);
            }
            break;
            case 1: {
                if (task.payCallback != null) {
                    task.payCallback.onFailure(102);
                }
                task.reportResult(1, "", msg);
            }
            break;
            case 2: {
                if (task.payCallback != null) {
                    task.payCallback.onCancel(104);
                }
                task.reportResult(2, "", msg);
            }
            break;
        }
    }
}
