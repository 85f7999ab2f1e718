/*
 * Writes parsed fader-path items into the tap's models: item 1 is on, 2 is level, 3 is solo and 4
 * is pan. Level and pan text pass through the bus router's formats first. Other item numbers are
 * ignored, and so are items 1, 2 and 4 when their model is null.
 */
package blob.channel6;

import blob.mixer20.ChannelController;
import blob.parse.ItemListener;
import blob.parse.ValueParser;
import blob.routing.BusRouter;
import blob.tap.TapSink;

public final class ParamRouter extends TapSink implements ItemListener {
	private final ChannelController<?> host;
	
	public ParamRouter(ChannelController<?> host) {
		this.host = host;
	}

	@Override
	public void itemParsed(int num, String value) {
		// The loop repeats only through the continue in case 3. Every other path ends at the final
		// break.
		for(;;) {
			final BusRouter busRouter = host.busRouter;
			switch(num) {
			case 1:
				if(toggleModel != null) {
					toggleModel.update(ValueParser.parseBoolean(value), null);
				}
				break;
			case 2:
				if(levelModel != null) {
					final float f = ValueParser.parseFloat(value);
					final float c = busRouter.levelFormat.toValue(f);
					levelModel.update(c, null);
				}
				break;
			case 3:
				if(getSoloModel() != null) {
					getSoloModel().update(ValueParser.parseBoolean(value), null);
				} else {
					// without this model the item is handled as the next one
					++num;
					continue;
				}
				break;
			case 4:
				if(panModel != null) {
					final float f = Float.parseFloat(value);
					final float c = busRouter.panFormat.toValue(f);
					panModel.update(c, null);
				}
				break;
			}
			break;
		}
	}
}
