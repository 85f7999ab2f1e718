/*
 * Builds parameter path strings for one channel strip, taken from source.element and source.index.
 * Each key starts from baseKey, which is the strip's section name followed by its one-based
 * number, and then adds a fixed suffix. Send-style keys go through routeKey, which picks a send,
 * main or matrix segment from the target channel's kind. Some keys also depend on the strip's own
 * kind, so one method can yield different paths for different strips.
 */
package blob.wingremote;

import blob.tree3.NodeBuilder;
import blob.handler2.SourceHolder;
import blob.channel.Channel;

public final class ChannelKeyNames extends SourceHolder {

	public ChannelKeyNames(final NodeBuilder<?> source) {
		super(source);
	}

	@Override
	public String getPrefix() {
		// For a bus strip at index 0, baseKey is "bus.1", so this returns "bus.1.name".
		return baseKey() + ".name";
	}

	@Override
	public String getSuffix() {
		return baseKey() + ".col";
	}

	@Override
	public String getSeparator() {
		return baseKey() + "";
	}

	@Override
	public String getTail() {
		return baseKey() + ".mute";
	}

	@Override
	public String getBody() {
		return "";
	}

	@Override
	public String getRoot() {
		return baseKey() + "";
	}

	@Override
	public String getHead() {
		return baseKey() + "";
	}

	@Override
	public String getFooter() {
		return baseKey() + ".in.set.trim";
	}

	@Override
	public String getQuery() {
		return baseKey() + ".in.set.inv";
	}

	@Override
	public String getHostName() {
		return "";
	}

	@Override
	public String getScheme() {
		return "";
	}

	@Override
	public String getFragment() {
		return "";
	}

	@Override
	public String formatRange(final Channel channel, final int fxSlot, final int parBandIndex) {
		return routeKey(channel, fxSlot) + "";
	}

	@Override
	public String formatSpan(final Channel channel, final int fxSlot, final int parBandIndex) {
		return routeKey(channel, fxSlot) + "";
	}

	@Override
	public String formatPoint(final Channel channel, final int bandIdx) {
		return routeKey(channel, bandIdx) + "";
	}

	/**
	 * The ".mode" suffix is left off when the source strip is of kind 4, 6 or 7, or when the
	 * target is a main. A kind 0 strip sending to the bus at storageSlot 2 gets its send key with
	 * ".mode" added.
	 */
	@Override
	public String formatBlock(final Channel channel, final int storageSlot, final int fxPresetVal) {
		if ((source.element.kind == 4 || source.element.kind == 6
				|| source.element.kind == 7) || channel.kind == 6) {
			return routeKey(channel, storageSlot) + "";
		}
		return routeKey(channel, storageSlot) + ".mode";
	}

	public String sendPanLinkKey(final Channel channel, final int rbIdx) {
		return routeKey(channel, rbIdx) + ".plink";
	}

	public String sendSourceKey(final Channel channel, final int sourceChannelIndex) {
		return routeKey(channel, sourceChannelIndex) + "";
	}

	/**
	 * Kinds 4, 6 and 7 are the ones WingDevice gives to buses, mains and matrices. The index
	 * becomes one-based, so bus strip 0 sending to target bus index 2 yields "bus.1.send.3".
	 */
	private String routeKey(final Channel channel, final int idx) {
		if (channel.kind == 4) {
			return baseKey() + ".send." + (idx+1);
		} else if (channel.kind == 6) {
			return baseKey() + ".main." + (idx+1);
		} else if (channel.kind == 7) {
			return baseKey() + ".send.mx" + (idx+1);
		} else {
			return "";
		}
	}

	@Override
	public String getAnchor() {
		if ((source.element.kind == 0) || (source.element.kind == 1)) {
			return baseKey() + "";
		}
		else {
			return baseKey() + "";
		}
	}

	/**
	 * Delay keys are built only for strips of kind 0 or 1; every other kind falls back to the bare
	 * base key.
	 */
	@Override
	public String getMarker() {
		if ((source.element.kind == 0) || (source.element.kind == 1)) {
			return baseKey() + ".in.set.dlyon";
		} else {
			return baseKey() + "";
		}
	}

	public String delayModeKey() {
		if ((source.element.kind == 0) || (source.element.kind == 1)) {
			return baseKey() + ".in.set.dlymode";
		} else {
			return baseKey() + "";
		}
	}

	@Override
	public String getLabel() {
		return gateKey() + "";
	}

	@Override
	public String getCaption() {
		return "";
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getSubtitle() {
		return "";
	}

	@Override
	public String getNote() {
		return "";
	}

	@Override
	public String getDetail() {
		return "";
	}

	/**
	 * getLabel builds on this gate path.
	 */
	public String gateKey() {
		return baseKey() + ".gate";
	}

	@Override
	public String getSummary() {
		return channelKey() + "";
	}

	@Override
	public String getExtra() {
		return channelKey() + ".gain";
	}

	public String channelKey() {
		return baseKey() + "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getComment() {
		return "";
	}

	@Override
	public String getAlias() {
		return "";
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getCode() {
		return "";
	}

	@Override
	public String getKind() {
		return "";
	}

	@Override
	public String getFlag() {
		return "";
	}

	@Override
	public String offsetRange(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String clampRange(final int mutesIdx, final int gateIdx) {
		return "";
	}

	@Override
	public String spanRange(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String pairRange(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String lengthAt(final int middleIdx) {
		return "";
	}

	@Override
	public String getOrigin() {
		return "";
	}

	@Override
	public String widthAt(final int channel) {
		return "";
	}

	@Override
	public String stepAt(final int channels) {
		return "";
	}

	@Override
	public String indexAt(final int position) {
		return "";
	}

	@Override
	public String getBase() {
		return "";
	}

	/**
	 * Recomputed from the current source on every call rather than cached.
	 */
	public String baseKey() {
		return channelPath(source.element, source.index);
	}

	private static String channelPath(final Channel channel, final int index) {
		return sectionName(channel) + "." + (index+1);
	}

	/**
	 * Here only kinds 4 and 6 map to the section names "bus" and "main".
	 */
	private static String sectionName(final Channel ch) {
		switch (ch.kind) {
			case 0:
				return "";
			case 1:
				return "";
			case 4:
				return "bus";
			case 6:
				return "main";
			case 7:
				return "";
			case 8:
				return "";
			default:
				return "";
		}
	}
}
