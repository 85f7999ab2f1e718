package blob.helper;

import blob.params.ValueCodec;

/**
 * Names the parameter keys of one processing device: its input and output stages, its aux, send,
 * return, monitor and cue levels, its scale and unit rows and its slots.
 */
public interface DeviceHelper extends ValueCodec {

	String nameParam();

	String enabledParam();

	String levelParam();

	String linkParam();

	String positionParam();

	String phaseParam();

	String inputLinkParam();

	String inputTrimParam();

	String inputPanParam();

	String inputGainParam();

	String inputTypeParam();

	String outputLinkParam();

	String outputTrimParam();

	String outputDelayParam();

	String sendLevelParam();

	String returnLevelParam();

	String monitorLevelParam();

	String cueLevelParam();

	String auxInParam();

	String auxOutParam();

	String peakModeParam();

	String holdTimeParam();

	String scaleModeParam();

	String scaleEnabledParam();

	String scaleTrimParam();

	String travelParam(int index);

	String unitsEnabledParam();

	String unitTypeParam(int unit);

	String unitPanParam(int unit);

	String unitTrimParam(int unit);

	String unitLevelParam(int unit);

	String bypassGangParam();

	String muteGangParam();

	String meterSourceAddress();

	String slotLevelParam(int slot);

	String slotEnabledParam(int slot, int side);

	String slotSideLevelParam(int slot, int side);

	String slotPhaseAddress(int slot);
}
