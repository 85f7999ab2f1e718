/*
 * Builds a labelled snapshot of device groups from an array of RfGroup. It makes one group node
 * per entry, in array order, and each node holds one Connector per scanner in that group. Each
 * Connector lists the model of every product its scanner reports.
 */
package blob.device;

import blob.rfmodel.RfGroup;
import blob.model.DeviceInfo;
import blob.connection2.DeviceScanner;
import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class DeviceTree
{
	@Label public final List<DeviceGroupNode> items = new ArrayList<>();

	public DeviceTree(RfGroup[] infos)
	{
		for(RfGroup info: infos)
		{
			items.add(new DeviceGroupNode(info));
		}
	}

	public static class DeviceGroupNode
	{
		@Label public int id;

		@Label public String name;

		@Label public List<Connector> connectors = new ArrayList<>();

		public DeviceGroupNode(RfGroup info)
		{
			this.id = info.id;
			this.name = info.name;

			for(DeviceScanner scanner: info.scanners)
			{
				connectors.add(new Connector(scanner));
			}
		}
	}

	public static class Connector
	{
		@Label public int id;

		@Label public String name;

		@Label public boolean canSearch;

		@Label public List<String> models = new ArrayList<>();

		public Connector(DeviceScanner scanner)
		{
			this.id = scanner.getTypeId();
			this.name = scanner.getName();
			// canSearch copies the scanner's ready state at construction time and is not refreshed
			// later.
			this.canSearch = scanner.isReady();

			for(DeviceInfo info: scanner.getProducts())
			{
				models.add(info.model);
			}
		}
	}
}
