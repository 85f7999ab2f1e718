package blob.recorder;

/**
 * Recorder that records alongside a primary recorder, with its own file list and status.
 */
public abstract class AbstractSecondaryRecorder extends AbstractRecorder {
	protected final PrimaryRecorder delegate;

	public AbstractSecondaryRecorder(PrimaryRecorder delegate, UsbStatusView source){
		super(source);
		this.delegate = delegate;
	}
}
