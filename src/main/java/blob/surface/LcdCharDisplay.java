/*
 * Formats the bound track's text with the label pattern, then upper-cases it, truncates it and
 * pads it to the display width. It sends one message for each column that differs from the text
 * last sent. text holds that last-sent content, invalidate just refreshes, and a closed or missing
 * port resets text to underscores.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.controls.ControlNode;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.util.Strings;
import blob.tracks.Track;

/**
 * Shows a label on a fixed-width character display, sending only the
 * characters that changed since the last update.
 */
public final class LcdCharDisplay extends ControlBase implements Labeled {

    /**
     * Label displayed in LCD cell.
     */
    public String label = "[value]";
    private final int index;
    private final String name;
    private final int width;
    private String text;

    public LcdCharDisplay(ServiceContext info, MidiDevice midiDevice, int cellIndex, int width, String defaultName, String name) {
        super(info, midiDevice);
        lastValue = -1;
        setType(-1);
        // Starting with underscores means the first refresh sends every column that differs from
        // them.
        this.text = Strings.repeat('_', width);
        this.index = cellIndex;
        this.name = name;
        title = defaultName;
        this.width = width;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean load(ApplicationContext config) {
        title = config.get("name", title);
        label = config.get("label", label);
        return loadCommon(config);
    }

    @Override
    public void save(ApplicationContext config) {
        config.put("label", label);
    }

    @Override
    public void initMappings() {
        mappings.add(new ControlNode("main", "Main", 500, new int[]{0}, new int[]{0}));
    }

    @Override
    public void onChange(Object obj, int index, boolean strong) {
    }

    @Override
    public void invalidate() {
        refresh();
    }

    /**
     * The index of a character in this table is the code sent for it; the table has no lowercase
     * letters, which is why the text is upper-cased.
     */
    public static final char[] charTable = new char[]{
        '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        '[', '\\', ']', '^', '_', ' ', '!', '"', '#', '$', '%', '&', '\'',
        '(', ')', '°', '+', ',', '-', '.', '/', '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', ':', ';', '<', '=', '>', '?'
    };

    @Override
    public void refresh() {
        if (port == null || !port.outputDriver.isOpen()) {
            // Forgetting the shown text makes the first refresh after reopening send every
            // differing column again.
            this.text = Strings.repeat('_', width);
            return;
        }
        Track dataGroup = mappings.get(0).binding.getTrack();
        String value = "";
        if (dataGroup != null) {
            // With no track, the display is filled from an empty string.
            value = dataGroup.format(label);
        }
        String newText = Strings.truncate(value.toUpperCase(), width);
        newText = Strings.pad(newText, width);

        int maxChars = Math.min(text.length(), newText.length());
        for (int i = 0; i < maxChars; i++) {
            if (text.charAt(i) != newText.charAt(i)) {
                char c = newText.charAt(i);
                // A character missing from the table falls back to 32, the table's space.
                int code = 32;
                for (int k = 0; k < charTable.length; k++) {
                    if (charTable[k] == c) {
                        code = k;
                        break;
                    }
                }
                // Columns are addressed downward from the cell index: with index 9, column 0 goes
                // to 9 and column 1 goes to 8.
                sendMessage(2, 0, index - i, code);
            }
        }
        this.text = newText;
    }

    @Override
    public void setValue(int newValue) {
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void setLabel(String newLabel) {
        label = newLabel;
    }

    @Override
    public ValueModel<?> getModel() {
        return null;
    }
}
