package blob.tunnel;

import java.io.IOException;

/**
 * A tunnel through the agent link, opened once and then kept by the link's tunnel manager.
 */
public interface Tunnel {
    void start() throws IOException;
}
