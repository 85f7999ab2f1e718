package blob.agent;

import blob.serial.Label;

/**
 * A console reachable through an agent, as the account's connection list names it: the console's
 * model id and address, and the agent that serves it.
 */
public final class Connection {
    @Label
    public String name;

    @Label
    public int consoleId;

    @Label
    public String consoleIp;

    @Label
    public String agentId;

    @Label
    public Agent agent;
}
