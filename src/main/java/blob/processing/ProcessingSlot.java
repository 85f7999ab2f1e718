package blob.processing;

/**
 * A place in the processing order of a channel, named by the key of the block it holds.
 */
public class ProcessingSlot extends Processor {

    public ProcessingSlot(String name) {
        super(name);
    }
}
