package blob.connect;

import blob.app.App;
import blob.auth.Authenticator;
import blob.auth.UserAccount;
import blob.base.BaseScreen;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.filter.LengthFilter;
import blob.host.HostEntry;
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
import blob.textinput.TextPrompt;
import blob.stage.ScreenManager;
import blob.settings.ControllerSettings;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.context.Context;
import blob.effect.Effect;

import java.util.List;

/**
 * Shown when the connected host asks for a login; the user picks an account and enters a password,
 * which is checked locally by the controller's authenticator.
 */
public final class PasswordScreen extends BaseScreen
{
	private LoginForm loginForm;

	public PasswordScreen (LauncherScreen owner)
	{
		super (owner, 21);
	}

	@Override
	public final int getId ()
	{
		// Returns id 0, the same id DiscoveryScreen returns.
		return 0;
	}

	@Override
	public final void onEnter ()
	{
		// Without a host there is nothing to log in to, so the screen closes.
		HostEntry host = ((LicenseContext)licenseContext).host;
		if (host == null)
		{
			manager.close ();
			return;
		}
		// A fresh form is built on each entry, so the selection and typed password never carry
		// over.
		loginForm = new LoginForm (manager, controller);
		manager.setTitle ("Password required");
		manager.setSubtitle (host.getName());
		manager.setContent (loginForm);
	}

	@Override
	public final void onExit ()
	{
		if (loginForm != null) loginForm.dispose();
	}

	/**
	 * Back cancels the pending console connection instead of only leaving the screen.
	 */
	@Override
	public final boolean handleBack ()
	{
		((App)app).consoleModel.cancel();
		return true;
	}

	/**
	 * The login form; both the button and the password field's submit action call onClick.
	 */
	static final class LoginForm extends Effect implements Attachable
	{
		private final TextLabel titleLabel = new TextLabel (context, "Password required");
		private final TextLabel keyLabel;
		private final Chart chart = new Chart (context);
		private final LayoutPanel userPanel = new LayoutPanel (context, "User");
		private final SpacedLayout userField = new SpacedLayout (context);
		private final LayoutPanel passwordPanel = new LayoutPanel (context, "Password");
		private final TextPrompt passwordField = new TextPrompt (context, "Password");
		private final ValueModel<Integer> selectedIndex = ParamFactory.create (0);
		private final ValueModel<String> passwordValue = ParamFactory.create ("");
		private final IndexedButton loginButton = new IndexedButton (context, "Login", 0);
		private final Authenticator authenticator;
		private final List<UserAccount> candidates;

		public LoginForm (ScreenManager manager, ChannelController<?> controller)
		{
			super (manager);
			loginButton.target = this;
			ControllerSettings settings = controller.config;
			authenticator = controller.authenticator;
			keyLabel = new TextLabel (manager, authenticator.getHint());
			// The password field takes the authenticator's minimum length as its length filter.
			final int minLength = authenticator.getMinLength();
			passwordField.masked = true;
			passwordField.setFilter (new LengthFilter (minLength));
			// The user list follows the account order, so the selected index maps straight into
			// candidates.
			candidates = authenticator.getAccounts (settings);
			for (final UserAccount candidate : candidates)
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
			// Submitting from the password field acts like pressing Login.
			passwordField.listener = this::onClick;
		}

		@Override
		public final void layout (float x, float y, float w, float h)
		{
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
			// Fails if the account list is empty, because the index defaults to 0.
			UserAccount selected = candidates.get (selectedIndex.getValue().intValue());
			if (!authenticator.check (passwordValue.getValue(), selected))
			{
				// On failure the form stays open with its input so the user can try again.
				Toast.show (context, "Password is incorrect", 1);
				return;
			}
			// After a successful check navigation goes on to the context's navigation target.
			Navigator.open (new Context (context).navigation.target, this);
		}
	}
}
