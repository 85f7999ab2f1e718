/*
 * Groups control targets and triggers that act together: start attaches both while the active
 * property is true, and stop reverses it. Triggers call setRunning, which switches every target
 * active or inactive and then reports to the listener, by default the macro itself with an empty
 * handler. Changes of the active property made by any sender other than the macro start or stop
 * it.
 */
package blob.macro2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.co.ControlGroup;
import blob.control.ControlNode;
import blob.lookup.FoundItem;
import blob.mix.ServiceContext;
import blob.macro.MacroEditor.TriggerListPanel;
import blob.param.ParamFactory;
import blob.targets.TargetGroup;
import blob.targets.TargetOwner;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Macro implements ChangeListener, FoundItem, TargetOwner, MacroListener {
	public final ServiceContext context;
	public String name;
	public boolean running;
	public long startTime;
	public final ValueModel<Boolean> activeProperty;
	public final List<MacroTrigger> triggers;
	final TargetGroup targets;
	String uuid;

	private MacroListener listener;
	private boolean notifying;
	public boolean started;

	public Macro(final ServiceContext context) {
		this.name = "Macro";
		this.startTime = 0L;
		this.triggers = new ArrayList<>();
		this.targets = new TargetGroup("t", "Targets", 10, new int[]{1}, new int[]{3});
		// Defaults to itself so setRunning never calls a null listener.
		this.listener = this;
		this.notifying = false;
		this.activeProperty = ParamFactory.create(true);
		this.context = context;
		this.uuid = Strings.randomUuid();

		TargetGroup group = this.targets;
		group.nodes.owner = this;
		// The macro watches its own active flag; see dataChanged.
		activeProperty.addListener(this);
	}

	public final void setListener(final TriggerListPanel panel) {
		MacroListener next = panel;
		// Null restores the macro as its own listener.
		if (next == null) {
			next = this;
		}
		listener = next;
	}

	public final void start() {
		// An inactive macro stays unstarted.
		boolean isEnabled = activeProperty.getValue();

		if (!isEnabled) {
			return;
		}

		started = true;

		// Targets attach before triggers start; stop uses the reverse order.
		for (ControlNode target : targets.nodes) {
			target.attachAsync().done();
		}

		Iterator<MacroTrigger> it = triggers.iterator();

		while (it.hasNext()) {
			MacroTrigger trigger = it.next();
			trigger.startTarget().done();
		}
	}

	public final void stop() {
		started = false;
		Iterator<MacroTrigger> it = this.triggers.iterator();

		while (it.hasNext()) {
			MacroTrigger trigger = it.next();
			trigger.stopTarget();
		}

		for (ControlNode target : targets.nodes) {
			target.detachAsync().done();
		}
	}

	@Override
	public final String getUuid() {
		return this.uuid;
	}

	@Override
	public final String getId() {
		return this.uuid;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final List<ControlGroup> getNodes() {
		return new ArrayList<>(getGroups());
	}

	@Override
	public final String getTypeName() {
		return "Macro";
	}

	@Override
	public final List<TargetGroup> getGroups() {
		return Collections.singletonList(this.targets);
	}

	@Override
	public final TargetGroup getGroup(final String key) {
		if (key.equals("c")) {
			// Key c builds a fresh group of the trigger targets on every call; any other key
			// returns the shared targets group.
			TargetGroup triggerGroup = new TargetGroup("t", "Triggers", 10, new int[]{2, 4, 1}, new int[]{0, 4});
			Iterator<MacroTrigger> it = this.triggers.iterator();

			while (it.hasNext()) {
				MacroTrigger trigger = it.next();
				triggerGroup.nodes.add(trigger.target);
			}
			TargetGroup group = triggerGroup;
			group.nodes.owner = this;
			return triggerGroup;
		} else {
			return this.targets;
		}
	}

	@Override
	public final ServiceContext getContext() {
		return this.context;
	}

	@Override
	public final void onTargetAdded(final ControlNode target) {
		for (MacroTrigger trigger : this.triggers) {
			// A node with the same uuid as a trigger's target replaces it, moving the trigger's
			// observer to the new node.
			if (trigger.target != null && trigger.target.getUuid().equals(target.getUuid())) {
				trigger.setTarget(target);
				break;
			}
		}

		if (started) {
			target.attachAsync();
		}
	}

	@Override
	public final void onTargetRemoved(final ControlNode target) {

	}

	public final void setRunning(final boolean value) {
		// Re-entrant calls, such as ones raised while the targets switch below, return at once and
		// are dropped.
		if (this.notifying) {
			return;
		}

		notifying = true;
		running = value;
		// startTime is recorded on every call, whether switching on or off.
		startTime = System.currentTimeMillis();
		Iterator<ControlNode> it = this.targets.nodes.iterator();

		while (it.hasNext()) {
			ControlNode target = it.next();
			target.setActive(value, this);
		}

		this.listener.onMacroChanged(this);
		notifying = false;
	}

	@Override
	public final void onMacroChanged(final Macro macro) {

	}

	@Override
	public final void dataChanged(final Object newValue, final Object source) {
		Boolean v = (Boolean) newValue;
		// The macro's own updates are ignored; other senders start it when it turns active while
		// unstarted, or stop it when it turns inactive while started.
		if (source != this) {
			if (v && !started) {
				start();
			} else if (!v && started) {
				stop();
			}
		}

	}
}
