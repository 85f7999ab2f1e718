package blob.reporting;

/**
 * Decides whether error reports are sent; {@link #current} is the one in force.
 */
public abstract class ErrorReporter {
    public static ErrorReporter current = new Enabled();

    public abstract boolean isEnabled();

    static final class Enabled extends ErrorReporter {
        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Sends nothing; the argument is not used.
     */
    public static final class Disabled extends ErrorReporter {
        public Disabled(byte unused) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
