package blob.connect;

/**
 * Body of a connect call: the console family id and the IP or host name of the mixer.
 */
public final class ConnectRequest {
	public int consoleId;
	public String ip;
}
