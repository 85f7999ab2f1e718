/*
 * Callbacks for messages arriving from a mixer or control surface, one method for each message
 * kind, each taking raw integer fields. Only onMessage, which takes a whole SysexBuffer, has an
 * empty default, so an implementer must provide every other method.
 */
package blob.mixer25;

import blob.parser2.SysexBuffer;

public interface MixerListener {
	public default void onMessage(SysexBuffer message) {}
	public abstract void onNoteOn(int port, int channel, int note);
	public abstract void onControlChange(int port, int cc, int value);

	public abstract void onPitchBend(int port, int channel, int value);

	public abstract void onAftertouch(int port, int channel, int value);

	public abstract void onParamChange(int sender, int param);

	public abstract void onSend(int sender, int bus);

	public abstract void onSelect(int sender, int state);

	public abstract void onSysex(int status, int length, int checksum);

	public abstract void onChannelMessage(int status, int data1, int data2);

	public abstract void onTick(int position);
}
