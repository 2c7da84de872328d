// Stand-in for the DJX platform's content side: the dramas it publishes (by a content operator;
// tests publish their own), and each install's watch history and favourites.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DJXCatalog {
    private static final Map<Long, DJXDrama> dramas = new LinkedHashMap<>();
    private static final List<Long> history = new ArrayList<>();
    private static final List<Long> favorites = new ArrayList<>();
    private static final Map<Long, java.util.Set<Integer>> unlocked = new java.util.HashMap<>();

    private DJXCatalog() {
    }

    public static synchronized void publish(DJXDrama drama) {
        dramas.put(drama.id, drama);
    }

    /** The user watched the drama (newest first in the history). */
    public static synchronized void watched(long id) {
        history.remove(id);
        history.add(0, id);
    }

    /** The user reached episode [index] of the drama. */
    public static synchronized void watched(long id, int index) {
        watched(id);
        DJXDrama d = dramas.get(id);
        if (d != null) d.index = index;
    }

    /** [count] episodes of the drama from [from] on are unlocked for the user. */
    public static synchronized void unlock(long id, int from, int count) {
        java.util.Set<Integer> set = unlocked.computeIfAbsent(id, k -> new java.util.HashSet<>());
        for (int i = from; i < from + count; i++) set.add(i);
    }

    public static synchronized boolean unlocked(long id, int index) {
        java.util.Set<Integer> set = unlocked.get(id);
        return set != null && set.contains(index);
    }

    static synchronized DJXDrama get(long id) {
        return dramas.get(id);
    }

    public static synchronized void favorite(long id, boolean on) {
        favorites.remove(id);
        if (on) favorites.add(0, id);
    }

    public static synchronized void clear() {
        dramas.clear();
        history.clear();
        favorites.clear();
        unlocked.clear();
    }

    static synchronized List<DJXDrama> all() {
        return new ArrayList<>(dramas.values());
    }

    static synchronized List<DJXDrama> byIds(List<Long> ids) {
        List<DJXDrama> found = new ArrayList<>();
        for (Long id : ids) {
            DJXDrama d = dramas.get(id);
            if (d != null) found.add(d);
        }
        return found;
    }

    static synchronized List<DJXDrama> history() {
        return byIds(history);
    }

    static synchronized List<DJXDrama> favorites() {
        return byIds(favorites);
    }
}
