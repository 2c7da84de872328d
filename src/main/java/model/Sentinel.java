/*
 * Every Sentinel instance equals every other one, and all of them share the hash code of the class
 * object.
 */
package model;

public final class Sentinel implements SentinelBase {
    public final boolean equals(Object obj) {
        if (obj instanceof Sentinel) {
            return true;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return Sentinel.class.hashCode();
    }
}
