package blob.wingremote;

import blob.channelcontext.ChannelContext;
import blob.handler2.SourceHolder;
import blob.channel.Channel;

public final class ChannelKeyNames extends SourceHolder {

	public ChannelKeyNames(final ChannelContext source) {
		super(source);
	}

	@Override
	public String nameKey() {
		return baseKey() + ".name";
	}

	@Override
	public String colorKey() {
		return baseKey() + ".col";
	}

	@Override
	public String faderKey() {
		return baseKey() + "";
	}

	@Override
	public String muteKey() {
		return baseKey() + ".mute";
	}

	@Override
	public String soloKey() {
		return "";
	}

	@Override
	public String panKey() {
		return baseKey() + "";
	}

	@Override
	public String iconKey() {
		return baseKey() + "";
	}

	@Override
	public String trimKey() {
		return baseKey() + ".in.set.trim";
	}

	@Override
	public String invertKey() {
		return baseKey() + ".in.set.inv";
	}

	@Override
	public String phantomKey() {
		return "";
	}

	@Override
	public String lowCutKey() {
		return "";
	}

	@Override
	public String lowCutFreqKey() {
		return "";
	}

	@Override
	public String sendLevelKey(final Channel channel, final int fxSlot, final int parBandIndex) {
		return routeKey(channel, fxSlot) + "";
	}

	@Override
	public String sendOnKey(final Channel channel, final int fxSlot, final int parBandIndex) {
		return routeKey(channel, fxSlot) + "";
	}

	@Override
	public String sendPanKey(final Channel channel, final int bandIdx) {
		return routeKey(channel, bandIdx) + "";
	}

	@Override
	public String sendModeKey(final Channel channel, final int storageSlot, final int fxPresetVal) {
		if ((source.channel.kind == 4 || source.channel.kind == 6
				|| source.channel.kind == 7) || channel.kind == 6) {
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
	public String delayTimeKey() {
		if ((source.channel.kind == 0) || (source.channel.kind == 1)) {
			return baseKey() + "";
		}
		else {
			return baseKey() + "";
		}
	}

	@Override
	public String delayOnKey() {
		if ((source.channel.kind == 0) || (source.channel.kind == 1)) {
			return baseKey() + ".in.set.dlyon";
		} else {
			return baseKey() + "";
		}
	}

	public String delayModeKey() {
		if ((source.channel.kind == 0) || (source.channel.kind == 1)) {
			return baseKey() + ".in.set.dlymode";
		} else {
			return baseKey() + "";
		}
	}

	@Override
	public String gateOnKey() {
		return gateKey() + "";
	}

	@Override
	public String gateThresholdKey() {
		return "";
	}

	@Override
	public String gateRangeKey() {
		return "";
	}

	@Override
	public String gateAttackKey() {
		return "";
	}

	@Override
	public String gateHoldKey() {
		return "";
	}

	@Override
	public String gateReleaseKey() {
		return "";
	}

	public String gateKey() {
		return baseKey() + ".gate";
	}

	@Override
	public String dynamicsOnKey() {
		return channelKey() + "";
	}

	@Override
	public String dynamicsGainKey() {
		return channelKey() + ".gain";
	}

	public String channelKey() {
		return baseKey() + "";
	}

	@Override
	public String compThresholdKey() {
		return "";
	}

	@Override
	public String compRatioKey() {
		return "";
	}

	@Override
	public String compAttackKey() {
		return "";
	}

	@Override
	public String compHoldKey() {
		return "";
	}

	@Override
	public String compReleaseKey() {
		return "";
	}

	@Override
	public String compKneeKey() {
		return "";
	}

	@Override
	public String eqOnKey() {
		return "";
	}

	@Override
	public String eqGainKey(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String eqFreqKey(final int mutesIdx, final int gateIdx) {
		return "";
	}

	@Override
	public String eqQKey(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String eqTypeKey(final int i, final int grpIdx) {
		return "";
	}

	@Override
	public String dcaKey(final int middleIdx) {
		return "";
	}

	@Override
	public String muteGroupsKey() {
		return "";
	}

	@Override
	public String muteGroupKey(final int channel) {
		return "";
	}

	@Override
	public String busAssignKey(final int channels) {
		return "";
	}

	@Override
	public String matrixAssignKey(final int position) {
		return "";
	}

	@Override
	public String insertKey() {
		return "";
	}

	public String baseKey() {
		return channelPath(source.channel, source.index);
	}

	private static String channelPath(final Channel channel, final int index) {
		return sectionName(channel) + "." + (index+1);
	}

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
