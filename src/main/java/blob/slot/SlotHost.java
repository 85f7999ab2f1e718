package blob.slot;

import blob.copypaste.ProcessorFactory;
import blob.factory.FactoryEntry;
import blob.options.Option;

/**
 * Makes the content of a processor slot: the factory entry that the console's factory gives for
 * the option the slot's mode picks.
 */
public interface SlotHost<T> {

	FactoryEntry<T> createContent(ProcessorFactory factory, Option<String> option, int slotMode);
}
