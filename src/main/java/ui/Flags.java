/*
 * Immutable pair of switches; WebChromeHandler shows the page progress bar only when secure is
 * true.
 */
package ui;

public final class Flags {
    public final boolean enabled;
    public final boolean secure;

    public Flags(boolean enabled, boolean secure) {
        this.enabled = enabled;
        this.secure = secure;
    }
}
