/*
 * Edits one channel link and commits it when the screen closes. The link is either an existing
 * gang looked up by linkId or a fresh GangSettings with defaults. onShow picks that settings
 * object, builds a LinkEditor whose name field, target-channel picker and scope popup all write
 * straight into it, and activates the editor. onClose then either applies the settings to the
 * existing gang or wraps them in a new ChannelGang added to the service's LinkGroup. Callers set
 * linkId before showing the screen; a negative value means a new link.
 */
package blob.links;

import blob.mix.MixService;
import blob.control.ListMembershipProperty;
import blob.button.IndexedButton;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.mixers.FlowLayout;
import blob.gangs.ChannelGang;
import blob.gangs.GangSettings;
import blob.gangs.LinkGroup;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.names.NameValidators;
import blob.acu.LayoutPanel;
import blob.mixer18.ParamNode;
import blob.ui3.PopupBase;
import blob.textinput.TextPrompt;
import blob.binding4.BoundProperty;
import blob.screen.Screen;
import blob.list.ChannelPicker;
import blob.util.Strings;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.validate.Validator;

import java.util.List;

public final class ChannelLinkPage extends Screen {

	/**
	 * Id of the gang to edit; any negative value starts a new link. It is read only in onShow.
	 */
	public int linkId = -1;
	/**
	 * Gang being edited, or null for a new link; onClose uses it to choose between applying and
	 * creating.
	 */
	private ChannelGang gang;

	/**
	 * Settings the editor writes into: the gang's own settings object when editing, otherwise a
	 * newly created one.
	 */
	private GangSettings link;
	private LinkEditor editor;

	public ChannelLinkPage(LauncherScreen parent) {
		// Other screens fetch this page through screenManager.getScreen with the id 63.
		super(parent, 63);

	}

	@Override public void onShow() {
		screenManager.setTitle("Channel link");
		screenManager.showMessage(null);

		if (linkId >= 0) {
			// edit existing link
			LinkGroup linkGroup = ((MixService) service).controller;
			ChannelGang found = null;
			// Linear search by id; if several gangs share an id, the first one wins.
			for (ChannelGang candidate : linkGroup.gangs) {
				if (candidate.id == linkId) {
					found = candidate;
					break;
				}
			}
			gang = found;
			// The editor works on the gang's own settings instance, so its fields change while
			// editing, before onClose calls apply.
			link = gang.settings;

		} else {
			link = new GangSettings();
			link.initDefaults();
			gang = null;
		}


		// The children of this node are the channels offered later in the scope popup.
		ParamNode root = ParamNode.findChannels();

		// create config UI before bindings
		editor = new LinkEditor(screenManager, ((MixService) service).player);

		editor.load(link, root.children);
		screenManager.activate(editor);
	}


	@Override public void onClose() {
		// All edits are committed in one step here, when the screen is left.
		if (gang != null) {
			// edit existing gang
			gang.apply(link);

		} else if (link != null && ((MixService) service).controller != null) {
			LinkGroup linkGroup = ((MixService) service).controller;
			// new link, add to list
			link.enabled = true;
			// The new id follows the last gang's, so it stays unique after a gang was removed.
			ChannelGang created = new ChannelGang(linkGroup.gangs.isEmpty() ? 0 : linkGroup.gangs.get(linkGroup.gangs.size() - 1).id + 1, linkGroup.processor, link);
			linkGroup.gangs.add(created);
			// Enabling is skipped whenever the quick gang flag is true, which matches the conflict
			// check in ChannelLinksPage.toggleLink.
			if (!linkGroup.quickGang.get().booleanValue()) {
				linkGroup.enable(created);
			} else {
				// quick gang is active, enable later
				linkGroup.pendingEnable = true;
			}
			// Keeping the created gang means a second onClose without an onShow in between applies
			// to it instead of adding another copy.
			gang = created;
		}

		// A new editor is built on every onShow, so the old one is disposed and dropped here.
		if (editor != null) {
			editor.dispose();
			editor = null;
		}

	}


	/**
	 * Editor for the name, scope and target channels of one link.
	 */
	public static final class LinkEditor extends Effect implements Attachable {
		/**
		 * Checkbox list of mixer strips; its models decide which strip indices go into the link's
		 * channels list.
		 */
		public final ChannelPicker channelBinding;

		/**
		 * Strips of the player's controller; their count sets how many target models are built.
		 */
		private final Channel[] bindings;

		private final LayoutPanel configRow = new LayoutPanel(context, "Config", 1);
		private final TextPrompt nameRow = new TextPrompt(context, "Name");

		private final IndexedButton scopeRow = new IndexedButton(context, "Scope", 0);
		private final TextLabel targetRow = new TextLabel(context, "Target channels", 1);
		private final Chart spacer = new Chart(context);

		/**
		 * Settings passed to load; reset and the scope popup both work on this object.
		 */
		private GangSettings linkData;
        /**
         * Channel parameter tree given to load and handed on to the scope popup.
         */
        private ParamNode[] channelSpecs;

		/**
		 * The edited link; reset puts it back to a new link's settings.
		 */
		public final EditModel model = new EditModel();

