/*
 * Owns the list of macros, persists them to macros.json and starts them once the mixer's
 * connection state machine reports a first connect or a reconnect. After connected is set,
 * addMacro starts each new macro at once. save writes per macro its uuid, triggers, name, active
 * flag and target settings; load rebuilds the same structure through addMacro and MacroTrigger.
 * findItem resolves a uuid to a macro, a trigger target or a target node.
 */
package blob.macro2;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.connection3.ConnectCause;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.control.ControlNode;
import blob.editor.MixerEditor;
import blob.lookup.FoundItem;
import blob.snapshots.ItemFinder;
import blob.mix.MixService;
import blob.mix.ServiceContext;
import blob.storage.Persistable;
import blob.modules.ModuleInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MacroManager implements ItemFinder, Persistable, StateListener {
	public final ServiceContext context;
	public final List<Macro> macros;
	public boolean connected;

	public MacroManager(final MixService mixer) {
		this.macros = new ArrayList<>();
		this.context = mixer;
		// Registers for connection events; see onStateChanged.
		mixer.getStateMachine().addListener(this);
	}

	public final Macro addMacro() {
		Macro macro = new Macro(context);
		macros.add(macro);

		if (connected) {
			macro.start();
		}

		return macro;
	}

	@Override
	public final FoundItem findItem(final String uuid) {
		// Searches macro by macro: its own uuid, then its trigger targets, then its target nodes;
		// null when nothing matches.
		Iterator<Macro> it = this.macros.iterator();
		while (it.hasNext()) {
			Macro macro = it.next();
			if (macro.getUuid().equals(uuid)) {
				return macro;
			}

			for (MacroTrigger trigger : macro.triggers) {
				if (trigger.target != null && trigger.target.getUuid().equals(uuid)) {
					return trigger.target;
				}
			}

			for (ControlNode tg : macro.targets.nodes) {
				if (tg.getUuid().equals(uuid)) {
					return tg;
				}
			}
		}

		return null;
	}

	@Override
	public final int getOrder() {
		return 4;
	}

	@Override
	public final boolean hasContent() {
		if (!this.macros.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final void save(final File file) {
		ApplicationContext settings = new ApplicationContext();
		ConfigList allList = new ConfigList();
		for (Macro macro : macros) {
			ApplicationContext macroSettings = new ApplicationContext();
			macroSettings.put("uuid", macro.uuid);

			ConfigList triggerList = new ConfigList();
			Iterator<MacroTrigger> it = macro.triggers.iterator();
			while (it.hasNext()) {
				MacroTrigger trigger = it.next();
				triggerList.add(trigger.toSettings());
			}

			macroSettings.put("t", triggerList);
			macroSettings.put("n", macro.name);
			macroSettings.put("a", macro.activeProperty.getValue().booleanValue());
			// Target node settings are merged into the macro entry itself rather than nested under
			// a key.
			macroSettings.putAll(macro.targets.nodes.toSettings());
			allList.add(macroSettings);
		}

		settings.put("macros", allList);
		write(settings, file);
	}

	/**
	 * Writes the settings to the file; a failed write is thrown on unchecked, as saving runs where
	 * no IOException is declared.
	 */
	private static void write(final ApplicationContext settings, final File file) {
		try {
			new ConfigFileWriter().write(settings, file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public final void load(final File file) throws IOException {
		// An empty file clears all macros without parsing.
		if (file.length() == 0L) {
			clear();
			return;
		}

		// Parsing happens before clear, so a failed read leaves the current macros in place.
		ApplicationContext settings = new ConfigFileWriter().read(file);
		clear();
		ApplicationContext array[];
		for (int length = (array = settings.getArray("macros", new ApplicationContext[0])).length, i = 0; i < length; i++) {
			ApplicationContext macroSettings = array[i];
			// addMacro starts the macro when already connected, which the steps below rely on.
			Macro macro = addMacro();

			macro.uuid = macroSettings.get("uuid", macro.uuid);
			// Using the macro as sender keeps dataChanged from reacting, so the stop below is done
			// explicitly.
			macro.activeProperty.update(macroSettings.get("a", true), macro);
			// A load while connected finds the macro started by addMacro: an inactive one is stopped.
			if (!macro.activeProperty.getValue()) macro.stop();
			macro.name = macroSettings.get("n", macro.name);

			// Target nodes are built through a fresh view from the macro's context.
			MixerEditor dummyView = macro.context.createView(macro.context);
			macro.targets.nodes.load(macroSettings, dummyView);

			// start ran while the target list was still empty, so the loaded nodes are attached
			// here.
			if (macro.started) {
				Iterator<ControlNode> it = macro.targets.nodes.iterator();
				while (it.hasNext()) {
					ControlNode node = it.next();
					node.attachAsync();
				}
			}

			for (final ApplicationContext triggerSettings : macroSettings.getArray("t", new ApplicationContext[0])) {
				MacroTrigger trigger = new MacroTrigger(macro, macro.context);
				ApplicationContext triggerConfig = triggerSettings;
				MacroTrigger mTrigger = trigger;

				ApplicationContext targetSettings;
				// Mode and threshold are read only when a target entry exists; c defaults to 1, an
				// above comparison.
				if ((targetSettings = triggerConfig.getChild("a")) != null) {
					mTrigger.target = mTrigger.context.createView(mTrigger.context).createNode(targetSettings);
					if (mTrigger.target != null) {
						mTrigger.target.restore(targetSettings);
						mTrigger.setTarget(mTrigger.target);
					}

					mTrigger.mode = triggerConfig.get("m", mTrigger.mode);
					float thr = triggerConfig.get("thr", 0.0F);
					mTrigger.setThreshold(triggerConfig.get("c", 1), thr);
				}

				// A trigger whose target could not be created is dropped.
				if (trigger.target != null) {
					if (macro.started) {
						trigger.startTarget();
					}

					macro.triggers.add(trigger);
				}
			}
		}
	}

	@Override
	public final String[] getFileNames() {
		return new String[]{"macros.json"};
	}

	@Override
	public final void clear() {
		// Each macro is stopped before the list is emptied.
		Iterator<Macro> iter = this.macros.iterator();

		while (iter.hasNext()) {
			Macro macro = iter.next();
			macro.stop();
		}

		this.macros.clear();
	}

	@Override
	public final ModuleInfo getDescriptor() {
		return new ModuleInfo(4, "Macros");
	}

	@Override
	public final void onStateChanged(Event event, Object payload) {
		ConnectCause cause = event.getCause();

		// Other causes leave connected and the macros unchanged.
		if (cause == ConnectCause.FIRST_CONNECT || cause == ConnectCause.RE_CONNECTED) {
			connected = true;

			for (Macro macro : macros) {
				macro.start();
			}
		}
	}
}
