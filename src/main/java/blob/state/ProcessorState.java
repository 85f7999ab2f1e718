package blob.state;

/**
 * The state that one dynamics option keeps of its own; each option of a type selector has a
 * separate one, so switching type leaves the others as they were.
 */
public class ProcessorState {

	public ProcessorState() {
	}
}
