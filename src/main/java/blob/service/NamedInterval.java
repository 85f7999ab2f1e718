/*
 * A label paired with a duration; isExpired is true for any duration below 1, including 0 and the
 * default -1.
 */
package blob.service;

public final class NamedInterval
{
	public String label;

	public long duration = -1;

	public NamedInterval(){}

	public NamedInterval(String label, long duration)
	{
		this.label = label;
		this.duration = duration;
	}

	@Override
	public String toString()
	{
		return label + " ("+duration+")";
	}

	public boolean isExpired()
	{
		return duration < 1;
	}
}
