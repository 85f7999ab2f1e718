package blob.sync;

import blob.commands.CommandTarget;
import blob.edit.EditContext;
import blob.mixer20.ChannelController;
import blob.text.PathText;

/**
 * The steps a console's session sync runs when the project's settings are brought over.
 */
public final class SyncSteps
{
	private SyncSteps()
	{
	}

	/**
	 * One step of a sync.
	 */
	public interface Step
	{
		void apply(EditContext context, ChannelController<?> controller);

		/**
		 * A step that asks the console for one block of its state, by the block's number and the
		 * mode it is asked in, as a "sync" command.
		 */
		static Step create(final int block, final int mode)
		{
			return (context, controller) -> {
				CommandTarget cmd = new CommandTarget();
				cmd.path = PathText.pair(block, mode);
				controller.getRenderContext().dispatch("sync", cmd);
			};
		}
	}
}
