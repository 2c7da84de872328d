/*
 * Key whose equality and hash code use only the name and ignore the version, so keys that differ
 * only in version are equal.
 */
package push.assemble;

import android.text.TextUtils;

public final class NamedKey {

    public int version = 0;

    public String name = "";

    @Override
    public final boolean equals(Object other) {
        if (other != null && other instanceof push.assemble.NamedKey) {
            push.assemble.NamedKey otherKey = (push.assemble.NamedKey) other;
            // An empty or null name on the other key never matches, so a key with an empty name is
            // not even equal to itself.
            if (!TextUtils.isEmpty(otherKey.name) && otherKey.name.equals(this.name)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.name == null ? 0 : this.name.hashCode();
    }
}
