/*
 * Contract for media objects: a type code, an argument check, and writing to and reading from a
 * Bundle.
 */
package share;

import android.os.Bundle;

public interface ShareRequest {
    int type();

    boolean checkArgs();

    void serialize(Bundle bundle);

    void unserialize(Bundle bundle);
}
