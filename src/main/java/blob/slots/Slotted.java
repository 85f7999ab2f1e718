package blob.slots;

import java.util.List;

public interface Slotted<T extends Indexed> {
	
	T replace(T element);
	
	/**
	 * creates a new element used to fill slots up to a placed object
	 * */
	T create();
	

	/**
	 * puts the object into the list slot that corresponds to its index value,
	 * padding the list with new elements as needed.
	 * */
	static <T extends Indexed> void place(T object, Slotted<T> create, List<T> list) {
		
		// if object index is greater than elements available so far in the list
		// then prepare necessary amount of dummy elements
		final int slot = object.index();
		// A negative index skips this branch, and list.set then throws.
		if (slot >= list.size()) {
			// For a list of size 3 and index 5, 3 filler elements are needed.
			final int ec = slot - list.size() + 1;
			if (ec > 200)
				// an index needing more than 200 new elements is ignored
				return;
			for (int i = 0; i < ec; i++) {
				list.add(create.create());
			}
		}
		// Overwrites whatever element was already in the slot.
		list.set(slot, object);
	}
}
