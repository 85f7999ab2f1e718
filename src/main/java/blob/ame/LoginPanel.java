/*
 * Shows a login popup whose user and password fields write into two ValueModels, with buttons that
 * open the api's register and profile URLs in the browser. The login button posts those values as
 * Credentials to "/login" through AsyncCall, and a busy flag drops further clicks until the
 * callback's onFinish clears it and hides the progress bar. A session with a confirmed email hides
 * the popup and goes to the listener; an unconfirmed email, an IO error or an API error is written
 * to the error label instead.
 */
package blob.ame;

import blob.platform.host.Browser;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.progress.ProgressView;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.frame.Frame;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.api.ApiException;
import blob.api.AppApi;
import blob.api.AsyncCall;
import blob.model.Credentials;
import blob.model.UserSession;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.io.IOException;

/**
 * Login form for a Mixing Station account.
 */
public final class LoginPanel extends PopupBase implements Attachable {

	private final TextPrompt userField = new TextPrompt(context, "User");
	private final TextPrompt passwordField = new TextPrompt(context, "Password");

	private final TextLabel userLabel = new TextLabel(context, "User/Email:", 1);
	private final TextLabel passwordLabel = new TextLabel(context, "Password:", 1);
	private final IndexedButton loginButton = new IndexedButton(context, "Login", 0);

	private final TextLabel registerPrompt = new TextLabel(context, "Don't have an account yet?");
	private final IndexedButton registerButton = new IndexedButton(context, "Register new", 1);
	private final IndexedButton resetButton = new IndexedButton(context, "Reset password", 2);
	private final TextLabel subtitle = new TextLabel(context, "Login with your Mixing Station account to access community content");

	final TextLabel errorLabel = new TextLabel(context, "");
	final ProgressView progressView = new ProgressView(context);

	/**
	 * Bound to userField in the constructor; the login call reads the current text from here, not
	 * from the field.
	 */
	private final ValueModel<String> userText = ParamFactory.create("");
	private final ValueModel<String> passwordText = ParamFactory.create("");

	private final AppApi api;
	final LoginListener listener;

	/**
	 * Only one async call of login can run at once.
	 */
	boolean busy = false;

	/**
	 * Callback for login result.
	 */
	public interface LoginListener {
		public void loginSuccess(UserSession session);
	}


	public LoginPanel(ScreenManager screens, AppApi api, LoginListener listener) {
		super(screens);
		this.api = api;
		this.listener = listener;

		progressView.setAnimated(true);

		// Only the display is masked; the typed password still reaches passwordText through the
		// binding below.
		passwordField.masked = true;

		setTitle("Mixing Station login");

		addChild(userField);
		addChild(passwordField);

		addChild(userLabel);
		addChild(passwordLabel);
		addChild(loginButton);
		addChild(subtitle);

		addChild(resetButton);
		addChild(registerPrompt);
		addChild(registerButton);

		addChild(errorLabel);
		addChild(progressView);
		progressView.setVisible(false);

		errorLabel.setStyle("error");

		// The third constructor argument of each button (0 login, 1 register, 2 reset) is the
		// value onClick branches on.
		loginButton.target = this;
		registerButton.target = this;
		resetButton.target = this;

		userField.bind(userText);
		passwordField.bind(passwordText);
	}

	/**
	 * Fixed at four unit widths whatever width is offered; the height below is likewise fixed at
	 * six unit heights.
	 */
	@Override public final float fitWidth(float width) {
		return 4 * Dimens.unitWidth;
	}

	@Override public final float computeHeight(float w, float h) {
		return Dimens.unitHeight * 6;
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		DockLayout content = new DockLayout(2 * Dimens.gap);

		ListBuilder head = new ListBuilder(0, 0.0f);
		head.sizeMode = 1;
		progressView.setHeight(Dimens.lineHeight * 0.5f);
		float subtitleH = 2 * Dimens.lineHeight;
		subtitle.setHeight(subtitleH);

		head.addChild(progressView);
		head.addChild(subtitle);
		content.setTop(head.getLayout());

		ListBuilder form = new ListBuilder(0, Dimens.gap);
		form.sizeMode = 1;

		DockLayout row1 = new DockLayout(Dimens.gap);
		row1.setLeft(userLabel);
		row1.center = userField;
		// Each row takes its height from the field's current size.
		row1.setHeight(userField.getSize().y);

		form.addChild(row1.getLayout());

		DockLayout row2 = new DockLayout(Dimens.gap);
		row2.setLeft(passwordLabel);
		row2.center = passwordField;
		row2.setHeight(passwordField.getSize().y);
		form.addChild(row2.getLayout());

		DockLayout row3 = new DockLayout(Dimens.gap);
		row3.setLeft(new Frame(context, passwordField));
		row3.center = resetButton;
		row3.setHeight(resetButton.getSize().y * 0.7f);

		form.addChild(row3.getLayout());

		// empty spacer row
		float extract = Dimens.lineHeight;
		// An Extractor around an empty Frame, one line height tall, is the gap between the reset
		// row and the register row.
		form.addChild(new Extractor(new Frame(context)).withHeight(extract).getLayout());

		DockLayout row4 = new DockLayout(Dimens.gap);
		row4.setLeft(registerPrompt);
		row4.center = registerButton;
		row4.setHeight(registerButton.getSize().y * 0.7f);

		form.addChild(row4.getLayout());
		form.addChild(errorLabel);

		content.center = form.getLayout();

		content.setBottom(loginButton);

		content.layout(x,y, w,h);
	}

	@Override public final void onClick(int selected) {

		// Register and reset return before the busy check, so they still work while a login is
		// running.
		if (selected==1) {
			Browser.open(api.registerUrl());
			return;
		}
		if (selected==2) {
			Browser.open(api.profileUrl());
			return;
		}

		// busy is cleared only in onFinish, so every further login click is ignored until the
		// running call's callback reaches it.
		if (busy) {
			return;
		}
		busy = true;

		progressView.setVisible(true);

		AsyncCall.Callback callback = new AsyncCall.Callback() {

			@Override
			public void success(Object r) {
				UserSession resp = (UserSession) r;
				// An unconfirmed email leaves the popup open with a message; busy and the progress
				// bar are still reset by onFinish.
				if (!resp.emailConfirmed) {
					errorLabel.setText("Email address not confirmed");
					return;
				}

				hide();
				listener.loginSuccess(resp);
			}

			@Override
			public void onInterrupted() {
			}

			@Override
			public void onFinish() {
				progressView.setVisible(false);
				busy = false;
			}

			@Override
			public void onIoError(IOException e) {
				errorLabel.setText(e.getMessage());
			}

			@Override
			public void onApiError(ApiException e) {
				errorLabel.setText(e.getMessage());
			}
		};

		// The field values are read when this work runs, and the returned sid is stored on the api
		// before the session is handed to success.
		AsyncCall.execute2(() -> {
			UserSession resp = api.post("/login", new Credentials(userText.getValue(), passwordText.getValue()), UserSession.class);
			api.setSessionId(resp.sid);
			return resp;
		}, callback);
	}


}
