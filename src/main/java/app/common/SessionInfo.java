/*
 * Wraps a session manager, config, foreground flag and launch time, and turns them on demand into
 * a JSON summary. The summary holds the app id, session id, background state, and newLaunch, which
 * is true whenever launchTime is not -1. If a put fails, the fields added before it are still
 * returned.
 */
package app.common;

import org.json.JSONObject;

import logging.JsonProvider;

public final class SessionInfo implements JsonProvider {
    public final SessionManager session;
    public final AppConfig config;
    public final boolean foreground;
    public final long launchTime;

    public SessionInfo(SessionManager session, AppConfig config,
                boolean foreground, long launchTime) {
        this.session = session;
        this.config = config;
        this.foreground = foreground;
        this.launchTime = launchTime;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("appId", config.appId);
            result.put("sessionId", session.sessionId);
            result.put("isBackground", !foreground);
            result.put("newLaunch", launchTime != -1);
        } catch (Throwable ignored) {}

        return result;
    }
}
