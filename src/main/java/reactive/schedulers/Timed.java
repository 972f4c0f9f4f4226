package reactive.schedulers;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Wrapper class which wraps value along with its timestamp.
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    /**
     * Constructs a Timed instance with the given value and time.
     * @param value the value to store
     * @param time the time
     * @param unit the time unit
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    /**
     * The value.
     * @return the value
     */
    public T value() {
        return value;
    }

    /**
     * The timestamp in the associated TimeUnit unit.
     * @return the timestamp
     */
    public long time() {
        return time;
    }

    @Override
    public boolean equals(Object other) {
        // Time is compared as a raw number, so 1 SECONDS and 1000 MILLISECONDS are not equal.
        if (other instanceof Timed) {
            Timed<?> o = (Timed<?>) other;

            return ObjectHelper.equals(value, o.value)
                    && time == o.time
                    && ObjectHelper.equals(unit, o.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the value (0 when null), the folded time and the unit, matching the fields
        // equals compares. Equal instances therefore hash alike.
        int hash = value != null ? value.hashCode() : 0;
        long time = this.time;
        hash = hash * 31 + (int)(time ^ (time >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
