/*
 * Builds one control strip that groups mixer channels and decides which of their parameters get
 * linked. The constructor fills the inherited entry list with named toggles, each bound through
 * the session's binding factory to a label for this strip index and paired with a path filter. One
 * entry is added per fixed section, one for pan/routing only when the device supports it, and one
 * per FX, mix and matrix send slot. StripBase.excludeItem then combines the enabled entries when
 * deciding which parameters to link.
 */
package blob.va;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.dw.ParamIds;
import blob.routing5.Section;
import blob.ve.LabelSource;
import blob.tree4.Icons;
import blob.handler2.HandlerRegistry;
import blob.uu.Session;

public final class ChannelStrip extends StripBase
{
	@SuppressWarnings("unchecked")
	ChannelStrip(int index, Session controller, Section[] possibleGroups, LabelSource labels)
	{
		super(index, controller, possibleGroups);
		
		HandlerRegistry reg = controller.getRenderContext();
		ParamBuilder b = controller.bindingFactory;
		
		// A filter returns true to exclude a path, so each negated test here keeps only the paths
		// it matches; Gain keeps only paths under the gain group name followed by a dot.
		entries.add(new FilterEntry("Gain", b.bind(labels.gain(index), true),
			(path, p) -> !path.startsWith(((ParamIds.Gain) null).group.name + ".")));
		entries.add(new FilterEntry("Trim", b.bind(labels.trim(index), true),
			(path, p) -> !path.equals(Icons.join("preamp", ((ParamIds.Preamp) null).trim))));
		entries.add(new FilterEntry("Hpf", b.bind(labels.hpf(index), true),
			(path, p) -> !path.startsWith(Icons.join("preamp", "filter")) ));
		// EQ keeps a path when it starts with either of the two prefixes.
		entries.add(new FilterEntry("EQ", b.bind(labels.eq(index), true),
			(path, p) -> !path.startsWith("peq") && !path.startsWith("geq") ));
		entries.add(new FilterEntry("Gate", b.bind(labels.gate(index), true),
			(path, p) -> !path.startsWith("gate.") ));
		entries.add(new FilterEntry("Comp", b.bind(labels.comp(index), true),
			(path, p) -> !path.startsWith("dyn.") ));
		
		ValueModel<Boolean> fxSendModel = b.bind(labels.fxSend(index), true);
		ValueModel<Boolean> fxSendOnModel = b.bind(labels.fxSendOn(index), true);
		// The four send and send-on entries exclude every path themselves; their toggles act only
		// through the per-slot SendFilter entries built further down, which read these same
		// models.
		entries.add(new FilterEntry("FX Send", fxSendModel,
			(path, p) -> true));
		entries.add(new FilterEntry("FX Send On", fxSendOnModel,
			(path, p) -> true));
		
		ValueModel<Boolean> mixSendModel = b.bind(labels.mixSend(index), true);
		ValueModel<Boolean> mixSendOnModel = b.bind(labels.mixSendOn(index), true);
		entries.add(new FilterEntry("Mix Send", mixSendModel,
			(path, p) -> true));
		entries.add(new FilterEntry("Mix Send On", mixSendOnModel,
			(path, p) -> true));
		
		ValueModel<Boolean> matrixSendModel = b.bind(labels.matrixSend(index), true);
		ValueModel<Boolean> matrixSendOnModel = b.bind(labels.matrixSendOn(index), true);
		entries.add(new FilterEntry("Matrix Send", matrixSendModel,
			(path, p) -> true));
		entries.add(new FilterEntry("Matrix Send On", matrixSendOnModel,
			(path, p) -> true));
		
		entries.add(new FilterEntry("Fader", b.bind(labels.fader(index), true),
			(path, p) -> !path.equals(Icons.join(ParamIds.ROOT, ParamIds.LEVEL)) ));
		entries.add(new FilterEntry("Mute", b.bind(labels.mute(index), true),
			(path, p) -> !path.equals(Icons.join(ParamIds.ROOT, ((ParamIds.Strip) null).mute)) ));
		entries.add(new FilterEntry("Mute Groups", b.bind(labels.muteGroups(index), true),
			(path, p) -> true ));
		// The pan/routing entry is added only when the device reports the capability, so the
		// number of entries and their positions differ between devices.
		if(controller.config.capabilities.hasPanRouting())
		{
			entries.add(new FilterEntry("Pan/Routing", b.bind(labels.panRouting(index), true),
				(path, p) -> !path.equals(Icons.join(ParamIds.ROOT, ((ParamIds.Strip) null).pan)) ));
		}
		entries.add(new FilterEntry("Delay", b.bind(labels.delay(index), true),
			(path, p) -> !path.startsWith(ParamIds.DELAY.name) ));
		
		// One entry per send slot: the label numbers slots from 1, while the slot index i passed
		// to the label source and the filter starts at 0.
		for(int i = 0; i < controller.model.fxSends.length; i++)
		{
			entries.add(new FilterEntry("FX " + (i + 1),
				b.bind(labels.fxSlot(index, i), true),
				new SendFilter(controller.model.parent, controller.model.fxSends, i, fxSendOnModel, fxSendModel)));
		}
		for(int i = 0; i < controller.model.mixSends.length; i++)
		{
			entries.add(new FilterEntry("Mix " + (i + 1),
				b.bind(labels.mixSlot(index, i), true),
				new SendFilter(controller.model.parent, controller.model.mixSends, i, mixSendOnModel, mixSendModel)));
		}
		for(int i = 0; i < controller.model.matrixSends.length; i++)
		{
			entries.add(new FilterEntry("Matrix " + (i + 1),
				b.bind(labels.matrixSlot(index, i), true),
				new SendFilter(controller.model.parent, controller.model.matrixSends, i, matrixSendOnModel, matrixSendModel)));
		}
		
		
		// Runs after every entry exists, so each toggle, the per-slot ones included, is handed to
		// the registry from getRenderContext.
		for(FilterEntry e : entries)
		{
			reg.onRemoved(e.enabled);
		}
	}
}
