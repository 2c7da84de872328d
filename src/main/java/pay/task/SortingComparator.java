/*
 * PayParams.parse uses mode 0 to put the signing pairs in name order, and the no-argument
 * constructor selects mode 2. In mode 2 the branch is chosen by the runtime type of lhs only, so
 * rhs must be the same kind or the cast throws ClassCastException.
 */
package pay.task;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import cashier.fingerprint.SourceFlow;
import com.bytedance.sdk.empay.proguard.common.NameValuePair;
import support.ObjectChecks;

/**
 * Comparator selected by mode: 0 compares name-value pairs by name, 2 compares general values,
 * any other mode compares files by last modified time, newest first.
 */
public final class SortingComparator implements Comparator {

    /**
     * Read on every compare call.
     */
    public int mode;

    public SortingComparator() {
        this(2);
    }

    public SortingComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {

        boolean ifNull_lhs = lhs == null;
        boolean ifNull_rhs = rhs == null;

        int result = 0;

        switch (mode) {
            case 0: {
                NameValuePair l = (NameValuePair) lhs;
                NameValuePair r = (NameValuePair) rhs;
                // Case-sensitive String order with no null check, so a null pair or name throws
                // NullPointerException.
                return l.getName().compareTo(r.getName());
            }
            case 1: {
                ObjectChecks.check(lhs);
                ObjectChecks.check(rhs);
                throw null;
            }
            case 2: {
                result = 0;

                // Nulls sort first: compare(null, x) returns -1.
                if (ifNull_lhs && ifNull_rhs) {
                    result = 0;
                } else if (ifNull_lhs) {
                    result = -1;
                } else if (ifNull_rhs) {
                    result = 1;
                } else if (lhs instanceof List) {
                    result = SourceFlow.compareLists((List) lhs, (List) rhs);

                } else if (lhs instanceof Set) {

                    Set s1 = (Set) lhs;
                    Set s2 = (Set) rhs;

                    // The smaller set sorts first. Sets of equal size are sorted with
                    // SourceFlow.COMPARATOR, and the first differing element decides.
                    result = SourceFlow.compareInts(s1.size(), s2.size());

                    if (result == 0) {

                        TreeSet s1Copy = new TreeSet(SourceFlow.COMPARATOR);
                        s1Copy.addAll(s1);

                        TreeSet s2Copy = new TreeSet(SourceFlow.COMPARATOR);
                        s2Copy.addAll(s2);

                        Iterator i1Iter = s1Copy.iterator();
                        Iterator i2Iter = s2Copy.iterator();

                        while (true) {
                            // The sorted copies can differ in length when the TreeSet merges
                            // elements the comparator treats as equal; running out of either copy
                            // counts as equal.
                            if (!i1Iter.hasNext() || !i2Iter.hasNext()) {
                                result = 0;
                                break;
                            }

                            result = SourceFlow.COMPARATOR.compare(i1Iter.next(), i2Iter.next());
                            if (result != 0) {
                                break;
                            }

                        }
                    }

                } else if (lhs instanceof Map) {

                    Map m1 = (Map) lhs;
                    Map m2 = (Map) rhs;

                    result = SourceFlow.compareMaps(m1, m2);

                } else if (lhs instanceof byte[]) {

                    byte[] b1 = (byte[]) lhs;
                    byte[] b2 = (byte[]) rhs;

                    // The shorter array sorts first. Equal lengths compare signed bytes, so for
                    // {1,-1} against {1,2}, -1 < 2 gives -1.
                    result = SourceFlow.compareInts(b1.length, b2.length);

                    if (result == 0) {

                        for (int i = 0; i < b1.length; ++i) {

                            byte b1_byte = b1[i];
                            byte b2_byte = b2[i];

                            if (b1_byte < b2_byte) {
                                result = -1;
                            } else if (b2_byte < b1_byte) {
                                result = 1;
                            } else {
                                result = 0;
                            }

                            if (result != 0) {
                                break;
                            }
                        }
                    }

                } else {

                    // Any other non-null value must implement Comparable.
                    Comparable c1 = (Comparable) lhs;
                    result = c1.compareTo((Comparable) rhs);

                }

                return result;
            }


            default: {
                File l = (File) lhs;
                File r = (File) rhs;
                // The same reference, including both null, gives 0. A null file sorts after every
                // other file.
                if (l == r) {
                    return 0;
                } else if (l == null) {
                    return 1;
                } else if (r == null) {
                    return -1;
                } else {
                    // The sign of diff is returned instead of casting it to int, which avoids
                    // overflow. For example, l at 100 and r at 200 give diff -100, which returns
                    // 1, so r comes first.
                    long diff = l.lastModified() - r.lastModified();
                    return diff == 0L ? 0 : (diff < 0L ? 1 : -1);
                }
            }
        }

    }
}
