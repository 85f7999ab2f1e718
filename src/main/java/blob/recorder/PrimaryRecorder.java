/*
 * Records on the primary bus strip of a USB-backed recorder. Its outputs are the volume and pan of
 * that strip, taken through createChannel with the host as channel controller. Selections 0 and 2
 * dispatch cmdMid(1) and cmdMid(3) on the "dsp" channel.
 */
package blob.recorder;

import blob.text.CommandText;
import blob.mixer20.ChannelController;
import blob.bound.BoundedParameter;
import blob.commands.CommandTarget;
import blob.channel.Channel;
import blob.project.Project;

/**
 * Primary File Recorder - main recording channel
 */
public final class PrimaryRecorder extends AbstractRecorder {

	private final Project host;

	public PrimaryRecorder(UsbStatusView source, Project host){
		super(source);
		this.host = host;
	}

	@Override
	public final BoundedParameter[] outputs(){
		var recordCh = createChannel(host);

		return new BoundedParameter[]{
			recordCh.volumeParameter(), recordCh.panParameter()
		};
	}

	@Override
	public final Channel createChannel(ChannelController<?> csm){
		// The strip is looked up by the model's primary bus index.
		return csm.strips[csm.model.primaryBus.index];
	}

	@Override
	public final void setSelection(int mode){
		// Other selections send nothing.
		switch(mode){
			case 0 -> sendMode(1);
			case 2 -> sendMode(3);
		}
	}

	private void sendMode(int mode){
		var bus = host.getRenderContext();
		var msg = new CommandTarget();
		msg.path = CommandText.cmdMid(mode);

		bus.dispatch("dsp", msg);
	}
}
