/*
 * Decides whether a keyed message body passes a key filter. filter checks the key against the key
 * set as an allowlist or a denylist, depending on the ModeJsonFilter mode. For JSON bodies whose
 * key has a sub-key set, it then walks the parsed object's top-level names and removes the ones
 * the same mode rejects.
 */
package filter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFilter {

    public HashSet<String> keys;
    public HashMap<String, HashSet<String>> subKeys;

    /**
     * Returns false for an empty or rejected key and true otherwise; with no key set, every
     * non-empty key passes. Only ModeJsonFilter instances work here, because the cast throws for
     * any other subclass. Example: with mode 0 and keys {a}, filter("b", x) is false and
     * filter("a", "") is true.
     */
    public final boolean filter(String key, String bodyString) {
        if (!TextUtils.isEmpty(key)) {
            if (keys != null && keys.size() > 0) {
                ModeJsonFilter modeJsonFilter = (ModeJsonFilter) this;
                HashSet<String> set = modeJsonFilter.keys;
                switch (modeJsonFilter.mode) {
                    case 0: {
                        if (!set.contains(key))
                            return false;
                        break;
                    }
                    default: {
                        if (set.contains(key))
                            return false;
                        break;
                    }
                }

                if (TextUtils.isEmpty(bodyString))
                    return true;

                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(bodyString);
                } catch (JSONException e) {}
                if (bodyJson == null)
                    // 不是json格式，直接允许
                    return true;

                HashMap<String, HashSet<String>> vars = subKeys;
                if (vars != null && vars.size() > 0) {
                    HashSet<String> keys2 = vars.get(key);
                    if (keys2 != null && keys2.size() > 0) {
                        Iterator keys = bodyJson.keys();
                        while (keys.hasNext()) {
                            String subKey = (String) keys.next();
                            boolean flag = false;
                            // Mode 0 drops names missing from the sub-key set; any other mode
                            // drops names present in it.
                            switch (modeJsonFilter.mode) {
                                case 0: {
                                    if (!keys2.contains(subKey))
                                        flag = true;
                                    break;
                                }
                                default: {
                                    if (keys2.contains(subKey))
                                        flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                // Removal failures are ignored so the walk continues over the
                                // remaining names.
                                try {
                                    keys.remove();
                                } catch (Throwable th) {}
                            }
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
