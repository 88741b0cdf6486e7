/*
 * A stateless singleton reached through instance: isEmpty counts null as empty, while join needs a
 * non-null list.
 */
package app.map;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
    public static final ListUtils instance = new ListUtils();

    private ListUtils() {
    }

    public <T> List<T> newList() {
        return new ArrayList<>();
    }

    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public String join(List<String> list, String separator) {
        return String.join(separator, list);
    }
}