		public final class EditModel {
			/**
			 * Gives the loaded link the defaults of a new one: no target channels, all channel
			 * parameters in scope.
			 */
			public void reset() {
				linkData.initDefaults();
				// The target models are rebuilt after initDefaults so that they refer to whatever
				// list linkData.channels holds afterwards.
				ValueModel[] targets = new ValueModel[bindings.length];
				for (int i = 0; i < bindings.length; i++) {
					targets[i] = new ListMembershipProperty<>(linkData.channels, i);
				}
				channelBinding.setBindings(targets);
			}
		}

        public LinkEditor(ScreenManager sm, ChannelController<?> binding) {
            super(sm);

			this.bindings = binding.strips;
			this.channelBinding = new ChannelPicker(sm, binding);

			configRow.addChild(scopeRow);

			nameRow.setWidth(Dimens.itemSize * 2.0f);
			configRow.addChild(nameRow);

			addChild(configRow);

			addChild(spacer);
            addChild(scopeRow);
			addChild(channelBinding);
            addChild(targetRow);

			// The scope button gets this editor as its target; onClick with button 0 opens the
			// scope popup.
			scopeRow.target = this;
		}

		/**
		 * Init the view with the link settings and the channels that can be part of its scope.
		 */
		public void load(GangSettings link, ParamNode[] channelSpecs) {
			this.linkData = link;
			this.channelSpecs = channelSpecs;
			for (Validator filter : NameValidators.defaults())
				nameRow.addFilter(filter);

			// An empty name becomes "Link" before binding, so the field never starts blank.
			if (Strings.isEmpty(link.name))
				link.name = "Link";
			// Edits in the name field go directly into link.name through the setter lambda.
			nameRow.bind(new BoundProperty<>(() -> link.name,
											 name -> link.name = name));


			// One model per strip index i, each built over link.channels. For example, with 8
			// strips, indices 0 to 7 each get a model.
			ValueModel[] targets = new ValueModel[bindings.length];
			for (int i = 0; i < bindings.length; i++) {
				targets[i] = new ListMembershipProperty<>(link.channels, i);
			}
			channelBinding.setBindings(targets);
		}


		@Override public void onBoundsChanged() {

			// The layout tree is rebuilt on each bounds change. The config row docks at the top,
			// and the center holds the target label above the channel picker paired with the
			// spacer.
			DockLayout layout = new DockLayout(Dimens.spacing);

			new ListBuilder(0, Dimens.spacing).addChild(scopeRow);

			ListLayout col = new ListLayout(0, Dimens.spacing);
			col.addChild(configRow);
			layout.setTop(col.getLayout());

			DockLayout targets = new DockLayout(Dimens.spacing);
			targets.setTop(targetRow);

			targets.center = new PairLayout(
					new Extractor(channelBinding).getLayout(),
					spacer
			).getLayout();

			layout.center = targets.getLayout();

			layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override public void onClick(int btn) {
			if (btn == 0) {
                // open scope picker
                ScopeFrame toast = new ScopeFrame(context, channelSpecs, linkData);
				toast.show();
			}
		}
	}

	/**
	 * Popup that shows the scope checklist for one link's settings.
	 */
	static final class ScopeFrame extends PopupBase {

		private final LinkChannelsView contentView;

		public ScopeFrame(ScreenManager ctx, ParamNode[] channelSpecs, GangSettings gangSettings) {
			super(ctx);
			setTitle("Parameter scope");
			// The view's rows are bound over gangSettings.scope of the edited link.
			contentView = new LinkChannelsView(ctx, channelSpecs, gangSettings.scope);
			addChild(contentView);
		}

		@Override public void layoutContent(float w, float h, float dw, float dh) {
			contentView.layout(w, h, dw, dh);
		}
	}


	/**
	 * Scope checklist: one row per channel, followed by one row per parameter of that channel, all
	 * in a single Channel section.
	 */
	public static final class LinkChannelsView extends Effect {

		private final FlowLayout contentView;

		public LinkChannelsView(ScreenManager ctx, ParamNode[] channelSpecs, List<Integer> linkedChannels) {
			super(ctx);

			ConfigGroup config = new ConfigGroup();

			// Automatically generate binding rows
			ConfigSection section = new ConfigSection("Channel");
			config.add(section);

			for (ParamNode channel : channelSpecs) {
				// Channel codes and parameter codes share the one linkedChannels list. For
				// example, a channel with two parameters yields three rows and three codes that
				// can enter the list.
				ListMembershipProperty channelBinding = new ListMembershipProperty<>(linkedChannels, channel.code);

				ConfigItem row = ConfigItem.create(channel.name);
				row.binding = channelBinding;
				section.addItem(row.describe(channel.description));

				for (ParamNode property : channel.children) {
					ListMembershipProperty propertyModel = new ListMembershipProperty<>(linkedChannels, property.code);

					ConfigItem propertyRow = ConfigItem.create(property.name);
					propertyRow.binding = propertyModel;
					section.addItem(propertyRow.describe(property.description));
				}
			}

			contentView = new FlowLayout(ctx, config);
			addChild(contentView);
		}


		@Override public void onBoundsChanged() {
			contentView.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}


	}


}
