/*
 * Turns connection state machine events into screen switches and into progress, timeout and
 * connection-lost dialogs. Each event is handled inside a MainThreadTask started with runOrPost,
 * and a chain of checks on the event's top state and connection state picks a branch, most of
 * which return right away. The three dialog fields are shared across events, and each holds at
 * most one dialog because a close listener nulls it. The session's pending and cached sync entries
 * are read and changed only under a lock on this handler. session is dereferenced without null
 * checks, so it must be set before events arrive.
 */
package blob.connection;

import blob.app.App;
import blob.aqo.MainThreadTask;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.state.StateChange;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;
import blob.connection3.TopState;
import blob.app.LauncherScreen;
import blob.layout.SelectionHelper;
import blob.stage.ScreenManager;
import blob.handler.StateStack;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.TextPopup;
import blob.util.Pair;

import java.util.List;

public final class ConnectionStateHandler implements StateListener {
	private final LauncherScreen app;
	/**
	 * Created lazily by updateProgress and nulled by its close listener, so the next progress
	 * event builds a new dialog.
	 */
	private TextPopup progressDialog;

	public StateMachine connection;

	public App session;
	/** Time out reset connection prompt dialog, only one should be active */
	PopupBase timeoutDialog;
	/** Connection reset dialog, only one should be active at a time */
	PopupBase reconnectDialog;
	/**
	 * Set only by the timeout dialog's Ignore button and never reset, so after that no more
	 * timeout dialogs appear.
	 */
	private boolean ignoreTimeouts = false;

	public ConnectionStateHandler(LauncherScreen app) {
		this.app = app;
	}

