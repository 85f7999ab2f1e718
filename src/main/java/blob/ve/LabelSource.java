package blob.ve;

/**
 * Gives the settings key of each link filter of a strip; the strip index comes first, and the
 * slot index, where there is one, second.
 */
public interface LabelSource
{
	String gain(int index);

	String trim(int index);

	String hpf(int index);

	String eq(int index);

	String gate(int index);

	String comp(int index);

	String fxSend(int index);

	String fxSendOn(int index);

	String mixSend(int index);

	String mixSendOn(int index);

	String matrixSend(int index);

	String matrixSendOn(int index);

	String fader(int index);

	String mute(int index);

	String muteGroups(int index);

	String panRouting(int index);

	String delay(int index);

	String fxSlot(int index, int slot);

	String mixSlot(int index, int slot);

	String matrixSlot(int index, int slot);
}
