/*
 * Holds two labelled slot lists, global and channel, each starting empty rather than null.
 */
package blob.binding2;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class SlotTable
{
	@Label
	public List<Slot> global = new ArrayList<>();

	@Label
	public List<Slot> channel = new ArrayList<>();
}
