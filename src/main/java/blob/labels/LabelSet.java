package blob.labels;

/**
* A set of numbered labels: label i is its number, counting from one.
*/
public class LabelSet {

	public String labelOf(int index) {
		return String.valueOf(index + 1);
	}

	/**
	* The labels of count channels numbered on from first, so label 0 of a range starting at 8 is
	* "9".
	*/
	public static class Range extends LabelSet {
		public final int first;
		public final int count;

		public Range(int first, int count) {
			this.first = first;
			this.count = count;
		}

		@Override
		public String labelOf(int index) {
			return String.valueOf(first + index + 1);
		}
	}
}
