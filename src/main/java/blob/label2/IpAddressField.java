/*
 * Edits an IPv4 address as one text value backed by four integer models at path/0 to path/3. Text
 * written through update is split into the four models. A change in any model rebuilds the dotted
 * text. Parsed items set the models directly.
 */
package blob.label2;

import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.parse.ItemListener;
import blob.parse.ValueParser;
import blob.handler2.HandlerSink;
import blob.validate.IpAddressValidator;
import blob.validate.IpPartialValidator;
import blob.validate.Validator;

public final class IpAddressField extends ParamFactory implements ChangeListener, ItemListener {
	private final ValueModel<Integer>[] levels = new ValueModel[4];
	
	@SuppressWarnings("unchecked")
	public IpAddressField(String path, HandlerSink scope, ChannelController<?> controller) {
		super("");
		for(int i=0; i<levels.length; i++) {
			levels[i] = controller.bindingFactory.bind(path + "/" + i, 0);
		}
		scope.onRemoved(new ValueParser(path, this));
		for(ValueModel<Integer> level: levels) {
			scope.dispatch(level, 1);
			level.addListener(this);
		}
	}
	
	private void applyAddress(String value, Object source) {
		// Text rebuilt by dataChanged arrives with this as its source and is stored without being
		// split again.
		if(source == this) {
			super.update(value, source);
			return;
		}
		var parts = value.split("\\.");
		if(parts.length != 4) {
			return;
		}
		int[] octets = new int[4];
		for(int i=0; i<parts.length; i++) {
			int v = Integer.parseInt(parts[i]);
			if(v > 255 || v < 0) {
				return;
			}
			octets[i] = v;
		}
		for(int i=0; i<octets.length; i++) {
			levels[i].update(octets[i], this);
		}
		super.update(value, source);
	}
	
	@Override
	public final void itemParsed(int num, String value) {
		// Item numbers are 1-based, so item 1 sets levels[0] and item 0 is ignored.
		--num;
		if(num >= 0) {
			levels[num].update(Integer.valueOf(value), null);
		}
	}

	@Override
	public final Validator[] getChildren() {
		return new Validator[] {
			new IpPartialValidator(),
			new IpAddressValidator()
		};
	}

	@Override
	public final void update(Object value, Object source) {
		applyAddress((String) value, source);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		var v = levels[0].getValue() + "." + levels[1].getValue() + "." + levels[2].getValue() + "." + levels[3].getValue();
		applyAddress(v, this);
	}
}
