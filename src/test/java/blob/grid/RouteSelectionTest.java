package blob.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import blob.model.SimpleValueModel;
import blob.model2.ValueModel;
import blob.node2.AutomationView;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.tfdevice.TfDeviceDescriptor;
import blob.tfmixer.TfMixerDevice;
import blob.tfparams.TfParamKeys;
import blob.tfrouting.TfRoutingTable;

class RouteSelectionTest {
	private final ValueModel<Integer> kind = new SimpleValueModel<>(0);
	private final ValueModel<Integer> source = new SimpleValueModel<>(0);
	private final RowSelector route = new RowSelector(new IntProperty(source, kind, ""));
	private SelectionGrid.Rows rows;

	/**
	 * The rows of the TF console's routing view as the routing input screen fills its grid, and a
	 * destination's route bound to them as the routing grid binds it.
	 */
	private void bindToConsoleSources() {
		final TfMixerDevice console = (TfMixerDevice) new TfDeviceDescriptor().getLatestFirmware(0).createController();
		final AutomationView routing = new TfRoutingTable(console, new TfParamKeys());
		rows = new SelectionGrid.Rows(routing.nodeSource(0));
		route.bind(rows, rows.source.pairNodes());
	}

	@Test
	void aSourcePickedInTheGridSetsTheRouteAndARouteFromTheConsoleMovesTheSelection() {
		bindToConsoleSources();
		assertEquals("None", route.selection().second.getName());

		final NodeGroup<SignalNode> inputs = rows.source.findGroupByKind(1);
		route.selectNode(inputs, inputs.nodes.get(2));
		assertEquals(1, kind.getValue());
		assertEquals(inputs.nodes.get(2).id, source.getValue());
		assertSame(inputs.nodes.get(2), route.selection().second);

		kind.update(0, this);
		source.update(0, this);
		assertEquals("None", route.selection().second.getName());
	}

	@Test
	void aRouteToASourceIdOfAnotherGroupSelectsNothing() {
		bindToConsoleSources();
		final int input = rows.source.findGroupByKind(1).nodes.get(0).id;
		source.update(input, this);
		assertNull(route.selection().second);
		assertEquals(-1, route.index);
	}
}
