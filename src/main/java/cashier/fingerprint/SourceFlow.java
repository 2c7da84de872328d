package cashier.fingerprint;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pay.task.SortingComparator;

/** Orders of general values (lists, maps, sets): size first, then element by element. */
public final class SourceFlow {
    public static final Comparator COMPARATOR = new SortingComparator(2);

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareLists(List a, List b) {
        int result = compareInts(a.size(), b.size());
        for (int i = 0; result == 0 && i < a.size(); i++) {
            result = COMPARATOR.compare(a.get(i), b.get(i));
        }
        return result;
    }

    /** Maps compare by size, then by their entries in key order. */
    public static int compareMaps(Map a, Map b) {
        int result = compareInts(a.size(), b.size());
        if (result != 0) return result;
        TreeMap sa = new TreeMap(COMPARATOR);
        sa.putAll(a);
        TreeMap sb = new TreeMap(COMPARATOR);
        sb.putAll(b);
        Iterator<Map.Entry> ia = sa.entrySet().iterator();
        Iterator<Map.Entry> ib = sb.entrySet().iterator();
        while (result == 0 && ia.hasNext()) {
            Map.Entry ea = ia.next();
            Map.Entry eb = ib.next();
            result = COMPARATOR.compare(ea.getKey(), eb.getKey());
            if (result == 0) result = COMPARATOR.compare(ea.getValue(), eb.getValue());
        }
        return result;
    }
}
