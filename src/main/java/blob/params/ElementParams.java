package blob.params;

import blob.channel.Channel;

/**
 * The parameter keys of a bus element on one console: its switches, levels, bands, envelope,
 * sends and port. A key is null where the console has no such parameter.
 */
public interface ElementParams {
	String enabledParam();

	String nameParam();

	String colorParam();

	String extraParam();

	int icon();

	String busConfigKey();

	String switchEnableParam();

	String controlSwitchParam();

	String controlValueParam();

	String limitParam();

	String rangeParam();

	String curveEnableParam();

	String curveTypeParam();

	String curveFrequencyParam();

	String bandsEnableParam();

	String bandGainParam(int band, int slot);

	String bandFrequencyParam(int band, int slot);

	String bandWidthParam(int band, int slot);

	String bandTypeParam(int band, int slot);

	String matrixEnableParam();

	String matrixSendParam(int send);

	String envelopeEnableParam();

	String envelopeLevelParam();

	String envelopeRatioParam();

	String envelopeKneeParam();

	String envelopeAttackParam();

	String envelopeReleaseParam();

	String envelopeLinkParam();

	String targetParam();

	String toggleParam();

	String levelParam();

	String sequenceEnableParam();

	String modeParam();

	String groupParam(int group);

	String muteGroupParam(int group);

	String sendLevelParam(Channel channel, int index, int slot);

	String sendEnableParam(Channel channel, int index, int slot);

	String sendPanParam(Channel channel, int index);

	String sendTapParam(Channel channel, int index, int slot);
}
