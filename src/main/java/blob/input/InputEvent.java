package blob.input;

/**
 * The input that selects a control, handed to the control it selects.
 */
public class InputEvent {
}
