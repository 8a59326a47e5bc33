package collection;

import java.util.LinkedHashMap;

/** A map that keeps insertion order. */
public class CategoryMap<K, V> extends LinkedHashMap<K, V> {
}
