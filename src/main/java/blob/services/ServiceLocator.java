package blob.services;

import blob.ping.Pinger;

/**
 * Shared instance through which services such as the pinger are reached.
 */
public final class ServiceLocator {

	public static final ServiceLocator instance = new ServiceLocator();

	private final Pinger pinger = new Pinger();

	private ServiceLocator() {
	}

	public final Pinger getPinger() {
		return pinger;
	}
}
