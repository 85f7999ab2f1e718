package blob.mixer;

import blob.serial.Label;

/**
 * Names a console to connect to: its model id and its IP address or host name.
 */
public final class MixerId {
    @Label
    public int consoleId;

    @Label
    public String ip;
}
