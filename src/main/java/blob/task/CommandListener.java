package blob.task;

import blob.config.ApplicationContext;

/**
 * A session that a command link reports to: the status of its commands and the text it sends,
 * the config it was opened with, and closing it.
 */
public interface CommandListener {
    void onCommandStatus(int state);

    void onText(String data);

    ApplicationContext getConfig();

    void close();
}
