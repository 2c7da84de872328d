/*
 * Checked exception that carries a message and a cause.
 */
package push.assemble;

public final class ReportException extends Exception {
    public ReportException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
