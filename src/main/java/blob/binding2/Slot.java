/*
 * Holds a labelled name and bit position. The no-argument constructor leaves both unset, and the
 * other copies them from a tab.
 */
package blob.binding2;

import blob.serial.Label;
import blob.tabs.NamedTab;

public class Slot
{
	@Label
	public String name;
	@Label
	public int bitPos;

	public Slot()
	{
	}

	public Slot( NamedTab tab )
	{
		name = tab.name;
		bitPos = tab.bitPos;
	}
}
