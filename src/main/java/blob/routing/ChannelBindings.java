package blob.routing;

/**
 * The parameter ids of a channel's meter list; key turns an id into the full key.
 */
public interface ChannelBindings {
	String key(int id);

	int average();

	int peak(int channel);
}
