package blob.recorder;

import blob.model2.ValueModel;

/**
 * StatusSource implementation backed by StorageStatus for SD card state.
 */
public final class SdStatusView implements StatusSource {
	/**
	 * Shares the StorageStatus models, so SD updates are seen here directly.
	 */
	final StorageStatus status;

	public SdStatusView(StorageStatus status){
		this.status = status;
	}

	@Override
	public final ValueModel<Integer> getState(){
		return status.sdState;
	}

	@Override
	public final ValueModel<String> getLabel(){
		return status.sdLabel;
	}
}
