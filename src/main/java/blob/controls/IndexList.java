package blob.controls;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A fixed list of indices, in the order given.
 */
public final class IndexList implements Iterable<Integer> {
	private final int[] indices;

	private IndexList(int[] indices) {
		this.indices = indices;
	}

	public static IndexList of(List<Integer> indices) {
		int[] values = new int[indices.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = indices.get(i);
		}
		return new IndexList(values);
	}

	public int size() {
		return indices.length;
	}

	public int get(int position) {
		return indices[position];
	}

	@Override
	public Iterator<Integer> iterator() {
		return new Iterator<Integer>() {
			private int next;

			@Override
			public boolean hasNext() {
				return next < indices.length;
			}

			@Override
			public Integer next() {
				if (next >= indices.length) {
					throw new NoSuchElementException();
				}
				return indices[next++];
			}
		};
	}
}
