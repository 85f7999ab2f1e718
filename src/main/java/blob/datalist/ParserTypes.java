package blob.datalist;

/**
 * The kinds of data lists a console sends.
 */
public final class ParserTypes {
	private ParserTypes() {
	}

	/**
	 * One kind of data list to parse: its type and its first index.
	 */
	public static final class Entry {
		public final int type;
		public final int first;

		private Entry(int type, int first) {
			this.type = type;
			this.first = first;
		}

		public static Entry of(int type, int first) {
			return new Entry(type, first);
		}
	}
}
