/*
 * Holds a payment flow's current step; subclasses decide how bindStep records a step that failed
 * to start.
 */
package pay.task;

public abstract class PayFlow {

    public PayStep currentStep;

    public abstract void bindStep(PayStateHandler h);
}
