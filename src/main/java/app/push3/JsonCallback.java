/*
 * Receives a request's result: parsed JSON on success, or an error object.
 */
package app.push3;

import org.json.JSONObject;

public abstract interface JsonCallback
{
    public abstract void onError(JSONObject errorObj);

    public abstract void onSuccess(JSONObject json);
}
