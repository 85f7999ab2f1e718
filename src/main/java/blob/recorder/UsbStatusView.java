package blob.recorder;

import blob.model2.ValueModel;

/**
 * StatusSource implementation backed by StorageStatus for USB device state.
 */
public final class UsbStatusView implements StatusSource {
	/**
	 * Shares the StorageStatus models, so USB updates are seen here directly.
	 */
	final StorageStatus status;

	public UsbStatusView(StorageStatus status){
		this.status = status;
	}

	@Override
	public final ValueModel<Integer> getState(){
		return status.usbState;
	}

	@Override
	public final ValueModel<String> getLabel(){
		return status.usbLabel;
	}
}
