/*
 * Creates ready-made panel layouts by index, using the document's host. Each panel starts from an
 * empty "-" layout made by createElement and is filled by one of the panel builders, or, for index
 * 2, by hand. DetachedPanelBuilder overrides both steps to work without a document: it uses a
 * given service context and TextElement roots.
 */
package blob.editor2;

import blob.presets3.BusMasterPreset;
import blob.presets3.WidgetFactory;
import blob.nodes.BaseNode;
import blob.nodes.LayoutEvent;
import blob.util.Strings;
import blob.api.ApiException;
import blob.layout3.ButtonControl;
import blob.controls.ControlNode;
import blob.mix.ServiceContext;
import blob.panel2.FullPanelBuilder;
import blob.panel2.MinimalPanelBuilder;
import blob.panel2.SimplePanelBuilder;
import blob.config.AppConfig;

public class PanelBuilder {
	private final LayoutManager document;

	public PanelBuilder(final LayoutManager document) {
		this.document = document;
	}

	public final Layout build(final int panelIndex) {
		return buildPanel(panelIndex);
	}

	/**
	 * Index 0 gives a simple panel, 1 a full panel and 2 a minimal panel; any other index gives
	 * null. API failures are rethrown unchecked.
	 */
	public Layout buildPanel(final int panelIndex) {
		final Layout parent = this.createElement("-");
		try {
			switch (panelIndex) {
				case 0:
					return new SimplePanelBuilder(this.document.host).build(parent);
				case 1:
					return new FullPanelBuilder(this.document.host).build(parent);
				// The minimal panel is assembled into zone 0: a mixer, a bus master, two buttons
				// and a layer bar, in that order.
				case 2:
					final MinimalPanelBuilder builder = new MinimalPanelBuilder(this.document.host);
					final LayoutEvent zone = parent.zoneFor(0);
					final WidgetFactory factory = zone.createView(builder.context);
					
					zone.attachChild(factory.builderFor(WidgetFactory.findType("mixer")).build());

					zone.attachChild(new BusMasterPreset(factory).build());
					
					BaseNode button = (ButtonControl) factory.builderFor(WidgetFactory.findType("btn")).build();
					// Each button is bound to its own new "appCfg" config. The first starts with
					// state 1; the second starts with state 0 and is styled "red".
					AppConfig param = (AppConfig) (builder.context.getView()).create("appCfg");
					param.state = 1;
					(((ButtonControl) button).getControls().get(0)).binding.bind(param);
					((ButtonControl) button).setLabel("[label]");
					zone.attachChild(button);

					button = (ButtonControl) factory.builderFor(WidgetFactory.findType("btn")).build();
					param = (AppConfig) (builder.context.getView()).create("appCfg");
					param.state = 0;
					(((ButtonControl) button).getControls().get(0)).binding.bind(param);
					((ButtonControl) button).styleClass = "red";
					((ButtonControl) button).setLabel("[label]");
					zone.attachChild(button);

					zone.attachChild(factory.builderFor(WidgetFactory.findType("layerBar")).build());

					// All controls in the zone are put on layer 0.
					for (final BaseNode control : zone.getChildren()) {
						control.layer = 0;
					}

					parent.secondaryZone.listener = new MinimalPanelBuilder.MinimalLayerRenderer((byte) 0);
					return parent;
				default:
					return null;
			}
		} catch (final ApiException e) {
			throw new RuntimeException(e);
		}
	}

	public Layout createElement(final String name) {
		return new Layout(this.document, Strings.newId(), name);
	}

	/**
	 * Builds panels without a LayoutManager. Every index gives the simple panel built on the given
	 * service context.
	 */
	public static final class DetachedPanelBuilder extends PanelBuilder {
		private final ServiceContext layer;

		public DetachedPanelBuilder(final ServiceContext context) {
			// With no document, the inherited buildPanel is bypassed, since it reads the
			// document's host.
			super(null);
			this.layer = context;
		}

		/**
		 * A builder on the service of the app.
		 */
		public DetachedPanelBuilder(final blob.app.AppBase<?, ?> app) {
			this((ServiceContext) app.getService());
		}

		@Override
		public final Layout buildPanel(final int panelIndex) {
			try {
				final Layout parent = this.createElement("-");
				return new SimplePanelBuilder(this.layer).build(parent);
			} catch (final ApiException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public final Layout createElement(final String name) {
			// The id is empty here rather than newly generated.
			return new TextElement("", name);
		}
	}
}
