/*
 * Saves and restores one bus's mix. For each strip it keeps the fader level, on state and pan sent
 * to that bus, and it keeps the bus channel's own sections through a nested ChannelSections
 * preset. saveSends fills the "sends" list and the "bus" context; loadSends reads them back. Sends
 * are applied only when flag bit 0x20 is set, and bus sections use bits 0x18. Problems are
 * gathered in errors and warnings and reported through RestoreException.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.mixer20.ChannelController;
import blob.errors.LoadException;
import blob.pan.PanResult;
import blob.preset.ChangeTracker;
import blob.preset.ConsolePreset;
import blob.section.RestoreException;
import blob.params.ParameterDef;
import blob.settings.ControllerSettings;
import blob.tree4.ParameterNode;
import blob.tree4.ParamLookup;
import blob.walk.ItemCollector.CollectedItem;

public final class MixerSends extends ConsolePreset {
    private final ChannelController<?> console;

    public MixerSends(final ChannelController<?> console) {
        super(console, new ChangeTracker());
        this.console = console;
    }

    @Override
    public final ApplicationContext getData() {
        return data;
    }

    /**
     * Output strips are skipped unless channelIndex is -1, and strips whose resolveFader result is
     * empty are left out of the list. Both "sends" and "bus" are written only when getActiveStrip
     * finds a bus; otherwise data is left unchanged.
     */
    public final void saveSends(final int channelIndex, final int flags) {
        final ConfigList sends = new ConfigList();
        for (final Channel ch : console.strips) {
            if (ch.isOutput() && channelIndex != -1)
                continue;
            final ApplicationContext send = new ApplicationContext();
            send.put("name", ch.toString());
            // chIdx lets loadSends aim at the same strip by index rather than by list position.
            send.put("chIdx", ch.info.index);
            final PanResult result = console.resolveFader(ch, channelIndex);
            if (!result.isEmpty()) {
                storeParam(send, "lvl", result.level, 0);
                storeParam(send, "on", result.on, 0);
                storeParam(send, "pan", result.pan, 0);
                sends.add(send);
            }
        }

        final Channel bus = console.getActiveStrip(channelIndex);
        if (bus == null) return;
        final ChannelSections cps = new ChannelSections(this.console);
        // Only bits 0x18 are passed on. With neither bit set, save is skipped, but cps.export() is
        // still stored under "bus".
        if ((flags & 0x18) != 0) {
            cps.save(bus, flags & 0x18);
        }
        data.put("bus", cps.export());
        data.put("sends", sends);
    }

    /**
     * Restores in three steps: the sends (only with flag bit 0x20), then the bus sections, then
     * reporting. A missing "sends" list or a non-context entry aborts at once with an error. Other
     * problems become warnings, and processing continues.
     */
    public final void loadSends(int index, final int flags) throws RestoreException {
        // Cleared first so that an exception from this call reports only this call's problems.
        errors.clear();
        warnings.clear();
        log.clear();

        final ConfigList sends = data.getList("sends");
        if (sends == null) {
            errors.add("No sends in preset");
            throw new RestoreException(errors, warnings);
        }
        final int size = sends.size();
        // Extra entries are warned about and then ignored, because the loop stops at the strip
        // count. For example, 40 entries on 32 strips gives 32 iterations.
        if (size > console.strips.length)
            warnings.add("Preset has more channels than the mixer (" + size + ">" + console.strips.length + ")");
        if ((flags & 0x20) == 0x20) {
            final int end = Math.min(size, console.strips.length);
            for (int i = 0; i < end; ++i) {
                final ApplicationContext a = sends.getContext(i);
                if (a == null) {
                    errors.add("Invalid preset data");
                    throw new RestoreException(errors, warnings);
                }
                // chIdx falls back to the list position i when absent. An index outside 0 to
                // strips.length-1 becomes a warning, and that entry is skipped.
                final int r = a.getInt("chIdx", i);
                if (r >= console.strips.length || r < 0) {
                    warnings.add("Channel " + r + " is not available");
                    continue;
                }
                final Channel ch = console.strips[r];
                final PanResult result = console.resolveFader(ch, index);
                // Strips with nothing routed to this bus are skipped without a warning.
                if (result.isEmpty()) continue;
                // Level, pan and on are applied in that order, each only if the mixer exposes it.
                // The item names match the keys written by saveSends.
                try {
                    if (result.level != null)
                        applyParam(new CollectedItem<ParameterNode>(
                                new ParamLookup(new ParameterDef(), result.level), "lvl"), a);
                    if (result.pan != null)
                        applyParam(new CollectedItem<ParameterNode>(
                                new ParamLookup(new ParameterDef(), result.pan), "pan"), a);
                    if (result.on != null)
                        applyParam(new CollectedItem<ParameterNode>(
                                new ParamLookup(new ParameterDef(), result.on), "on"), a);
                } catch (final ApiException h) {
                    // An API failure drops the rest of this strip's values and is kept as a
                    // warning.
                    warnings.add(h.getMessage());
                    continue;
                }
            }
        }

        final ApplicationContext busPreset = data.getContext("bus");
        final ControllerSettings s = console.config;
		// Bus sections are restored only when a bus preset exists and the console is either not
		// limited or its access allows it.
		if (busPreset != null && (!s.limited || s.access.allowed)) {
			// Module.applyPreset throws when its data lacks consoleMeta, so a bus preset without
			// one is given the top-level copy.
			if (busPreset.getContext("consoleMeta") == null)
				busPreset.put("consoleMeta", data.getContext("consoleMeta"));
			final Channel bus = console.getActiveStrip(index);
			final ChannelSections cps = new ChannelSections(this.console);
			try {
				// A LoadException here is ignored, and load is still called.
				cps.read(busPreset);
			} catch (final LoadException ignored) {
			}
			cps.load(bus, flags & 0x18);
		}

        // A run that collected warnings ends with a RestoreException; otherwise the method returns
        // normally.
        if (!warnings.isEmpty())
            throw new RestoreException(errors, warnings);
    }

    @Override
    public final String getType() {
        return "mix";
    }
}
