package blob.automation;

/**
 * Something whose value can be recorded and played back by the automation.
 */
public interface AutomationTarget {
}
