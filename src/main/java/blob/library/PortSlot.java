/*
 * Return library slot that adds nothing to LibrarySlot's name handling besides a table of seven
 * channel type labels.
 */
package blob.library;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;

public final class PortSlot extends LibrarySlot {

    public static final String[] CHANNEL_TYPE_NAMES = {"Channel In", "Analog Out", "Aux Out", "P16 Out", "Card Out", "AES50 Out", "XLR Out"};

    public PortSlot(int index, String path, ParamSource source, HandlerRegistry registry, int mode) {
        super(index, path, source, registry, mode);
    }
}
