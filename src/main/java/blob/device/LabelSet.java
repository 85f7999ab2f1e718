package blob.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel names a console model offers, in groups; each group has a title and its names in
 * order.
 */
public class LabelSet
{
	public final List<LabelGroup> groups = new ArrayList<>();

	public static class LabelGroup
	{
		public String title;
		public final List<String> items = new ArrayList<>();
	}
}
