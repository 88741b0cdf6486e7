package inject;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** A provider that makes its value once. */
public final class CachingProvider {
    private CachingProvider() {
    }

    public static <T> Provider<T> wrap(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }
}
