package blob.dm7;

import blob.tfprotocol.TfConsoleConnectTest;

import org.junit.jupiter.api.Test;

/**
 * The DM7 family connects by address to the TF stand-in named a DM7, through the driver the two
 * families share: the session runs as the DM7 and firmware the stand-in names, the first input's
 * fader set on the stand-in reads back in the program and a fader set in the program reaches it.
 */
class Dm7ConsoleConnectTest extends TfConsoleConnectTest {
	@Override
	@Test
	protected void aConnectByAddressRunsTheSessionAsTheStandInNamesItselfAndItsFaderGoesBothWays() throws Exception {
		connects("DM7", 9, "1\\.0");
	}
}
