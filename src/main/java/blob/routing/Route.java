package blob.routing;

import blob.modes.SelectionSnapshot;
import blob.modes.SelectionSource;

/**
 * A route made for an assignment, marked with the kind of target it leads to. A route of a mode
 * ties several mode slots together and leads them to its output.
 */
public class Route {
	public int type;
	/**
	 * The slot the route leads to.
	 */
	public SelectionSource output;
	/**
	 * What the route leads to: for a route of a channel, the mix channel.
	 */
	public Object target;
	private SelectionSource[] selections = new SelectionSource[0];

	public Route() {
	}

	public Route(SelectionSource output, SelectionSource... selections) {
		this.output = output;
		this.selections = selections;
	}

	/**
	 * The slots the route ties together.
	 */
	public SelectionSource[] selections() {
		return selections;
	}

	/**
	 * Gives every slot of the route and its output the group and mode of the first.
	 */
	public void connect(SelectionSnapshot[] inputs, SelectionSnapshot output, SelectionSnapshot first) {
		for (SelectionSnapshot input : inputs) {
			if (input != first) {
				input.group().set(first.group().getValue(), this);
				input.mode().set(first.mode().getValue(), this);
			}
		}
		output.group().set(first.group().getValue(), this);
		output.mode().set(first.mode().getValue(), this);
	}

	/**
	 * Whether the route leads to a mix channel.
	 */
	public boolean isChannelRoute() {
		return target instanceof blob.mix2.MixChannel;
	}

	/**
	 * Ends the route: its output goes back to no mode.
	 */
	public void close() {
		detach(this);
	}

	/**
	 * Takes the route off its output, which goes back to no mode.
	 */
	public void detach(Object owner) {
		if (output != null) {
			output.selectedGroup().update(0, owner);
			output.selectedMode().update(0, owner);
		}
	}
}
