/*
 * One element of a channel strip; the labelled fields are mapped, and the rest are runtime state.
 */
package blob.strip8;

import blob.serial.Label;
import blob.config.ApplicationContext;

public final class StripItem {

	@Label("id") public String id;
	@Label("height") public float height;
	@Label("heightP") public float heightPercent;
	@Label("disableFill") public boolean disableFill;
	@Label("extra") public ApplicationContext extra = new ApplicationContext();

	public boolean visible;
	public boolean smoothing;
	public float smoothingTime;

	public StripItem() {
	}

	public StripItem(String id) {
		this.id = id;
	}

	/**
	 * The copy shares the source's extra context rather than copying it, and smoothing and
	 * smoothingTime keep their defaults.
	 */
	public StripItem(StripItem item) {
		this.id = item.id;
		this.height = item.height;
		this.heightPercent = item.heightPercent;
		this.disableFill = item.disableFill;
		this.visible = item.visible;
		this.extra = item.extra;
	}

	public final boolean shouldShow() {
		// Shown only when it is visible and fill is not disabled.
		return !disableFill && visible;
	}
}
