package blob.bus;

import blob.data.ObservableValue;
import blob.param.ParamFactory;

/**
 * The monitor bus of a console, with its talkback, dim, mono and cut switches.
 */
public class BusUnit {
	public final Switches switches = new Switches();

	public static final class Switches {
		public final ObservableValue<Boolean> talkback = new Flag();
		public final ObservableValue<Boolean> dim = new Flag();
		public final ObservableValue<Boolean> mono = new Flag();
		public final ObservableValue<Boolean> cut = new Flag();
	}

	private static final class Flag extends ParamFactory<Boolean> implements ObservableValue<Boolean> {
		Flag() {
			super(Boolean.FALSE);
		}
	}
}
