/*
 * Names items by their one-based index, and maps axis 0 to the x mix key and any other axis to the
 * y mix key.
 */
package blob.wingremote;

public class DefaultNameProvider implements NameProvider {
    @Override
    public String name(int i) {
        return "" + (i + 1);
    }

	@Override
	public final String axisKey(final int axis) {
		if (axis == 0) {
			return "cfg.amix.x";
		} else {
			return "cfg.amix.y";
		}
	}
}
