package blob.settings;

import blob.mix.MixService;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.hostbase.HostBase;
import blob.diagnostics.PingTask;
import blob.param.ParamFactory;
import blob.fontcache.TextRenderer;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.license.LicenseContext;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.effect.Effect;
import blob.platform.Platform;
import blob.platform.PlatformInfo.PlatformType;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.model2.ValueModel;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * Screen that pings the host typed by the user, using the configured interface, and prints a
 * report with hints.
 */
public final class DiagnosticsPage extends Screen implements Attachable, PingTask.PingListener {
	
	private DiagnosticsPanel diagnosticsPanel;
	/**
	 * The entered host lives on the screen rather than the panel. It survives onExit and is
	 * rebound to each new panel.
	 */
	public final ValueModel<String> ipProperty =
			ParamFactory.create("");
	
	public DiagnosticsPage(LauncherScreen launcher) {
		super(launcher, 54);
	}
	
	@Override
	public void onShow() {
		screenManager.setTitle("Network");
		screenManager.showMessage("Diagnostics");
		
		// onExit disposes and clears the panel, so a fresh one is created on each entry.
		if (diagnosticsPanel == null) {
			diagnosticsPanel = new DiagnosticsPanel(screenManager, this);
		}
		
		try {
			InterfaceInfo nic;
			
			{
				// Shows the overriding interface, if one is set and found. A SocketException is
				// ignored so the page still opens, just with an empty field.
				nic = NetworkUtils.findByName(
						((MixService) service).device.nic);
			}
			
			DiagnosticsPanel p = diagnosticsPanel;
			
			
			if (nic != null) {
				p.ipField.setText(nic.describe());
			}
		}
		catch (SocketException e) {
		}
		
		DiagnosticsPanel p = diagnosticsPanel;
		p.hostField.bind(ipProperty);
		screenManager.activate(p);
	}
	
	@Override
	public void onClose() {
		if (diagnosticsPanel != null) {
			diagnosticsPanel.dispose();
			diagnosticsPanel = null;
		}
	}
	
	@Override
	public void onClick(int id) {
		// Clicks during a running check are ignored; onError or onResult clears the flag.
		if (diagnosticsPanel.checking) {
			return;
		}
		
		diagnosticsPanel.outputArea.setText("");
		diagnosticsPanel.setChecking(true);
		
		String nic = ((MixService) service).device.nic;
		PingTask ping = new PingTask(this,
				nic);
		ping.pingEnabled = true;
		ping.start(ipProperty.getValue());
	}
	
	@Override
	public boolean isRestartRequired() {
		return false;
	}
	
	@Override
	public void onError(String message, InetAddress addr) {
		DiagnosticsPanel p = diagnosticsPanel;
		// Ping callbacks can arrive after onExit has cleared the panel; they are dropped.
		if (p == null) {
			return;
		}
		
		p.appendOutput("Error: " + message);
		p.setChecking(false);
	}
	
	@Override
	public void onResult(PingTask.PingResult result) {
		DiagnosticsPanel p = diagnosticsPanel;
		if (p == null) {
			return;
		}
		
		p.setChecking(false);
		p.appendOutput(result.buildReport());
		// Any reply counts as reachable. Only a loss of exactly 100 takes the failure branch.
		if (result.pingStats.packetLoss() != 100) {
			p.appendOutput("Your device can reach the specified IP address");
			
			HostBase c =
					((LicenseContext)context).host;
			if (c != null && c.getTypeId() == 3) {
				
				p.appendOutput("If you're still having connection issues:\n" +
						"1. Make sure the HiQNet address of the mixer is DIFFERENT from the app\n"
						+ "2. Disable any HiQNet access restrictions in the mixer");
			}
		}
		else {
			p.appendOutput("Please check your IP configuration");
			if (Platform.getType() == PlatformType.iOS) {
				p.appendOutput("If you're using iOS >=14 make sure to allow local network access:\n" +
						"iOS Settings -> Privacy -> Local Network ");
			}
		}
	}
	
	
	static final class DiagnosticsPanel extends Effect {
		private final TextLabel ipLabel = new TextLabel(context,
				"Enter the IP address of the mixer:");
		final TextLabel ipField = new TextLabel(context, "");
		final TextPrompt hostField = new TextPrompt(context,
				"Mixer IP/Hostname");
		private final IndexedButton checkButton = new IndexedButton(context,
				"Check", 0);
		private final Chart checkHandler = new Chart(context);
		final TextLabel outputArea = new TextLabel(context,
				"");
		
		boolean checking;
		
		public DiagnosticsPanel(ScreenManager manager, DiagnosticsPage target) {
			super(manager);
			{
				// The host input is capped at 50 characters.
				hostField.setFilters(new Validator[]{new MaxLengthValidator(50)});
				ipField.setSizeIndex(TextRenderer.minorSize);
				
				checkButton.target = target;
			}
			
			addChild(checkHandler);
			addChild(ipLabel);
			addChild(ipField);
			addChild(hostField);
			addChild(checkButton);
			addChild(outputArea);
		}
		
		/**
		 * Every line is preceded by a newline. After a clear, appending "A" then "B" gives
		 * "\nA\nB".
		 */
		public void appendOutput(String s0) {
			outputArea.setText(outputArea.getText() + "\n" + s0);
		}
		
		
		@Override
		public void onBoundsChanged() {
			
			SpacedLayout checkComp;
			
			{
				SpacedLayout l = new ListLayout(
						0,
						Dimens.spacing);
				checkComp = l;
				
				{
					hostField.setWidth(Dimens.unit*2);
					l.addChild(hostField);
					l.addChild(checkButton);
				}
			}
			
			// Vertical order: interface field, then the label and host/button row, then the output
			// filling the width.
			SpacedLayout bg = new ListBuilder(
					0,
					Dimens.spacing);
			bg.sizeMode = 1;
			{
				ipLabel.setWidth(boundsWidth);
				ipField.setSize(
						boundsWidth / 2f,
						Dimens.fieldHeight * 2);
				bg.addChild(ipField);
				
				CompositeLayout header = new
						CompositeLayout(
						ipLabel,
						checkHandler,
						new PaddingBox(checkComp.getLayout()).getLayout());
				bg.addChild(header.getLayout());
				outputArea.setWidth(boundsWidth);
				bg.addChild(outputArea);
			}
			
			bg.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
		
		public void setChecking(boolean b) {
			checking = b;
			if (checking) {
				checkButton.setText("Checking...");
			}
			else {
				checkButton.setText("Check");
			}
		}
	}
}
