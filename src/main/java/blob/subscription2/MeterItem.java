/*
 * Holds a meter item's type code and its type-specific parameter.
 */
package blob.subscription2;

public final class MeterItem
{
	public int type;

	public int param;
}
