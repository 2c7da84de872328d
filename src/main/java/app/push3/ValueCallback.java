/*
 * Receives either a single value or a pair of key and value strings.
 */
package app.push3;

public interface ValueCallback
{
    void onValue(Object value);

    void onPair(String key, String value);
}
