package blob.sends;

import blob.models.ModelFactory;

/**
 * Base of the factories that make the send section of a channel for the node builder that owns
 * them.
 */
public abstract class SendFactory<O> extends ModelFactory<SendSection, O> {

	public SendFactory(O owner) {
		super(owner);
	}

	public abstract SendSection createBandEntries();
}
