/*
 * Null-tolerant static helpers for collections, maps, strings and threads. They cover emptiness
 * checks, comma-separated renderings capped by a length budget, and element-wise equality tests.
 * They also split a set into ordered chunks and take set union and intersection as new
 * insertion-ordered copies. The methods keep no state and do not call one another.
 */
package com.dalralix.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectUtils {

    public static <T> boolean hasItems(Collection<T> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static <T> boolean isNullOrEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <K, V> boolean isNullOrEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The InterruptedException is swallowed, but the thread's interrupt flag is set again so code
     * further up can still detect the interruption; the sleep may therefore end early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each element costs its decimal text plus one comma, and the budget is checked before
     * appending. For example, {10, -5, 7} with max 6 gives "10,-5,...": after "10," and "-5," the
     * total is 6, and "7," would need 8. The "..." marker is added beyond the budget, a trailing
     * comma is kept, and an empty array yields "".
     */
    public static String toString(byte[] data, int maxStringSize) {

        if (data == null) {
            return "null";
        }

        StringBuilder builder = new StringBuilder();
        int currentLength = 0;
        for (byte item : data) {
            String str = String.valueOf(item);
            if (maxStringSize < currentLength + str.length() + 1) {
                builder.append("...");
                break;
            }
            currentLength += str.length() + 1;
            builder.append(str).append(",");
        }
        return builder.toString();

    }

    /**
     * Uses the same budget rule as the byte-array version; String.valueOf renders null elements as
     * "null", which costs five characters.
     */
    public static <T> String toString(Collection<T> collection, int maxStringSize) {

        if (collection == null) {
            return "null";
        }

        StringBuilder builder = new StringBuilder();
        int currentLength = 0;
        for (T item : collection) {
            String str = String.valueOf(item);
            if (maxStringSize < currentLength + str.length() + 1) {
                builder.append("...");
                break;
            }
            currentLength += str.length() + 1;
            builder.append(str).append(",");
        }
        return builder.toString();

    }

    public static <T> int getCount(Collection<T> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * A null argument counts as an empty collection here, unlike isTheSameMapElements. With both
     * non-null, sizes must match and then every element of set1 must be found in set2 via its
     * contains.
     */
    public static <T> boolean isTheSameElements(Collection<T> set1, Collection<T> set2) {
        if (set1 == null && set2 == null) {
            return true;
        } else if (set1 == null && set2 != null) {
            if (set2.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else if (set2 == null && set1 != null) {
            if (set1.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        if (set1.size() != set2.size()) {
            return false;
        }

        for (Iterator<T> i1 = set1.iterator(); i1.hasNext(); ) {
            if (!set2.contains(i1.next())) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns null for null input and an immutable empty list for empty input, and wraps the whole
     * set in one copy when it fits. Otherwise chunks are filled in iteration order, and a new
     * chunk is opened only when another item arrives, so there is no empty trailing chunk. For
     * example, 5 items with max 2 give chunk sizes 2, 2, 1.
     */
    public static <T> List<Set<T>> split(Set<T> dataItems, int maxSplitSize) {
        if (dataItems == null) {
            return null;
        }
        if (dataItems.isEmpty()) {
            return Collections.emptyList();
        }
        if (dataItems.size() <= maxSplitSize) {
            return Collections.singletonList(new LinkedHashSet<>(dataItems));
        }
        Set<T> currentSet = new LinkedHashSet<>();
        List<Set<T>> result = new ArrayList<>();
        result.add(currentSet);
        Iterator<T> iterator = dataItems.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (currentSet.size() >= maxSplitSize) {
                currentSet = new LinkedHashSet<>();
                result.add(currentSet);
            }
            currentSet.add(item);
        }
        return result;
    }

    /**
     * Exactly one null map compares false. Otherwise sizes must match and each key of map1 must
     * map to an equal value in map2.
     */
    public static <K, V> boolean isTheSameMapElements(Map<K, V> map1, Map<K, V> map2) {
        if (map1 == null && map2 == null) {
            return true;
        } else if (map1 == null || map2 == null) {
            return false;
        }

        if (map1.size() != map2.size()) {
            return false;
        }

        for (K key : map1.keySet()) {
            V value1 = map1.get(key);
            V value2 = map2.get(key);
            // A get result of null can mean a missing key, so containsKey separates "both map the
            // key to null" (equal) from "key absent in map2" (not equal).
            if (value2 == null && value1 == null && map2.containsKey(key)) {
                continue;
            } else if (value2 == null || value1 == null) {
                return false;
            }
            if (!value1.equals(value2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws only when both sets are null; a single null is treated as empty. Order follows set1,
     * then the new elements of set2.
     */
    public static <T> Set<T> merge(Set<T> set1, Set<T> set2) {
        if (set1 == null && set2 == null) {
            throw new NullPointerException();
        }

        Set<T> mergedSet = new LinkedHashSet<>();
        if (set1 != null) {
            mergedSet.addAll(set1);
        }
        if (set2 != null) {
            mergedSet.addAll(set2);
        }
        return mergedSet;
    }

    public static <T> Set<T> intersection(Set<T> set1, Set<T> set2) {
        // a null set does not restrict the result; a copy of the other set is returned
        if (set1 == null && set2 == null) {
            throw new NullPointerException();
        } else if (set1 != null && set2 == null) {
            return new LinkedHashSet<>(set1);
        } else if (set1 == null && set2 != null) {
            return new LinkedHashSet<>(set2);
        }
        // Copying set1 first keeps its iteration order; retainAll then drops the items that set2
        // lacks.
        Set<T> intersection = new LinkedHashSet<>();
        intersection.addAll(set1);
        intersection.retainAll(set2);
        return intersection;
    }

    /**
     * Null passes through; duplicates collapse, and list order is not kept.
     */
    public static <T> Set<T> toHashSet(List<T> result) {
        return result == null ? null : new HashSet<>(result);
    }

    /**
     * Returns the pooled canonical instance, so equal strings share one reference.
     */
    public static String intern(String str) {
        return str == null ? null : str.intern();
    }
}
