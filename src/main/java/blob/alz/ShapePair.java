package blob.alz;

/**
 * The outline of a diagram curve and the closed shape below it, built together. Points set with
 * beginAt, cornerAt and endAt, and points after endSegment, belong to the closed shape only.
 */
public final class ShapePair
{
	/**
	 * The outline first, the closed shape second.
	 */
	public final ShapeBuilder[] parts;

	private boolean outlineEnded;

	public ShapePair(ShapeBuilder outline, ClosedShape shape)
	{
		this.parts = new ShapeBuilder[] { outline, shape };
	}

	public void moveTo(float x, float y)
	{
		if (!outlineEnded)
			parts[0].moveTo(x, y);
		parts[1].moveTo(x, y);
	}

	public void lineTo(float x, float y)
	{
		if (!outlineEnded)
			parts[0].lineTo(x, y);
		parts[1].lineTo(x, y);
	}

	public void curveTo(float controlX, float controlY, float x, float y, int steps)
	{
		if (!outlineEnded)
			parts[0].curveTo(controlX, controlY, x, y, steps);
		parts[1].curveTo(controlX, controlY, x, y, steps);
	}

	public void beginAt(float x, float y)
	{
		parts[1].moveTo(x, y);
	}

	public void cornerAt(float x, float y)
	{
		parts[1].lineTo(x, y);
	}

	public void endAt(float x, float y)
	{
		parts[1].lineTo(x, y);
	}

	/**
	 * Ends the outline; later points go to the closed shape only.
	 */
	public void endSegment()
	{
		outlineEnded = true;
	}
}
