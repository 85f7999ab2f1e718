/*
 * Drives a second recorder built from a PrimaryRecorder and a USB status source. A command binding
 * empties its file list. Its outputs list the primary bus strip first, then its own strip at the
 * secondary bus index plus 2. setMode, seek and selections become CommandTarget messages on the
 * "dsp" channel, using 4366 where DspController uses 4368.
 */
package blob.recorder;

import blob.buffer.Context;
import blob.text.CommandText;
import blob.mixer20.ChannelController;
import blob.bound.BoundedParameter;
import blob.commands.CommandTarget;
import blob.channel.Channel;
import blob.project.Project;

/**
 * Secondary File Recorder - auxiliary recording channel
 */
public final class SecondaryRecorder extends AbstractSecondaryRecorder {

	private final Project host;

	public SecondaryRecorder(PrimaryRecorder delegate, UsbStatusView source, Project host){
		super(delegate, source);

		this.host = host;

		var pb = host.bindingFactory;

		var clearSub = pb.bind(CommandText.codeNineSeven(), 0);
		// The listener ignores the value and clears on every notification.
		clearSub.addListener((value, context) -> items.clear());
		host.getRenderContext().register(clearSub);
	}

	@Override
	public final BoundedParameter[] outputs(){
		var recordCh = createChannel(host);
		// This is the same strip PrimaryRecorder.createChannel returns for the host, so the first
		// pair duplicates the primary recorder's outputs.
		var mixCh = host.strips[host.model.primaryBus.index];

		return new BoundedParameter[]{
			mixCh.volumeParameter(), mixCh.panParameter(),
			recordCh.volumeParameter(), recordCh.panParameter()
		};
	}

	@Override
	public final void setMode(int index){
		var item = items.get(index);
		var bus = host.getRenderContext();
		var msg = new CommandTarget();
		// The last argument is 0x100 for a checked item and 0 otherwise; the item's id, not its
		// list position, is sent.
		msg.path = CommandText.quad(4366, 5, item.id, item.checked?0x100:0);
		bus.dispatch("dsp", msg);
	}

	@Override
	public final Channel createChannel(ChannelController<?> csm){
		// With a secondary bus index of 1, the strip used is 3.
		return csm.strips[csm.model.secondaryBus.index + 2];
	}

	@Override
	public final void setSelection(int mode){
		// Unlike DspController, selection 2 sends nothing here.
		switch(mode){
			case 0 -> sendMode(1);
			case 1 -> sendMode(2);
			case 5 -> sendMode(0);
			case 6 -> sendMode(4);
		}
	}

	@Override
	public final void seek(int item){
		var bus = host.getRenderContext();

		var msg = new CommandTarget();
		var buffer = new Context(4);
		buffer.writeInt(item);
		// Only the first three of the four bytes are used below.
		byte[] bytes = buffer.toByteArray();
		// first byte goes alone, the next two form a 16-bit value
		msg.path = CommandText.quad(4366, 6, bytes[0] & 0xFF, bytes[1] & 0xFF | (bytes[2] & 0xFF) << 8);
		bus.dispatch("dsp", msg);
	}

	private void sendMode(int mode){
		var bus = host.getRenderContext();

		var msg = new CommandTarget();
		msg.path = CommandText.cmdHigh(mode);
		bus.dispatch("dsp", msg);
	}
}
