/*
 * Keeps client subscriptions to dot-separated path patterns, where "*" matches one segment, and
 * publishes the values of matching tree nodes to a DataSink. Each matched readable node gets a
 * Binding that republishes its value on change. All bindings share one map keyed by path, so a
 * path is bound at most once. attach sets the queue that onValueChanged posts to, so attach must
 * run first. detach and attach drop bindings but keep subscriptions.
 */
package blob.subscription2;

import blob.async.TaskQueue;
import blob.util.MenuHost;
import blob.logging.Logger;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.api.ApiException;
import blob.sync.DataSink;
import blob.mixer20.ChannelController;
import blob.tree4.ParameterNode;
import blob.tree4.RootNode;
import blob.tree4.ValueListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DataSubscriptionHandler implements ValueListener
{
	public final MeterSubscriptionHandler meters;
	/**
	 * When false, new bindings skip publishing their current value; later changes are still
	 * published.
	 */
	public boolean          notifyEnabled = true;
	RootNode               connectionState;
	ChannelController<?>          owner;

	final DataSink                  listener;
	final Map<String, Subscription> subscriptions = new HashMap<>();
	final FieldAccessor     accessor      = new FieldAccessor();
	final Map<String,Binding> bindings = new HashMap<>();

	private TaskQueue scheduler ;
	/**
	 * Set through the pseudo-path "_tree"; while true, each tree change is published under "_tree"
	 * with the changed path as the value.
	 */
	private boolean          treeSubscribed;

	public DataSubscriptionHandler(DataSink listener)
	{
		this.listener = listener; meters = new MeterSubscriptionHandler(listener);
	}

	public final void attach(RootNode connectionState, ChannelController<?> session)
	{
		// Old bindings and the tree listener from a previous session are dropped before binding to
		// the new tree.
		if(this.connectionState != null) this.connectionState.removeListener(this, "*");
		unbindAll();

		this.connectionState = connectionState;
		this.owner = session; scheduler = session.deviceConfig.getMsgQueue();

		DataSubscriptionHandler self = this;

		this.meters.device = session.deviceConfig; this.meters.session = session;

		// An empty path matches every subscription, so each one walks the whole new tree and binds
		// the nodes it matches.
		connectionState.addListener(this, "*"); onValueChanged(connectionState, "", self);
	}

	public final void detach()
	{
		RootNode channelManager;
		if((channelManager = connectionState) != null)
		{
			channelManager.removeListener(this, "*");
		}

		// The meter buffer is stopped before its subscriptions are cleared, and one stop is sent
		// for each subscription holding a type-10 item.
		MeterSubscriptionHandler meterHandler = meters; meterHandler.buffer.stop();
		synchronized(meterHandler)
		{
			for(MeterSubscription subscription : meterHandler.meterSubscriptions)
			{
				if(subscription.hasRawItem()) meterHandler.sendStop();
			}
			meterHandler.meterSubscriptions.clear();
		}

		unbindAll();
	}

	private void unbindAll()
	{
		Binding binding;

		synchronized(this)
		{
			// Iterates over a copy because unbind removes entries from bindings; the subscriptions
			// are then emptied but kept for the next attach.
			for(Iterator<Binding> iterator = new ArrayList<>(bindings.values()).iterator(); iterator.hasNext();)
			{
				binding = iterator.next(); binding.unbind();
			}
			for(Map.Entry<String, Subscription> entry : subscriptions.entrySet())
			{
				entry.getValue().clear();
			}
			bindings.clear();
		}
	}

	public final void subscribe(String identity, String tag)
	{
		Logger.debug("DataSubscriptionHandler", "Subscribe to "+identity);

		DataSubscriptionHandler self = this;
		String path = identity;

		synchronized(this)
		{
			if("_tree".equals(path))
			{
				treeSubscribed = true; return;
			}

			Subscription subscription;
			if((subscription = subscriptions.get(path)) != null)
			{
				// A repeated subscribe only replaces the tag and resends each bound value with it.
				subscription.tag = tag;

				for(Binding current : subscription.bindings)
				{
					publishValue(current.path, current.valueSource, subscription.tag);
				}
				return;
			}

			Subscription subscription1;
			subscription = (subscription1 = new Subscription(path, tag));

			Subscription subscription2 = subscription1;

			if(connectionState != null)
			{
				synchronized(self)
				{
					// The walk starts at the root with an empty path, so node paths stay
					// unchanged; paths already bound by any subscription are skipped.
					notifyMatching(self.connectionState, "", subscription2, (association,model) ->
					{
						if(self.bindings.get(association) != null) return;

						subscription2.addBinding(association, model);
					});
				}
			}

			subscriptions.put(path, subscription1);
		}
	}

	public final void unsubscribe(String path)
	{
		Logger.debug("DataSubscriptionHandler", "Unsubscribe from "+path);

		Subscription subscription;

		synchronized(this)
		{
			if("_tree".equals(path))
			{
				treeSubscribed = false; return;
			}

			if((subscription = subscriptions.remove(path)) == null) return;

			subscription.clear();
		}
	}

	@Override
	public final void onValueChanged(ParameterNode node, String identity, Object filter)
	{
		if(treeSubscribed)
		{
			// Sent at once, while the binding updates below run later on the session's message
			// queue.
			listener.publish("_tree",null,identity);
		}

		DataSubscriptionHandler self = this;

		scheduler.post(() ->
		{
			String path = identity; ParameterNode node1 = node; DataSubscriptionHandler self_ = self;

			synchronized(self)
			{
				Iterator<Map.Entry<String, Binding>> bindingIterator = self_.bindings.entrySet().iterator();
				while(bindingIterator.hasNext())
				{
					Map.Entry<String, Binding> entry;
					String association;

					// contains is a substring test, so a change at "ch.1" also checks
					// "ch.10.gain". A binding is dropped, with null published for it, only when
					// its path no longer resolves in the tree.
					if((association = (entry = bindingIterator.next()).getKey()).contains(path))
					{
						if(self_.connectionState.findChild(association) == null)
						{
							self_.listener.publish(association, null, null);

							bindingIterator.remove();
							entry.getValue().unbind();
						}
					}
				}

				for(Subscription subscription: self_.subscriptions.values())
				{
					// Newly matching nodes under the changed node are bound; nodes already bound
					// republish their value with this subscription's tag.
					if(subscription.matches(path))
					{
						notifyMatching(node1, path, subscription, (association,model) ->
						{
							if(self_.bindings.get(association) == null)
							{
								subscription.addBinding(association, model);
							}
							else
							{
								self_.publishValue(association, model.getValueProperty(), subscription.tag);
							}
						});
					}
				}
			}
		});
	}

	final void publishValue(String path, ValueModel<?> node, String tag)
	{
		Object value;

		try
		{
			// A failed read is only logged, and nothing is published for this path.
			value = accessor.getValue(node, tag);
		}
		catch(ApiException e)
		{
			Logger.warn("DataSubscriptionHandler", "Could not get value "+path+": "+e.getMessage());
			return;
		}
		listener.publish(path, tag, value);
	}

	private static void notifyMatching(ParameterNode node, String path, Subscription subscription, MenuHost.Action<String,ParameterNode> listener)
	{
		if(node == null) return;

		// When path is non-empty, the node's own path prefix in each visited path is replaced by
		// it through replaceFirst, which reads that prefix as a regular expression.
		String pathPrefix = node.getPath();

		node.visitAll((node1, path1) ->
		{
			String internpath = path1;
			if(!path.isEmpty()) internpath = internpath.replaceFirst(pathPrefix,path);

			if(!subscription.matches(internpath)) return Boolean.FALSE;

			if(!node1.getAttributes().hasValue()) return Boolean.TRUE;

			// The segment count check skips prefixes: with the pattern "ch.*.gain", "ch.1" matches
			// but is not reported, while "ch.1.gain" is reported.
			if(node1.getAttributes().isReadable() && internpath.split("\\.").length >= subscription.segments.length) listener.exec(internpath, node1);

			return Boolean.TRUE;
		});
	}

	final class Binding implements ChangeListener
	{
		final String path;
		final ParameterNode target;
		final Subscription subscription;
		      ValueModel<?> valueSource;

		Binding(String path, ParameterNode node, Subscription subscription)
		{
			this.path = path;
			this.target = node;
			this.subscription = subscription;
		}

		/**
		 * Claims the path in the shared map; unbind releases it, removes the binding from its
		 * subscription's list and stops listening.
		 */
		public final void bind()
		{
			valueSource = target.getValueProperty();
			valueSource.addListener(this);

			bindings.put(path, this);
		}

		public final void unbind()
		{
			bindings.remove(path);
			subscription.removeBinding(this);

			valueSource.removeListener(this);
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			DataSubscriptionHandler self = DataSubscriptionHandler.this;

			String path = this.path;
			ValueModel<?> valueSource = this.valueSource;
			// The tag is read on each change, so a tag replaced by a later subscribe applies to
			// later updates.
			String tag = this.subscription.tag;

			self.publishValue(path, valueSource, tag);
		}
	}

	final class Subscription
	{
		public final String path;
		public String          tag;

		final List<Binding>  bindings = new ArrayList<>();
		private final String[]       segments;

		Subscription(String path, String tag)
		{
			this.path = path;
			this.tag = tag;
			segments = path.split("\\.");
		}

		final boolean matches(String s)
		{
			if(s.isEmpty()) return true;

			String[] parts;
			// Only the shorter segment count is compared: the pattern "a.*.c" accepts "a.x",
			// "a.x.c" and "a.x.c.d" but rejects "a.x.d".
			int ln = Math.min((parts = s.split("\\.")).length, segments.length);

			for(int i = 0; i < ln; i++)
			{
				String p0 = segments[i], p1 = parts[i];

				if(p0.equals("*") || p0.equals(p1))
				{
					continue;
				}

				return false;
			}
			return true;
		}

		final void removeBinding(Binding binding)
		{
			bindings.remove(binding);
		}

		final void addBinding(String path, ParameterNode target)
		{
			Binding b = new Binding(path, target, this);

			bindings.add(b);

			b.bind();

			if(notifyEnabled)
			{
				DataSubscriptionHandler self = DataSubscriptionHandler.this;

				String path1 = path;
				ValueModel<?> valueSource = target.getValueProperty();
				String tag1 = this.tag;

				self.publishValue(path1, valueSource, tag1);
			}
		}

		public final void clear()
		{
			Binding b;
			Iterator<Binding> iterator = bindings.iterator();
			while(iterator.hasNext())
			{
				b = iterator.next();
				// Removing through the iterator first matters because unbind also removes the
				// binding from this list and from the map.
				iterator.remove();

				DataSubscriptionHandler.this.bindings.remove(b.path);

				b.unbind();
			}
		}
	}
}
