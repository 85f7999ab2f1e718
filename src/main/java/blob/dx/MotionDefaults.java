package blob.dx;

/**
 * Values a motion source gives when it has nothing of its own.
 */
public final class MotionDefaults
{
	/**
	 * The offsets of a source that is not moved under any palette: none.
	 */
	public static final float[] NO_OFFSET = new float[0];

	private MotionDefaults()
	{
	}
}
