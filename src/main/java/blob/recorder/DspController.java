/*
 * Drives the SD card recorder by sending CommandTarget messages on the render context's "dsp"
 * channel. The constructor subscribes to a command binding that empties the file list, and it
 * joins two ControlModels into dspMode through a DualTargetBinding. Selections become mode numbers
 * whose command text depends on the inherited state. setMode and seek address a file by its id or
 * by a packed index.
 */
package blob.recorder;

import blob.model2.ValueModel;
import blob.buffer.Context;
import blob.text.CommandText;
import blob.controls.ControlModel;
import blob.control.DualTargetBinding;
import blob.commands.CommandTarget;
import blob.project.Project;

/**
 * SD card device controller sending its commands to the DSP.
 */
public final class DspController extends AbstractDspController {

	public final ValueModel<Integer> dspMode;
	private final Project host;

	public DspController(SdStatusView source, Project host){
		super(source);
		this.host = host;

		var pb = host.bindingFactory;

		var clearSub = pb.bind(CommandText.codeFourThree(), 0);
		// The listener ignores the value and clears on every notification.
		clearSub.addListener((value, context) -> this.items.clear());
		host.getRenderContext().register(clearSub);


		var inputMode = new ControlModel(host.getRenderContext(), CommandText.codeFourSix(), 0, 3);
		host.getRenderContext().register(inputMode);

		var routeMode = new ControlModel(host.getRenderContext(), CommandText.codeThreeSeven(), 0, 3);
		dspMode = new DualTargetBinding<Integer>(inputMode, routeMode);
	}

	@Override
	public final void setSelection(int mode){

		// Selections 0, 1 and 2 send modes 1, 2 and 3, 5 sends 0 and 6 sends 4; any other
		// selection sends nothing.
		switch(mode){
			case 0 -> sendDspMode(1);
			case 1 -> sendDspMode(2);
			case 2 -> sendDspMode(3);
			case 5 -> sendDspMode(0);
			case 6 -> sendDspMode(4);
		}
	}

	private void sendDspMode(int mode){
		var bus = host.getRenderContext();
		var msg = new CommandTarget();
		// Mode 3 always takes cmdLow; otherwise the inherited state decides, so selection 0 under
		// state 3 sends cmdLow(1).
		if(state.getValue() == 3 || mode == 3){
			msg.path = CommandText.cmdLow(mode);
		}
		else {
			msg.path = CommandText.cmdTop(mode);
		}

		bus.dispatch("dsp", msg);
	}

	@Override
	public final void setMode(int index){
		// An out-of-range index throws from items.get; the message carries the item's id, not its
		// list position.
		var item = items.get(index);
		var bus = host.getRenderContext();
		var msg = new CommandTarget();
		msg.path = CommandText.quad(4368, 5, item.id, 0);
		bus.dispatch("dsp", msg);
	}

	@Override
	public final void seek(int index){
		var bus = host.getRenderContext();
		var msg = new CommandTarget();
		var buffer = new Context(4);
		buffer.writeInt(index);
		// Only the first three of the four bytes are used below, so the fourth never reaches the
		// message.
		byte[] bytes = buffer.toByteArray();
		// first byte goes alone, the next two form a 16-bit value
		msg.path = CommandText.quad(4368, 6, bytes[0] & 0xFF, bytes[1] & 0xFF | (bytes[2] & 0xFF) << 8);
		bus.dispatch("dsp", msg);
	}
}
