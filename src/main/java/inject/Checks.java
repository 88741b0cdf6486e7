package inject;

import dagger.internal.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    public static <T> void requireSet(T value, Class<T> type) {
        Preconditions.checkBuilderRequirement(value, type);
    }
}
