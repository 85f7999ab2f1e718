/*
 * Maps a message id and a (subType, subId) pair to message factories. The list is scanned in
 * registration order, so the first match wins in both find and SubMessage.decode.
 */
package blob.codec.message;

import blob.util.ObservableRegistry;
import java.util.ArrayList;
import java.util.List;

public final class SubMessageRegistry
{

	public static final class Entry
	{

		public final int messageId;
		public final byte subType;
		public final int subId;
		public final ObservableRegistry.BiGetter<Message, Byte, Integer> factory;

		Entry(int messageId, byte subType, int subId, ObservableRegistry.BiGetter<Message, Byte, Integer> factory)
		{
			this.messageId = messageId;
			this.subType = subType;
			this.subId = subId;
			this.factory = factory;
		}

		public final Message create()
		{
			// The factory gets this entry's own type and id, and the new message is then tagged
			// with the entry's messageId.
			Message message = factory.get(subType, subId);
			message.messageId = messageId;
			return message;
		}
	}

	final List<Entry> entries = new ArrayList<Entry>();

	/**
	 * The first argument becomes messageId, the second is cast to byte as subType, e.g. 200
	 * becomes -56, and the third becomes subId.
	 */
	public final void register(int subId, int type, int containedSubtype, ObservableRegistry.BiGetter<Message, Byte, Integer> factory)
	{
		entries.add(new Entry(subId, (byte) type, containedSubtype, factory));
	}

	public final Message find(int subId)
	{
		for (Entry entry : entries)
		{
			if (entry.messageId == subId)
				return entry.create();
		}

		// Returned when no entry has that message id.
		return null;
	}
}
