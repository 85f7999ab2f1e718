/*
 * Decodes a list of item records that follow a 4-byte lead-in, each record spaced capacity bytes
 * apart.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ItemLibraryMessage extends Message
{
	/**
	 * Stride between record starts; read uses it, write does not.
	 */
	protected final int capacity;
	public final List<Item> items = new ArrayList<Item>();

	public static final class Item
	{
		public boolean available;
		public byte kind, quantity;
		public String name;

		public Item(boolean available, byte kind, byte quantity, String name)
		{
			this.available = available;
			this.kind = kind;
			this.quantity = quantity;
			this.name = name;
		}
	}

	public ItemLibraryMessage(byte type, int length, int capacity)
	{
		super(type, length);
		this.capacity = capacity;
	}

	@Override
	public void write(Context buffer)
	{
		//empty pad
		buffer.writePadding(4);

		for (Item item : items)
		{
			// Every item is written with the marker 0x07, whatever its available flag says.
			buffer.writeByte((byte) 0x07);
			buffer.writeByte(item.kind);
			buffer.writeByte(item.quantity);
			buffer.writePadded(item.name.getBytes(), 17);
		}
	}

	@Override
	public final void read(SubHeader subHeader, Context buffer)
	{
		buffer.skip(4);
		int mark = buffer.position();
		int index = 0;
		// A record is read only if it fits entirely before subHeader.length. For example, with
		// capacity 24, length 100 and position 4 after the skip, records start at 4, 28, 52 and
		// 76, giving four items.
		while (buffer.position() + capacity <= subHeader.length)
		{
			byte exists = buffer.readByte();
			byte count = buffer.readByte();
			byte kind = buffer.readByte();
			String name = buffer.readString(16, StandardCharsets.US_ASCII);
			buffer.skip(1);
			items.add(new Item(exists != 0, count, kind, name));
			index += 1;
			// Seeking from the mark skips any bytes of a record beyond the fields read, so each
			// record starts exactly one stride later.
			buffer.seek(mark + (index * capacity));
		}
	}

	@Override
	public final int size()
	{
		return 1444;
	}

	@Override
	public final String toString()
	{
		return "Lib items: " + items.size();
	}
}
