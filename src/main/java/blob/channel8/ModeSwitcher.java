package blob.channel8;

/**
 * Switches the send slots of a channel strip, and of the strips sharing its
 * port group, between modes whenever the mode parameter changes.
 */
public final class ModeSwitcher extends blob.tree4.ControlBase implements blob.model2.ChangeListener {

		private final blob.channel.Channel channel;
		private final blob.mixer20.ChannelController<?> owner;
		private final blob.model2.ValueModel<Integer> modeParam;

		public ModeSwitcher(blob.channel.Channel c, blob.mixer20.ChannelController owner, blob.control.IndexedFloatConverter modeParam) {
			this.channel = c;
			this.owner = owner;
			this.modeParam = modeParam;
			this.modeParam.addListener((blob.model2.ChangeListener) this);
		}

		public final void reapply() {
			applyMode(modeParam.getValue());
		}

		/**
		 * Mode 0 turns sends on with levels, mode 1 takes the levels away, and mode 2 deactivates
		 * sends whose bus config is 2 unless the strip's channel type is 5. Other values do
		 * nothing.
		 */
		private void applyMode(final int mode) {
			if (mode==0) {
				forEachChannel((c, s)->{
					s.active = isActiveMode(c);
					s.applyEnabled(true);
				});
			}else if (mode==1){
				forEachChannel((c, s)->{
					s.active = isActiveMode(c);
					s.applyEnabled(false);
				});
			}else if (mode==2) {
				forEachChannel((c, s)->{
					blob.tree4.ControlBase sw = c.node == null ? null : c.node.findNode("busCfg");
					blob.model2.ValueModel busCfg = sw == null ? null : sw.getProperty(blob.dw.ParamIds.busConfig);
					// A missing bus config counts as active.
					s.active = (c.type==5) || (busCfg==null || ((Integer) busCfg.getValue()).intValue()!=2);
					s.applyEnabled(true);
				});
			}
		}
		private static boolean isActiveMode(blob.channel.Channel strip){
			int mask = strip.type;
			// Channel types 4, 5 and 6 are never active in modes 0 and 1.
			return mask!=5 && mask != 4 && mask!=6;
		}
		/**
		 * Touches the first same-group slot of every matching strip, then this strip's own slots
		 * on other groups.
		 */
		private void forEachChannel(blob.util.MenuHost.Action<blob.channel.Channel, SidechainSlot> action) {
			for (blob.channel.Channel ch : owner.model.getChannels()) {
				if (ch.hasChannel(channel.type)) {
					for (blob.channel.Channel chn : owner.getChannels(ch)) {
						for (blob.taps.TapSlot slot : chn.taps.slots) {
							if (slot.group == port(channel)) {//first slot on the same port group
								action.exec(chn, (SidechainSlot) slot);
								// Only the first slot on the port group is changed.
								break;
							}
						}
					}
				}
			}
			for (blob.taps.TapSlot slot : channel.taps.slots) {
				if (slot.group != port(channel)) {//own slots on other port groups
					// These casts assume every routing slot is a SidechainSlot.
					action.exec(channel, (SidechainSlot) slot);
				}
			}
		}

	/**
	 * The channel's place as a send target: its group's base plus its position in the group.
	 */
	private static int port(blob.channel.Channel channel) {
		blob.channel.Channel group = (blob.channel.Channel) channel.parent;
		return group.base + channel.start - group.start;
	}

	@Override
	public final void dataChanged(final Object value, final Object source) {
		// The owner refreshes only after every slot has been updated.
		applyMode(((Integer) value).intValue());
		owner.runTask();
	}
}
