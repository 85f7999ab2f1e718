package blob.groups;

/**
 * A run of groups among a console's strips: the strip index of the first group and how many
 * groups there are.
 */
public final class GroupRange
{
	public final int start;
	public final int count;

	public GroupRange(int start, int count)
	{
		this.start = start;
		this.count = count;
	}
}
