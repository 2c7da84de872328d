/*
 * Configures JsonFilter: mode 0 makes the key sets allowlists, and any other mode makes them
 * denylists.
 */
package filter;

import java.util.HashMap;
import java.util.HashSet;

public final class ModeJsonFilter extends JsonFilter {

    public final int mode;

    public ModeJsonFilter(HashSet<String> keys, HashMap<String, HashSet<String>> subKeys, int mode) {
        this.mode = mode;
        this.keys = keys;
        this.subKeys = subKeys;
    }
}
