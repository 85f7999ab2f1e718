/*
 * Writes the first line of the label, formatted by the first active track of its binding, into one
 * 7-character cell of a two-row LCD as a SysEx message. The LcdCell is shared with the other
 * labels of the same cell and keeps what each row last showed, so a message goes out only when the
 * text changes. Storing "_" there makes the next text that differs go out.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.controls.ControlNode;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.util.Strings;
import blob.tracks.Track;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * A piece of text shown in one cell of an LCD row.
 */
public final class LcdLabel extends ControlBase implements Labeled {

    /**
     * Label displayed in LCD cell.
     */
    public String label = "[value]";
    private final String name;
    private final int index;
    private final LcdCell cell;

    public LcdLabel(ServiceContext info, MidiDevice midiDevice, int cellRow, int cellIndex, String name, LcdCell cell) {
        super(info, midiDevice);
        this.name = name;
        // index is the row, not the cell; cellIndex only feeds the title.
        this.index = cellRow;
        lastValue = -1;
        this.cell = cell;
        setType(-1);
        title = "LCD-" + (cellIndex + 1) + "-" + (cellRow + 1);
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
        mappings.add(new ControlNode("main", "Text", 2, new int[]{0}, new int[]{0}));
    }

    @Override
    public ValueModel<?> getModel() {
        return null;
    }

    @Override
    public void onChange(Object obj, int index, boolean strong) {
    }

    @Override
    public void refresh() {
        for (Track node : mappings.get(0).binding) {
            if (node.isActive()) {
                String[] rows = node.format(label).split("\\n");
                // Text made only of line breaks splits into no rows and leaves the display as it
                // is.
                if (rows.length == 0) {
                    return;
                }
                LcdCell c = this.cell;
                String text = Strings.truncate(rows[0], 7);
                // Compares the truncated, unpadded text, and rows beyond the cell's two are
                // ignored.
                if (index < c.rows.length && !c.rows[index].equals(text)) {
                    // Character offset of this cell on the display
                    byte position = (byte) (index * 56 + c.index * 7);
                    // Rows are 56 characters apart and cells 7, so row 1, cell 3 gives 56 + 21 =
                    // 77.
                    String shown;
                    if (c.lcd == null) {
                        // With no device or a closed driver, the cache gets "_" instead of the
                        // text, so a later refresh tries again.
                        shown = "_";
                    } else {
                        // Padding to seven overwrites any longer text left in the cell.
                        String padded = text;
                        if (padded.length() < 7) {
                            padded = Strings.pad(padded, 7);
                        }
                        MidiDriver driver = c.lcd.outputDriver;
                        if (!driver.isOpen()) {
                            shown = "_";
                        } else {
                            // -16 and -9 are the SysEx start and end bytes 0xF0 and 0xF7; the
                            // cell's mode byte and the position finish the header.
                            byte[] header = {-16, 0, 0, 102, c.mode, 18, position};
                            byte[] bytes = padded.getBytes(StandardCharsets.US_ASCII);
                            byte[] message = new byte[header.length + bytes.length + 1];
                            System.arraycopy(header, 0, message, 0, header.length);
                            System.arraycopy(bytes, 0, message, header.length, bytes.length);
                            message[message.length - 1] = -9;
                            driver.sendBytes(message);
                            shown = text;
                        }
                    }
                    c.rows[index] = shown;
                }
                // Only the first active track is used.
                return;
            }
        }
    }

    @Override
    public void onClose() {
        // Marks the row unknown so the text is sent again after reopening.
        this.cell.rows[index] = "_";
        super.onClose();
    }

    @Override
    public void invalidate() {
        refresh();
    }

    @Override
    public void setValue(int newValue) {
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void setLabel(String value) {
        boolean modified = !Objects.equals(label, value);
        label = value;
        // Refreshes only on a real change while connected.
        if (modified && isConnected()) {
            refresh();
        }
    }
}
