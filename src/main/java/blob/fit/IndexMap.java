/*
 * Plain holders: an index paired with a float value, a slot pairing a value array with a spectrum,
 * and a set of indices with an integer-to-integer map, both empty when created.
 */
package blob.fit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class IndexMap {
	
	public static final class IndexedValue {
		
		public final float value;
		
		public final int index;
		
		public IndexedValue(int index, float value) {
			this.value = value;
			this.index = index;
		}
		
		
	}
	
	public static final class Slot {
		
		public float[] values;
		
		public Spectrum curve;
		
	}
	
	public final Set<Integer> indices = new HashSet<>();
	
	public final Map<Integer, Integer> indexMap = new HashMap<>();
	
}
