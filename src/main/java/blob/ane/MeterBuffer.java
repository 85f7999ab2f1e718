package blob.ane;

import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

/**
 * Ticks while meters are subscribed: every interval, in milliseconds, it runs onTick so the
 * gathered meter values are sent.
 */
public final class MeterBuffer implements TimeoutListener
{
	public int interval;
	public Runnable onTick;
	private ScheduledTimer timer;

	public MeterBuffer(int interval)
	{
		this.interval = interval;
	}

	/**
	 * Starts ticking at the present interval.
	 */
	public void start()
	{
		stop();
		timer = new IntervalTimer(interval, interval);
		timer.listener = this;
		timer.start();
	}

	public void stop()
	{
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
	}

	@Override
	public void timeout()
	{
		if (onTick != null)
			onTick.run();
	}
}
