/*
 * Reads the seconds count from the source on every getValue call and builds the text from whole
 * hours, minutes and seconds; writes are ignored.
 */
package blob.control;

import blob.util.ValueFormat;
import blob.binding.DerivedBinding;
import blob.model2.ValueModel;
import java.util.concurrent.TimeUnit;

/**
 * Formats a number of seconds as hours:minutes:seconds or minutes:seconds
 */
public final class DurationText extends DerivedBinding<Integer, String> {

    /** show hours (true for hours:minutes:seconds; false for minutes:seconds) */
    private final boolean showHours;

    /** show minus prefix */
    public boolean countdown;

    public DurationText(ValueModel<Integer> model) {
        super(model);
        showHours = true;
    }

    @Override
    public final String getValue() {
        int value = source.getValue();
        String str;
        if(showHours) {
            // Example: 3725 gives 1 hour and 125 remaining seconds, which split into 2 minutes and
            // 5 seconds; each part is passed through ValueFormat.twoDigits.
            int hours = (int) TimeUnit.SECONDS.toHours(value);
            int remaining = (int) (value- TimeUnit.HOURS.toSeconds(hours));
            int minutes = (int) TimeUnit.SECONDS.toMinutes(remaining);
            int seconds = remaining- (int) TimeUnit.MINUTES.toSeconds(minutes);

            str = ValueFormat.twoDigits(hours) +':'+ ValueFormat.twoDigits(minutes) +
                    ':'+ ValueFormat.twoDigits(seconds);
        } else {
            // Without hours, the minutes are not capped at 59, so 3725 gives 62 minutes and 5
            // seconds.
            int minutes = (int) TimeUnit.SECONDS.toMinutes(value);
            int seconds = value-(int) TimeUnit.MINUTES.toSeconds(minutes);
            str = ValueFormat.twoDigits(minutes) +':'+ ValueFormat.twoDigits(seconds);
        }
        // The sign is added as text and does not depend on the value itself.
        if(countdown) return '-'+str;
        else return str;
    }

    @Override
    public final void update(String v, Object ctx) {
        // read-only
    }
}
