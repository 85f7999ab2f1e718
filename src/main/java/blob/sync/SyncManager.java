/*
 * Runs a set of sync handlers against one shared state tree built on the service's message queue.
 * start opens every handler and listens to the connection state machine. On first connect or
 * reconnect, the tree is rebuilt from the current player and channel handler, and every handler is
 * attached. Foreground sync start or the idle state detaches them. stop unregisters, detaches and
 * closes all handlers.
 */
package blob.sync;

import blob.app.LauncherScreen;
import blob.service.ServiceProvider;
import blob.mixer20.ChannelController;
import blob.mix2.ChannelManager;
import blob.tree4.RootNode;
import blob.tree4.TreeBuilder;
import blob.mix.ServiceContext;
import blob.connection3.ConnectCause;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SyncManager<SERVICE extends ServiceContext> implements StateListener
{
	private final Map<String, SyncHandler> handlers = new HashMap<>();

	private final ServiceProvider<SERVICE> service;
	private final RootNode connectionState;

	private ChannelController<?> activeSession;

	@SuppressWarnings("unchecked")
	public SyncManager(LauncherScreen service)
	{
		// The cast is checked at runtime, so a screen that does not implement ServiceProvider
		// fails here.
		this.service = (ServiceProvider<SERVICE>) service;
		this.connectionState = new RootNode(((ServiceContext) service.getService()).getMsgQueue());
	}

	public final void addHandler(SyncHandler handler)
	{
		// A second handler with an existing key is ignored, and the first one stays.
		if(handlers.get(handler.getKey()) != null) return;

		handlers.put(handler.getKey(),handler);
	}

	public final void start() throws IOException
	{
		if(handlers.isEmpty()) return;

		for(SyncHandler handler: handlers.values())
		{
			try
			{
				handler.open();
			}
			catch(IOException e)
			{
				// The wrapped message names the failing handler; handlers not yet reached are not
				// opened, and no state listener is added.
				throw new IOException(handler.getLabel()+" - "+ e.getMessage(), e);
			}
		}
		StateMachine stateMachine = service.getService().getStateMachine();
		stateMachine.addListener(this);
		stateMachine.notifyListener(this);
	}

	public final void stop()
	{
		SERVICE context = service.getService(); if(context != null) context.getStateMachine().removeListener(this);

		releaseAll();

		for(SyncHandler handler: handlers.values())
		{
			handler.close();
		}
	}

	@Override
	public final void onStateChanged(Event event, Object context)
	{
		ConnectCause cause = event.getCause();
		if(cause == ConnectCause.FIRST_CONNECT || cause == ConnectCause.RE_CONNECTED)
		{
			SERVICE service = this.service.getService();
			ChannelManager ccm = service.getHandler();

			if(handlers.isEmpty()) return;

			activeSession = service.getPlayer();

			new TreeBuilder(activeSession, ccm, connectionState).build();

			for(SyncHandler handler: handlers.values())
			{
				handler.attach(activeSession, connectionState);
			}
			return;
		}

		if(cause == ConnectCause.FOREGROUND_SYNC_START || event.isIn(ConnectionState.IDLE))
		{
			releaseAll();
		}
	}

	private void releaseAll()
	{
		// Nothing is detached before the first connect has set a session.
		if(activeSession == null) return;

		for(SyncHandler handler: handlers.values())
		{
			handler.detach();
		}
	}
}
