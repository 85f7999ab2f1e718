package blob.connection;

import blob.collections.ObservableList;
import blob.mixer.FirmwareInfo;
import blob.mixer.ModelMismatchException;

import java.io.IOException;

/**
 * The consoles found on the network, and the listener that a search or connect tells of the
 * problems it meets.
 */
public class ConsoleModel {
	public final ObservableList<ConnectionPacket> consoles = new ObservableList<>();

	/**
	 * Told of the problems of a search or connect, mostly on a background thread.
	 */
	public interface Listener {
		void onSearchError(String message, Runnable retry);

		void onFirmwareWarning(ConnectionPacket console, Runnable resume);

		void onFirmwareTooNew(ConnectionPacket console, Runnable retry);

		void onFirmwareTooOld(FirmwareInfo info, ConnectionPacket console);

		void onModelMismatch(ModelMismatchException e);

		void onIoError(IOException e);
	}
}
