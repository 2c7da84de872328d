package pay.task;

/** Hears a payment's result code (0 paid, 1 failed, 2 cancelled) and message. */
public interface PayResultHandler {
    void dispatchResult(int resultCode, String msg);
}
