package blob.slots;

/**
 * Implementations give the list position used by Slotted.place.
 */
public interface Indexed {

	/**
	 * Index of the list slot this element belongs in.
	 * */
	int index();
	
}
