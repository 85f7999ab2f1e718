package blob.base;

import blob.model.ConsoleModel;

/**
 * The addresses of a channel's base block (its start, level and pan) in a console's parameter
 * table; subclasses move them to where their console keeps the block.
 */
public abstract class AbstractChannelBaseParams {
    protected final ConsoleModel model;

    public AbstractChannelBaseParams(ConsoleModel model) {
        this.model = model;
    }

    public int startAddress() {
        return 0x1000;
    }

    public int levelAddress() {
        return 0x1010;
    }

    public int panAddress() {
        return 0x1020;
    }
}
