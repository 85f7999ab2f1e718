/*
 * Holds the on/off flag and the front and back channel assignments for surround panning; valid
 * needs both assignments but ignores enabled.
 */
package blob.surroundpan;

import blob.serial.Label;
import blob.assign.Assignment;

import java.util.Objects;

/**
 * Surround pan settings; the fields are marked for reflective access.
 */
public class SurroundSettings {
    @Label
    public boolean enabled;

    @Label
    public Assignment front;

    @Label
    public Assignment back;

    public boolean valid() {
        return front != null && back != null;
    }

    /**
     * Equal only for the exact same class with an equal flag and equal assignments, consistent
     * with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SurroundSettings that = (SurroundSettings) o;
        return enabled == that.enabled &&
                Objects.equals(front, that.front) &&
                Objects.equals(back, that.back);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, front, back);
    }
}
