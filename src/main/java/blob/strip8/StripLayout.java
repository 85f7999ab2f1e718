/*
 * Base for a channel strip layout: an ordered item list and an autoLayout flag, both reset to
 * defaults on construction. Subclasses supply the fader, slider and button settings. createItems
 * builds the settings entry that edits autoLayout and notifies a listener.
 */
package blob.strip8;

import blob.serial.Label;
import blob.binding.SettingBinding;
import blob.config.ApplicationContext;
import blob.knob.KnobSettings;
import blob.settings.ConfigItem;
import blob.clrouting.Attachable;

import java.util.ArrayList;
import java.util.List;

public abstract class StripLayout {

	@Label("items") public final List<StripItem> items = new ArrayList<>();

	@Label("autoResizeHiddenItems")
	@Deprecated
	public boolean autoResizeHiddenItems = false;

	@Label("autoLayout")
	public boolean autoLayout = true;

	public StripLayout() {
		// Runs before any subclass field is set, but it touches only fields of this class, which
		// are already initialised.
		resetDefaults();
	}

	public abstract FaderSettings getFaderSettings();

	public abstract KnobSettings getSliderSettings();

	public abstract ChannelButtons getChBtnSettings();

	public final List<ConfigItem<?>> createItems(ApplicationContext context, Attachable attachable) {
		List<ConfigItem<?>> nodes = new ArrayList<>();


		ConfigItem<Boolean> autoLayout = ConfigItem.checkbox("Auto layout");
		autoLayout.description = "Automatically adjusts the size of the channel strip UI elements, and hides items that would not fit.";
		// Bound to the autoLayout key of the given context. Each change also updates this layout's
		// field and calls onClick(0), even when the value is unchanged.
		autoLayout.binding = new SettingBinding<Boolean>("autoLayout", context) {
			@Override
			public final void onChanged(Boolean value, Object source) {
				super.onChanged(value, source);
				if (StripLayout.this.autoLayout != value) {
					StripLayout.this.autoLayout = value;
				}
				attachable.onClick(0);
			}
		};

		nodes.add(autoLayout);

		return nodes;
	}

	public final void resetDefaults() {
		// Clearing first keeps repeated calls from doubling the list; the result is eleven items,
		// from inSrc to fader.
		items.clear();

		autoLayout = true;
		autoResizeHiddenItems = false;

		items.add(new StripItem("inSrc"));

		StripItem gain = new StripItem("gain");
		// Only gain carries extras by default: read-only, with click and long-click set to 1 and
		// double-click set to 0.
		gain.extra.put("ro", true);
		gain.extra.put("knobClick", 1);
		gain.extra.put("knobLongClick", 1);
		gain.extra.put("knobDoubleClick", 0);

		items.add(gain);
		items.add(new StripItem("info"));
		items.add(new StripItem("gateDiag"));
		items.add(new StripItem("peq"));
		items.add(new StripItem("dynDiag"));
		items.add(new StripItem("chBtn"));
		items.add(new StripItem("mute"));
		items.add(new StripItem("solo"));
		items.add(new StripItem("pan"));
		items.add(new StripItem("fader"));

	}
}
