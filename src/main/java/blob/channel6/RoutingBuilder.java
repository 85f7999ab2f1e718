package blob.channel6;

import blob.dw.ChannelParams;
import blob.dw.Link;
import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.node2.Range;
import blob.params.ParamHolder;
import blob.parse.ValueParser;
import blob.rule.RuleTable;
import blob.strip3.ChannelStrip;

/**
 * Builds the input routing of a strip: its name and index, and the links that patch its source,
 * all read from the strip's "config" report; a stereo strip has a second link for the source of
 * its other side.
 */
public final class RoutingBuilder extends ParamHolder<RoutingSelector, ChannelStrip> {
	/**
	 * The rule table is the strip's own, as its sections look their rules up in it.
	 */
	public RoutingBuilder(ChannelStrip strip, RuleTable rules) {
		super(strip);
	}

	@Override
	public RoutingSelector build() {
		var selector = new RoutingSelector();
		var address = strip.address.getPath() + "/config";
		selector.nameValue = host.bindings.bind(address + "/name", "");
		store.onRemoved(selector.nameValue);
		strip.root.bindName(selector.nameValue);
		selector.indexValue = host.bindings.bind(address + "/index", 0);
		store.onRemoved(selector.indexValue);
		int count = strip.descriptor.stereo ? 2 : 1;
		var links = new Link[count];
		for(int i=0; i<count; i++) {
			ValueModel<Integer> source = host.bindings.bind(address + "/source/" + (i + 1), 0);
			store.onRemoved(source);
			links[i] = new Link(new Range[] {new Range.RangeEntry<>(source, "Source " + (i + 1))}, "source");
		}
		selector.links = links;
		store.onRemoved(new ValueParser(address, selector));
		strip.root.indexModel = new ChannelParams(selector);
		return selector;
	}
}
