package blob.agent;

import blob.mixer.MixerId;
import blob.serial.Label;

import java.util.Objects;

/**
 * An agent of the account: its name and the console it has its audio link with, null while it is
 * offline.
 */
public final class Agent {
    @Label
    public String id;

    @Label
    public String name;

    @Label
    public MixerId audio;

    public boolean isConnectedTo(Connection console) {
        return audio != null && audio.consoleId == console.consoleId && Objects.equals(audio.ip, console.consoleIp);
    }
}
