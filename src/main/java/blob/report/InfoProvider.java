package blob.report;

import blob.config.ApplicationContext;

/**
 * Puts what it knows about the running program into a report's info context.
 */
public interface InfoProvider {
    void collectInfo(ApplicationContext context);
}
