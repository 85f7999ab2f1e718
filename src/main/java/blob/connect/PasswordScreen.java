/*
 * Asks for a user and password before the console can be used. onShow builds a fresh LoginForm
 * from the screen's controller whenever a host is selected, and onHide disposes it. The form fills
 * a drop-down from the authenticator's user list and binds the choice and the masked password text
 * to value models. On Login, or on submitting the password field, it checks the pair with the
 * authenticator. A match navigates onward, a mismatch shows a toast and keeps the form, and
 * backing out cancels the console model.
 */
package blob.connect;

import blob.app.App;
import blob.recording.AutomationRecorder;
import blob.recording.AutomationRecorder.User;
import blob.screens.Page;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.validate.MaxLengthValidator;
import blob.hostbase.HostBase;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.license.LicenseContext;
import blob.nav.Navigator;
import blob.toast.Toast;
import blob.acu.LayoutPanel;
import blob.param.ParamFactory;
import blob.layout6.SpacedLayout;
import blob.acv.DropDown;
import blob.textinput.TextPrompt;
import blob.stage.ScreenManager;
import blob.settings.ControllerSettings;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.context.Context;
import blob.effect.Effect;

import java.util.List;

public final class PasswordScreen extends Page
{
	private LoginForm loginForm;

	public PasswordScreen (LauncherScreen owner)
	{
		super (owner, 21);
	}

	@Override
	public final int getId ()
	{
		return 0;
	}

	@Override
	public final void onShow ()
	{
		HostBase host = ((LicenseContext)context).host;
		if (host == null)
		{
			screenManager.close ();
			return;
		}
		// A new form is built on every show, so a password typed earlier does not survive hiding
		// the screen.
		loginForm = new LoginForm (screenManager, controller);
		screenManager.setTitle ("Password required");
		screenManager.setSubtitle (host.getName());
		screenManager.setContent (loginForm);
	}

	@Override
	public final void onHide ()
	{
		if (loginForm != null) loginForm.dispose();
	}

	@Override
	public final boolean handleBack ()
	{
		// Backing out cancels the pending console work and reports the press as handled.
		app.consoleModel.cancel();
		return true;
	}

	static final class LoginForm extends Effect implements Attachable
	{
		private final TextLabel titleLabel = new TextLabel (context, "Password required");
		private final TextLabel keyLabel;
		private final Chart chart = new Chart (context);
		private final LayoutPanel userPanel = new LayoutPanel (context, "User");
		private final DropDown userField = new DropDown (context);
		private final LayoutPanel passwordPanel = new LayoutPanel (context, "Password");
		private final TextPrompt passwordField = new TextPrompt (context, "Password");
		private final ValueModel<Integer> selectedIndex = ParamFactory.create (0);
		private final ValueModel<String> passwordValue = ParamFactory.create ("");
		private final IndexedButton loginButton = new IndexedButton (context, "Login", 0);
		private final AutomationRecorder authenticator;
		/**
		 * Kept in the same order as the drop-down entries, so the drop-down's selected index picks
		 * the matching user in onClick.
		 */
		private final List<? extends User> candidates;

		public LoginForm (ScreenManager manager, ChannelController<?> controller)
		{
			super (manager);
			loginButton.target = this;
			ControllerSettings settings = controller.config;
			authenticator = controller.automation;
			keyLabel = new TextLabel (manager, authenticator.getHint());
			// The password field takes the authenticator's longest password length as its length filter.
			final int maxLength = authenticator.getMaxPasswordLength();
			passwordField.masked = true;
			passwordField.addFilter (new MaxLengthValidator (maxLength));
			// Each user's name is added to the drop-down in list order.
			candidates = authenticator.getUsers (settings);
			for (final User candidate : candidates)
			{
				userField.addItem (candidate.getName());
			}
			userField.bind (selectedIndex);
			passwordField.bind (passwordValue);
			addChild (chart);
			addChild (titleLabel);
			addChild (keyLabel);
			userPanel.addChild (userField);
			addChild (userPanel);
			passwordPanel.addChild (passwordField);
			addChild (passwordPanel);
			addChild (loginButton);
			// Submitting the password field runs the same check as pressing Login.
			passwordField.listener = this::onClick;
		}

		@Override
		public final void layout (float x, float y, float w, float h)
		{
			// The layout tree is rebuilt on every call, with the user drop-down two item widths
			// wide and four item heights tall and the password field two item widths wide.
			userField.setSize (2 * Dimens.itemWidth, 4 * Dimens.itemHeight);
			passwordField.setWidth (2 * Dimens.itemWidth);
			ListBuilder vbox = new ListBuilder (0, Dimens.gap);
			SpacedLayout hboxU = new ListLayout (0, Dimens.gap);
			hboxU.sizeMode = 1;
			hboxU.addChild (userPanel);
			ListBuilder nestedVbox = new ListBuilder (0, Dimens.gap);
			nestedVbox.sizeMode = 1;
			nestedVbox.addChild (passwordPanel);
			nestedVbox.addChild (keyLabel);
			hboxU.addChild (nestedVbox.getLayout());
			vbox.addChild (hboxU.getLayout());
			vbox.addChild (loginButton);
			PaddingBox padding = new PaddingBox (vbox.getLayout());
			new CompositeLayout (titleLabel, chart, padding.getLayout()).getLayout().layout (x, y, w, h);
		}

		@Override
		public final void onClick (int which)
		{
			// The bound index, 0 at start, selects from candidates; a wrong password shows a toast
			// and leaves the form open.
			User selected = candidates.get (selectedIndex.getValue().intValue());
			if (!authenticator.checkPassword (passwordValue.getValue(), selected))
			{
				Toast.show (context, "Password is incorrect", 1);
				return;
			}
			// On success, navigation goes to the target held by a new Context wrapped around this
			// form's context.
			Navigator.open (new Context (context).navigation.target, this);
		}
	}
}
