package blob.editor;

import blob.action.FlashAction;
import blob.action.SetValueAction;
import blob.action.ToggleAction;
import blob.appmenu.AppMenu;
import blob.config.AppConfig;
import blob.control.ControlNode;
import blob.mix.ServiceContext;
import blob.param.ChannelSelectParam;
import blob.param.ConsoleParam;
import blob.param.DummyParam;
import blob.param.MuteGroupParam;
import blob.param.ParamSlot;
import blob.param.SendsOnFaderParam;
import blob.param.TapDelayParam;
import blob.param.TimeParam;
import blob.params.LayerParam;
import blob.params.SelectChannelParam;
import blob.params.SelectLayerParam;
import blob.source.MixerList;

/**
 * The editing view of a mixer session built on its service context: it makes the parameters and
 * actions known by name, the app menu's among them, so stored open-view actions are read back; a
 * console that offers parameters of its own to the editor extends it.
 */
public class MixerEditorImpl implements MixerEditor {
	protected final ServiceContext context;
	protected final MixerList items = new MixerList();

	public MixerEditorImpl(ServiceContext context) {
		this.context = context;
	}

	@Override
	public Object create(String name) {
		switch (name) {
			case "appCfg":
				return new AppConfig(context);
			case "mutegroup":
				return new MuteGroupParam(context);
			case "dynChSelect":
				return new ChannelSelectParam(context);
			case "fixedCH":
				return new ParamSlot(context);
			case "sendsOnFader":
				return new SendsOnFaderParam(context);
			case "fx":
				return new TapDelayParam(context);
			case "currentLayer":
				return new LayerParam(context);
			case "selectCh":
				return new SelectChannelParam(context);
			case "selectLayer":
				return new SelectLayerParam(context);
			case "consoleParam":
				return new ConsoleParam(context);
			case "device":
				return new TimeParam(context);
			case "dummy":
				return new DummyParam(context);
			case "setValue":
				return new SetValueAction(context);
			case "toggleValue":
				return new ToggleAction(context);
			case "flash":
				return new FlashAction(context);
			default:
				return new AppMenu(context).createNode(name);
		}
	}

	@Override
	public MixerList getItems() {
		return items;
	}

	@Override
	public ControlNode createAction(String type) {
		Object created = create(type);
		return created instanceof ControlNode ? (ControlNode) created : null;
	}
}
