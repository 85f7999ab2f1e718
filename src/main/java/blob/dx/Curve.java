package blob.dx;

/**
 * A curve that a band draws into: the shape that maps a frequency to the curve's weight there,
 * and the shape that maps a gain in dB to its weight.
 */
public class Curve
{
	private final Shape shape;
	private final Shape gainShape;

	public Curve(Shape shape, Shape gainShape)
	{
		this.shape = shape;
		this.gainShape = gainShape;
	}

	public Shape getShape()
	{
		return shape;
	}

	public Shape getGainShape()
	{
		return gainShape;
	}

	/**
	 * A mapping of one value onto the curve.
	 */
	public interface Shape
	{
		float apply(float value);
	}
}
