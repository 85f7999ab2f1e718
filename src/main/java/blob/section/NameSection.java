package blob.section;

import blob.dw.Link;
import blob.model2.ValueModel;

/**
 * The name section of a channel: its name, the titles offered for it, its power switch and the
 * links that tie it to other channels.
 */
public class NameSection extends ChannelLabel {
	private ValueModel<String> name;
	private ValueModel<?> titles;
	private ValueModel<?> power;
	private Link[] links;

	public ValueModel<String> getName() {
		return name;
	}

	public void setName(ValueModel<String> name) {
		this.name = name;
	}

	public ValueModel<?> getTitles() {
		return titles;
	}

	public void setTitles(ValueModel<?> titles) {
		this.titles = titles;
	}

	public void setPower(ValueModel<?> power) {
		this.power = power;
	}

	public void setLinks(Link[] links) {
		this.links = links;
	}
}
