package blob.recorder;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.bound.BoundedParameter;
import blob.channel.Channel;

/**
 * Recorder on the SD card, controlled through the DSP; it has no channel and no output
 * parameters of its own.
 */
public abstract class AbstractDspController extends AbstractRecorder {
	/**
	 * The storage state of the SD card.
	 */
	protected final ValueModel<Integer> state;

	public AbstractDspController(SdStatusView source){
		super(source);
		this.state = source.getState();
	}

	@Override
	public final BoundedParameter[] outputs(){
		return new BoundedParameter[0];
	}

	@Override
	public final Channel createChannel(ChannelController<?> controller){
		return null;
	}
}