	@Override
	public void onStateChanged(final Event event, Object data) {
		new MainThreadTask(() -> {
			if (event.change.top == TopState.CONNECTING) {
				if (event.change.connectionState == ConnectionState.CONNECTION_LOST) {
					// A loss during the first connect gets a plain error dialog whose positive
					// button disconnects; no reconnect is offered here.
					final MessageDialog dialog = MessageDialog.showError(app.view.getScreenManager(), "Connect failed", event.change.getMessage());
					dialog.setEnabled(false);
					dialog.setPositiveButton("Disconnect", (button) -> session.network.disconnect());
					dialog.show();
					return;
				}

				if (event.matches(ConnectionState.CONNECTING, ConnectionState.SYNCHRONIZING)) {
					// setScreen switches only when some screen is current and it has a different
					// handler id.
					setScreen(5);
					return;
				}

				if (event.matches(ConnectionState.PRE_PASSWORD) || event.matches(ConnectionState.POST_PASSWORD)) {
					setScreen(21);
					return;
				}

				if (event.matches(ConnectionState.SYNC_ERROR)) {
					final MessageDialog dialog = MessageDialog.showError(app.view.getScreenManager(), "Sync failed", event.change.getMessage());
					dialog.setEnabled(false);
					dialog.setPositiveButton("Disconnect", (button) -> session.network.disconnect());
					dialog.show();
					return;
				}
			}

			if (event.change.top == TopState.RECONNECTING) {
				// Same lock as the connected branch below, so entries are never restored and
				// applied at the same time.
				synchronized (ConnectionStateHandler.this) {
					final List<SyncEntry> pendingEntries = session.sync.pendingEntries;
					if (pendingEntries.isEmpty()) {
						app.windows.reset();
						app.windows.restore(pendingEntries);

						// Pending entries that fail to update take the state of the cached entry with the same key
						final List<SyncEntry> cachedEntries = session.sync.cachedEntries;
						if (!cachedEntries.isEmpty()) {
							for (SyncEntry pendingEntry : pendingEntries) {
								// A pending entry whose update() returns false copies its state
								// from the first cached entry with an equal key; with no match it
								// stays as is.
								if (!pendingEntry.value.update()) {
									for (SyncEntry cachedEntry : cachedEntries) {
										if (cachedEntry.key.equals(pendingEntry.key)) {
											pendingEntry.value.copyFrom(cachedEntry.value);
											break;
										}
									}
								}
							}
						}

						// Apply entry for all screens
						for (Pair<String, ScreenManager> entry : app.windows.getLayers()) {
							ScreenManager screen = entry.second;
							screen.getBackStack().copyFrom(new StateStack(app));
							app.windows.showScreen(entry.first, app.getScreen(4), (done) -> {});
						}
					}
				}

				if (event.change.connectionState == ConnectionState.SYNCHRONIZING) {
					updateProgress(event.change);
					return;
				}

				if (event.change.connectionState == ConnectionState.CONNECTION_LOST) {
					final StateChange change = event.change;
					// Progress and timeout dialogs are hidden first, so the loss dialog is the
					// only one left.
					if (progressDialog != null) {
						progressDialog.hide();
					}
					if (timeoutDialog != null) {
						timeoutDialog.hide();
					}

					if (reconnectDialog == null) {
						// Example: a change flagged noRecon gives autoReconnect false, so the
						// message gets no waiting note and a Reconnect button is added; when
						// reconnecting is automatic, only Disconnect is offered.
						final boolean autoReconnect = !change.hasFlag("noRecon") && session.network.controller.canReconnect();
						final String message = describeLoss(change, autoReconnect);

						final MessageDialog dialog = MessageDialog.showError(app.view.getScreenManager(), "Connection lost", message);
						dialog.setEnabled(false);
						dialog.persistent = true;
						dialog.setCancelButton("Disconnect", (button) -> disconnect());
						if (!autoReconnect) {
							dialog.setPositiveButton("Reconnect", (button) -> reconnect());
						}
						// Nulling the field on close lets a later loss show a new dialog; until
						// then repeat losses are ignored.
						dialog.setCloseListener((button) -> reconnectDialog = null);
						reconnectDialog = dialog;
						dialog.show();
					}
					return;
				}

				if (event.change.connectionState == ConnectionState.CONNECTING) {
					updateProgress(event.change);
					return;
				}
			}

			// All three dialogs are hidden before any state is applied.
			if (event.matches(TopState.RECONNECTING, TopState.CONNECTED)) {
				if (progressDialog != null) {
					progressDialog.hide();
				}
				if (timeoutDialog != null) {
					timeoutDialog.hide();
				}
				if (reconnectDialog != null) {
					reconnectDialog.hide();
				}

				synchronized (ConnectionStateHandler.this) {
					final List<SyncEntry> pendingEntries = session.sync.pendingEntries;
					if (pendingEntries.isEmpty()) {
						return;
					}

					// Cached entries are dropped, each pending back stack is copied into the
					// screen registered under its key and refreshed, and keys with no screen are
					// skipped; pending is cleared last.
					session.sync.cachedEntries.clear();
					for (SyncEntry e : pendingEntries) {
						final ScreenManager controller = app.windows.getScreen(e.key);
						if (controller != null) {
							controller.getBackStack().copyFrom(e.value);
							controller.refreshScreen();
						}
					}
					pendingEntries.clear();
				}

				return;
			}

			if (event.matches(ConnectionState.BACKGROUND_SYNC, ConnectionState.CONNECTED)) {
				return;
			}

			if (event.matches(ConnectionState.CONNECTED)) {
				ScreenManager manager = app.view.getScreenManager();
				boolean wasConnecting = false;
				// Layout is applied only if no frame with id 6 is on the current back stack; a
				// NullPointerException from applyLayout is printed and handling goes on.
				for (StateStack.Frame frame : manager.getBackStack().frames) {
					if (frame.id == 6) {
						wasConnecting = true;
						break;
					}
				}

				if (!wasConnecting) {
					try {
						SelectionHelper.applyLayout(session, manager);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}

				return;
			}

			if (event.change.connectionState == ConnectionState.CONNECTED) {
				if (progressDialog != null) {
					progressDialog.hide();
				}
				if (reconnectDialog != null) {
					reconnectDialog.hide();
				}
				if (timeoutDialog != null) {
					timeoutDialog.hide();
				}

				// Inject timeout notice
				if (event.change.hasFlag("hbTimeout")) {
					StateChange change = event.change;
					if (timeoutDialog == null && !ignoreTimeouts) {
						boolean reconnect = session.network.controller.canReconnect();
						final String message = describeLoss(change, reconnect);

						MessageDialog dialog = MessageDialog.showError(app.view.getScreenManager(), "Network timeout", message);
						dialog.setEnabled(false);
						dialog.persistent = true;

						// Reconnect plus Disconnect appear only when the controller cannot
						// reconnect by itself and the change carries canReconnect; otherwise
						// Disconnect alone.
						if (!reconnect && change.hasFlag("canReconnect")) {
							dialog.setPositiveButton("Reconnect", (button) -> reconnect());
							dialog.setNeutralButton("Disconnect", (button) -> disconnect());
						} else {
							dialog.setPositiveButton("Disconnect", (button) -> disconnect());
						}

						dialog.setCancelButton("Ignore", (button) -> ignoreTimeouts = true);
						dialog.setCloseListener((button) -> timeoutDialog = null);
						timeoutDialog = dialog;
						dialog.show();
					}
				}
			}

			// Returning to idle drops unapplied entries and shows screen 1.
			if (event.matches(ConnectionState.IDLE)) {
				session.sync.pendingEntries.clear();
				setScreen(1);
			}
		}).runOrPost();
	}

	/**
	 * Reuses an open progress dialog; otherwise hides the other two dialogs and opens a
	 * ReconnectDialog whose cancel disconnects. prg is read as a percentage, e.g. 40 gives 0.4.
	 */
	private void updateProgress(StateChange change) {
		if (progressDialog != null) {
			progressDialog.setProgress(change.getFloat("prg") / 100.0f);
			progressDialog.setLabel(change.connectionState.toKey());
			return;
		}

		if (reconnectDialog != null) {
			reconnectDialog.hide();
		}
		if (timeoutDialog != null) {
			timeoutDialog.hide();
		}

		final ScreenManager screenManager = app.view.getScreenManager();

		progressDialog = new ReconnectDialog(screenManager, (button) -> disconnect());
		progressDialog.setLabel(change.connectionState.toKey());
		progressDialog.setProgress(change.getFloat("prg") / 100.0f);
		progressDialog.setCloseListener((dialog) -> progressDialog = null);
		progressDialog.show();
	}

	/**
	 * Appends the waiting note on its own line only when reconnecting is true.
	 */
	private static String describeLoss(StateChange change, boolean reconnecting) {
		String message = change.getMessage();
		if (reconnecting) {
			message += "\nReconnecting, please wait...";
		}
		return message;
	}

	private void reconnect() {
		session.network.controller.reconnect();
	}

	private void disconnect() {
		session.network.disconnect();
	}

	private void setScreen(int screen) {
		ScreenManager controller = app.view.getScreenManager();
		if (controller.current != null && controller.current.handlerId != screen) {
			controller.showNow(controller.getScreen(screen));
		}
	}
}
