package blob.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Small helpers for building and editing lists in place.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * A new mutable list holding the given items in order.
     */
    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        List<T> list = new ArrayList<>(items.length);
        Collections.addAll(list, items);
        return list;
    }

    /**
     * Moves the item at {@code from} to {@code to}; the items between shift by one.
     */
    public static <T> void move(List<T> list, int from, int to) {
        if (from == to) {
            return;
        }
        list.add(to, list.remove(from));
    }

    /**
     * Keeps only the items the filter accepts, in place.
     */
    public static <T> void filter(Collection<T> items, Predicate<? super T> keep) {
        items.removeIf(keep.negate());
    }

    public static <T, R> List<R> map(List<T> items, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    public static <T> boolean removeIf(List<T> items, Predicate<? super T> match) {
        return items.removeIf(match);
    }

    /**
     * Removes the matching items and hands each removed item to {@code removed}.
     */
    public static <T> boolean removeIf(List<T> items, Predicate<? super T> match, Consumer<? super T> removed) {
        boolean any = false;
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            T item = it.next();
            if (match.test(item)) {
                it.remove();
                removed.accept(item);
                any = true;
            }
        }
        return any;
    }
}
