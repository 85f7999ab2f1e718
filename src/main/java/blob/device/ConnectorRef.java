/*
 * Holds a single labelled connector id and has no behaviour of its own.
 */
package blob.device;

import blob.serial.Label;

public class ConnectorRef
{
	@Label
	public int connectorId;
}
