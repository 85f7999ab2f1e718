/*
 * Pairs input and output assignments, one route per strip of a controller, and looks up the output
 * assigned to a given input.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.routing5.ChannelList;
import blob.mixer20.ChannelController;
import blob.assign.Assignment;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RouteTable
{
	public int selectedIndex = -1;
	
	public final List<Route>
		routes = new ArrayList<>();
	
	/**
	 * Each strip's route starts with the same assignment as both input and output, found from the
	 * strip's bus id.
	 */
	public static RouteTable create(ChannelController<?> controller)
	{
		final ChannelList channels = controller.model.channelList;
		final RouteTable table = new RouteTable();

		for (Channel strip : controller.strips) {
			final Assignment assignment
				= Assignment.find(channels, strip.routing.busId);
			
			table.routes.add(new Route(assignment, assignment));
		}
		
		table.selectedIndex = -1;
		return table;
	}
	
	/**
	 * Returns the output of the first route whose input equals the one given, compared with
	 * Objects.equals. Returns null if no route matches.
	 */
	public final Assignment findOutput(Assignment input)
	{
		if (routes.isEmpty())
			return null;
		
		for (Route r : routes) 
			if (Objects.equals(r.input, input))
				return r.output;
		
		return null;
	}
	
	public static final class Route
	{
		public Assignment input;
		public Assignment output;
		
		public int index
			= -1;
		
		public Route()
		{}
		
		public Route(Assignment input, Assignment output)
		{
			this.input = input;
			this.output = output;
		}
	}
}
