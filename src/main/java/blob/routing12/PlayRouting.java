/*
 * Lets the routing switch choose whether the menu's input and aux slots read the IN blocks or the
 * PLAY blocks. The constructor binds the switch, four PLAY blocks and the PLAY/AUX block, and
 * publishes each of them. It then listens on the switch, and every change repoints inGroups and
 * auxGroups and rebuilds the menu.
 */
package blob.routing12;

import blob.params.ParameterDef;
import blob.handler2.HandlerRegistry;
import blob.host.PlayHost;
import blob.scene.Capture;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * Adds a route switch that swaps the input and aux groups between the
 * IN and PLAY routing blocks.
 */
public class PlayRouting
extends OutputRouting {

	public PlayRouting(PlayHost source, HandlerRegistry j) {
		super(source, j);

		this.routeSwitch = source.bindingFactory.bind("/config/routing/routswitch", 0);
		this.addInput("inBlockLayer", this.routeSwitch).node().commit();
		j.onRemoved(this.routeSwitch);
		this.playInBlocks = createRoutingBlocks(
			source.bindingFactory, "PLAY");
		this.playAuxBlock = source.bindingFactory.bind("/config/routing/PLAY/AUX", 0);
		this.addInput("playAuxBlocks", this.playAuxBlock).node().commit();
		j.onRemoved(this.playAuxBlock);

		ControlBase c = new ParamGroup();
		ParameterDef a = c.getAttributes();

		a.name = "playInputBlocks";
		a.node().commit();
		for (ValueModel m : this.playInBlocks) {

			c.addParam("", m);
			j.onRemoved(m);
		}
		attach(c, false);

		// Registered last, after playInBlocks and playAuxBlock are set, because the listener reads
		// both.
		this.routeSwitch.addListener(new ChangeListener() {

			@Override public final void dataChanged(Object val, Object src) {

				// Only 0 selects the IN and aux-in blocks; any other value selects PLAY. The value
				// must be an Integer for this cast.
				if (((Integer) val).intValue() == 0) {

					PlayRouting.this.inGroups.update(
						PlayRouting.this.inBlocks, this);
					PlayRouting.this.auxGroups.update(new ValueModel[] {
						PlayRouting.this.auxInBlock}, this);

					// refreshMenu replaces menu through buildMenu, so the slots are rebuilt
					// against the updated groups.
					PlayRouting.this.refreshMenu();

				} else {

					PlayRouting.this.inGroups.update(
						PlayRouting.this.playInBlocks, this);
					PlayRouting.this.auxGroups.update(new ValueModel[] {
						PlayRouting.this.playAuxBlock}, this);

					PlayRouting.this.refreshMenu();
				}
			}
		});
	}

	@Capture(maxDepth = 1) public ValueModel<Integer>[] playInBlocks;

	@Capture(maxDepth = 1) public ValueModel<Integer> playAuxBlock;
	@Capture(maxDepth = 1) public final ValueModel<Integer> routeSwitch;
}
