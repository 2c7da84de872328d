/*
 * Receives a response body as a stream, or a signal that none came.
 */
package app.push3;

import java.io.InputStream;

public interface StreamCallback
{

    public abstract void onEmpty();

    public abstract void onStream(InputStream inputStream);
}
