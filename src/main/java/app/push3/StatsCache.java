/*
 * Keeps small JSON strings of transfer statistics keyed by name. Mode 2 uses a plain HashMap.
 * Every other mode, and the no-argument constructor, wraps a CompactMap in a synchronized map. A
 * caller may also supply its own map.
 */
package app.push3;

import anet.channel.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import collections.CompactMap;

import stats.SerializedPayload;

public final class StatsCache
{
    public Map cache;

    public StatsCache(int mode)
    {
        if (mode != 2)
        {
            cache = Collections.synchronizedMap(new CompactMap());
            return;
        }
        cache = new HashMap();
    }

    public StatsCache(Map cache)
    {
        this.cache = cache;
    }

    public void putStatistics(String key, SerializedPayload payload)
    {
        if (StringUtils.isBlank(key))
        {
            return;
        }
        // Example: oneWayTime 12 and totalSize 300 are stored as {"oneWayTime" : 12, "totalSize" :
        // 300}, replacing any earlier value for the key.
        StringBuilder builder = androidx.core.content.a_2.s(48, "{\"oneWayTime\" : ");
        builder.append(payload.oneWayTime);
        builder.append(", \"totalSize\" : ");
        builder.append(payload.totalSize);
        builder.append("}");
        cache.put(key, builder.toString());
    }

    public StatsCache()
    {
        cache = Collections.synchronizedMap(new CompactMap());
    }
}
