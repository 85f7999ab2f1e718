package blob.mixer20;

import blob.bound.MappedParameter;

/**
 * The toolbar of a console's surface as its session keeps it: one entry a toolbar control, each
 * with the parameter the control shows.
 */
public final class ToolbarSettings {
	private final Entry[] entries;

	public ToolbarSettings(Entry... entries) {
		this.entries = entries;
	}

	public Entry[] entries() {
		return entries;
	}

	/**
	 * One control of the toolbar and its parameter.
	 */
	public static final class Entry {
		private final MappedParameter parameter;

		public Entry(MappedParameter parameter) {
			this.parameter = parameter;
		}

		public MappedParameter parameter() {
			return parameter;
		}
	}
}
