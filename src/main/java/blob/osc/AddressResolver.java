/*
 * Builds address strings for the channel strip held by a NodeBuilder. getPath maps the element's
 * type code and index to a per-kind path with a 1-based number, while getBody gives a solo-switch
 * path numbered across all channel groups at once. That flat number comes from indexOffset, which
 * sums the lengths of the groups ahead of the node's group in a fixed order. The remaining
 * LabelSource methods return empty strings.
 */
package blob.osc;

import blob.device.BaseDevice;
import blob.util.ValueFormat;
import blob.handler2.LabelSource;
import blob.channel.Channel;
import blob.tree3.NodeBuilder;

import java.util.ArrayList;
import java.util.List;

public class AddressResolver implements LabelSource {
	protected final NodeBuilder<?> node;

	public AddressResolver(NodeBuilder<?> node) {
		super();
		this.node = node;
	}
	
	/**
	 * Returns null for type codes 2, 5 and any other code not listed. Example: type 4 with index 2
	 * gives "/bus/" followed by ValueFormat.twoDigits(3).
	 */
	public String getPath() {
		// element type code selects the address prefix
		switch(node.element.type) {
		case 0:
			return "/ch/" + ValueFormat.twoDigits(node.index + 1);
		case 1:
			return "/auxin/" + ValueFormat.twoDigits(node.index + 1);
		case 3:
			return "/fxrtn/" + ValueFormat.twoDigits(node.index + 1);
		case 4:
			return "/bus/" + ValueFormat.twoDigits(node.index + 1);
		case 7:
			return "/mtx/" + ValueFormat.twoDigits(node.index + 1);
		case 6:
			// Only index 0 is told apart here, and every nonzero index maps to the same address.
			if(node.index == 0) return "/main/st";
			else return "/main/m";
		case 8:
			// DCA numbers skip twoDigits, so index 0 gives "/dca/1".
			return "/dca/" + (node.index + 1);
		}
		return null;	

	}

	/**
	 * These part accessors, like most below, are final and return an empty string, and getBody
	 * supplies the only content.
	 */
	@Override
	public final String getPrefix() {
		return "";
	}
	
	@Override
	public final String getSuffix() {
		return "";
	}

	@Override
	public final String getSeparator() {
		return "";
	}

	@Override
	public final String getTail() {
		return "";
	}

	@Override
	public final String getHead() {
		return "";
	}

	@Override
	public final String getRoot() {
		return "";
	}

	@Override
	public String getBody() {
		// If the element is found in none of the groups, the offset is -1 and the number shifts
		// down by one. Example: offset 40 plus index 2 gives 42, so twoDigits(43) is appended.
		final int index = indexOffset() + node.index;
		return "/-stat/solosw/" + ValueFormat.twoDigits(index + 1);
	}

	/**
	 * Groups are compared by identity, in this fixed order, and the first match returns the summed
	 * lengths of the groups before it. Example: with 32 inputs and 8 auxIns, a node in fxReturns
	 * gets 40.
	 */
	protected int indexOffset() {
		final BaseDevice config = node.config;
		final List<Channel> list = new ArrayList<Channel>();
		list.add(config.inputs);
		list.add(config.auxIns);
		list.add(config.fxReturns);
		list.add(config.buses);
		list.add(config.matrices);
		list.add(config.mains);
		list.add(config.dcas);	
		int start = 0;
		for(Channel c : list) {
			if(c == node.element) return start;
			start += c.length;
		}
		// Reached when node.element is none of the seven groups.
		return -1;
	}
	
	/**
	 * getFooter, getQuery, getFragment and getScheme are not final, so a subclass may give them
	 * content while the final ones stay empty.
	 */
	@Override
	public String getFooter() {
		return "";
	}

	@Override
	public String getQuery() {
		return "";
	}

	@Override
	public String getFragment() {
		return "";
	}

	@Override
	public String getScheme() {
		return "";
	}

	@Override
	public final String getHostName() {
		return "";
	}

	/**
	 * The channel formatters ignore their arguments and return an empty string for any range,
	 * span, point or block.
	 */
	@Override
	public final String formatRange(Channel channel, int offset, int length) {
		return "";
	}

	@Override
	public final String formatSpan(Channel channel, int offset, int length) {
		return "";
	}

	@Override
	public final String formatPoint(Channel channel, int index) {
		return "";
	}

	@Override
	public final String formatBlock(Channel channel, int offset, int length) {
		return "";
	}

	@Override
	public final String getAnchor() {
		return "";
	}
	
	@Override
	public final String getMarker() {
		return "";
	}

	@Override
	public final String getLabel() {
		return "";
	}

	@Override
	public final String getCaption() {
		return "";
	}

	@Override
	public final String getTitle() {
		return "";
	}

	@Override
	public final String getSubtitle() {
		return "";
	}

	@Override
	public final String getNote() {
		return "";
	}

	@Override
	public final String getDetail() {
		return "";
	}

	@Override
	public final String getSummary() {
		return "";
	}

	@Override
	public final String getDescription() {
		return "";
	}

	@Override
	public final String getComment() {
		return "";
	}

	@Override
	public final String getExtra() {
		return "";
	}

	@Override
	public final String getAlias() {
		return "";
	}

	@Override
	public final String getCode() {
		return "";
	}

	@Override
	public final String getKind() {
		return "";
	}

	@Override
	public final String getType() {
		return "";
	}

	@Override
	public final String getFlag() {
		return "";
	}

	/**
	 * The range helpers likewise ignore offset, length and step.
	 */
	@Override
	public final String clampRange(int offset, int length) {
		return "";
	}

	@Override
	public final String offsetRange(int offset, int step) {
		return "";
	}

	@Override
	public final String spanRange(int offset, int length) {
		return "";
	}

	@Override
	public final String pairRange(int offset, int length) {
		return "";
	}

	@Override
	public final String indexAt(int index) {
		return "";
	}

	@Override
	public final String getOrigin() {
		return "";
	}

	@Override
	public final String stepAt(int step) {
		return "";
	}

	/**
	 * lengthAt and widthAt can also be overridden, unlike their final neighbours.
	 */
	@Override
	public String lengthAt(int length) {
		return "";
	}

	@Override
	public String widthAt(int width) {
		return "";
	}

	@Override
	public final String getBase() {
		return "";
	}
}
