package blob.setup;

import blob.buffer.Uint32Buffer;
import blob.tree4.ControlBase;

/**
 * The general setup block of a console: the data the console sends for it, which the general
 * setup page reads as its settings.
 */
public class SettingBlock extends ControlBase {
    private final Uint32Buffer data;

    public SettingBlock(Uint32Buffer data) {
        this.data = data;
    }

    public Uint32Buffer getData() {
        return data;
    }
}
