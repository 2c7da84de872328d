/*
 * Immutable pair of a string value and an enabled flag.
 */
package push.assemble;

public final class FlagString {

    public final boolean enabled;

    public final String value;

    public FlagString(String value, boolean enabled) {
        this.enabled = enabled;
        this.value = value;
    }
}
