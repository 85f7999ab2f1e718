/*
 * Builds a strip's fader controls and returns them as a ParamRouter. It creates level and on
 * models, plus pan and lr models when those are enabled, under the strip path plus the suffix. A
 * parser feeds incoming items for that path to the router. Strips with rule 4 also get ten send
 * taps. Bus sends use the six-option tap map and matrix sends the five-option map.
 */
package blob.channel6;

import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.util.ValueFormat;
import blob.parse.ValueParser;
import blob.strip3.ChannelStrip;
import blob.tap.TapBase;
import blob.tap.TapOption;
import blob.tap.TapSink;
import blob.taps.TapSlot;

public final class FaderStrip extends TapBase<ChannelStrip> {
	private static final ColorValue tapSixMap = new ChoiceType("Tap", new TapOption[] {
		TapOption.of(0x00, 0),
		TapOption.of(0x02, 1),
		TapOption.of(0x03, 2),
		TapOption.of(0x04, 3),
		TapOption.of(0x05, 4),
		TapOption.of(0x06, 5)
	});
	
	private static final ColorValue tapFiveMap = new ChoiceType("Tap", new TapOption[] {
		TapOption.of(0x00, 0),
		TapOption.of(0x02, 1),
		TapOption.of(0x03, 2),
		TapOption.of(0x04, 3),
		TapOption.of(0x05, 4)
	});
	
	private final String basePath;
	private final String suffix;

	public FaderStrip(ChannelStrip strip, String suffix) {
		super(strip);
		basePath = strip.address.getPath();
		this.suffix = suffix;
	}

	@Override
	public TapSink createControls() {
		var router = new ParamRouter(host);
		var level = factory.create(basePath + suffix + "/fader", 0F, config.faderRange);
		router.bind(level);
		store.dispatch(level, 1);
		var toggle = factory.create(basePath + suffix + "/on", true);
		router.attach(toggle);
		store.dispatch(toggle, 1);
		
		if(hasPan) {
			var pan = factory.create(basePath + suffix + "/pan", 0.5F, config.panRange);
			router.attachPan(pan);
			store.dispatch(pan, 1);
		}
		if(hasLr) {
			var lr = factory.create(basePath + suffix + "/lr", true);
			router.attachLr(lr);
			store.dispatch(lr, 1);
		}
		// The parser reads items under the same base path and passes them to router.itemParsed,
		// which maps item numbers onto these models.
		var routing = new ValueParser(basePath + suffix, router);
		store.onRemoved(routing);
		
		// Strips without rule 4 get an empty slot array rather than null.
		if(!strip.hasRuleFor(4)) {
			router.slots = new TapSlot[0];
			return router;
		}
		// Slots 0 to 5 are bus sends at buses.index + i. Slots 6 to 9 are matrix sends starting at
		// matrices.index, so slot 9 uses matrices.index + 3. Their names are /mix/ plus the
		// two-digit numbers 01 to 10 under basePath, without the suffix.
		var slots = new SendTap[10];
		String sendBase = basePath + "/mix/";
		int mixerBase = host.model.buses.index;
		for(int i=0; i<6; i++) {
			String name = sendBase + ValueFormat.twoDigits(i + 1);
			if(i % 2 == 0) {
				// only even sends pass the extra flag
				slots[i] = new SendTap(name, strip, mixerBase + i, true, FaderStrip::getTapSixMap);
			} else {
				slots[i] = new SendTap(name, strip, mixerBase + i, FaderStrip::getTapSixMap);
			}
		}
		
		mixerBase = host.model.matrices.index;
		for(int i=6; i<slots.length; i++) {
			String name = sendBase + ValueFormat.twoDigits(i + 1);
			slots[i] = new SendTap(name, strip, mixerBase, false, FaderStrip::getTapFiveMap);
			++mixerBase;
		}
		router.slots = slots;
		return router;
	}
	
	static ColorValue getTapSixMap() {
		return tapSixMap;
	}
	
	static ColorValue getTapFiveMap() {
		return tapFiveMap;
	}
}
