package blob.usb;

import blob.drive.Drive;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The USB drive of a console: its status, the folder it plays from (0) or records to (1), and
 * the commands the console takes for it.
 */
public abstract class UsbDrive implements Drive {
    public final ValueModel<Integer> status = ParamFactory.create(0);
    public final ValueModel<Integer> folder = ParamFactory.create(0);
    private final String name;

    protected UsbDrive(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Sends a command with its argument to the drive.
     */
    public abstract void sendCommand(byte command, int argument);
}
