package pay.task;

/** A payment step that a flow can hold while it waits for the pay app's answer. */
public interface PayStateHandler {
}
