package blob.freq;

import blob.band.RowGroup;

/**
 * The frequency panel of a key filter: the table of its range edges, shown in the given style.
 */
public class FrequencyControl {
	public final Object style;
	private RowGroup table;

	public FrequencyControl(Object style) {
		this.style = style;
	}

	public void setTable(RowGroup table) {
		this.table = table;
	}
}
