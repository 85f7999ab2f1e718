package blob.chart;

import blob.button.Button;
import blob.channel.ChannelEntry;
import blob.channel.EntryBank;

public final class SampleBinder {

    /**
     * Shows the label on the button; a channel without one disables it.
     */
    public static void bind(Button button, String label) {
        if (label == null) {
            button.setEnabled(false);
            return;
        }
        button.setText(label);
    }

    public static void bind(Button button, EntryBank snapshot) {
        if (snapshot == null) {
            button.setEnabled(false);
            return;
        }
        // Only the first entry is bound to the button.
        int n = snapshot.entries.length;
        // k stays zero, so this check disables the button when the snapshot has no entries and
        // keeps entries[0] in bounds.
        int k = 0;
        if (k >= n) {
            button.setEnabled(false);
            return;
        }
        ChannelEntry e = snapshot.entries[k];
        button.setText(e.getName());
        button.setTint(e.getLabel());
    }
}
