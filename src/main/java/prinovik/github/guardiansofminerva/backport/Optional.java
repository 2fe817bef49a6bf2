/*
 * Minimal holder for a result that may be absent, used where the grid may find no cell. A null
 * inside means empty, so it can never carry a present null.
 */
package prinovik.github.guardiansofminerva.backport;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, like java.util.Optional.
 */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    /**
     * Empty when value is null.
     */
    public static <T> Optional<T> ofNullable(T value) {
        // Allocates every time; there is no shared empty instance.
        return new Optional<T>(value);
    }

    /**
     * Throws NoSuchElementException when empty.
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
