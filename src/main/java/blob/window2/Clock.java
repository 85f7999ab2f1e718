/*
 * Keeps a native handle, a ready flag and two rolling averages for frame and update times, with a
 * nanosecond clock read from GLFW's seconds timer.
 */
package blob.window2;

import org.lwjgl.glfw.GLFW;

final class Clock
{
	long handle;
	boolean ready;
	Clock.RollingAverage frameTimes;
	Clock.RollingAverage updateTimes;

	public Clock()
	{
		this.handle = 0L;
		this.ready = false;
		this.frameTimes = new Clock.RollingAverage();
		this.updateTimes = new Clock.RollingAverage();
	}

	// Current time in nanoseconds
	static long now()
	{
		return ( long ) ( GLFW.glfwGetTime() * 1e9 );
	}

	// Ring of the last samples; average() reports their mean
	final class RollingAverage
	{
		/**
		 * average() always divides by ten, so until fill() or ten add() calls, unwritten slots
		 * count as zero.
		 */
		final long[] values = new long[10];
		private int index = 0;

		public RollingAverage()
		{
		}

		public final void fill( long value )
		{
			// Writes only from the current index to the end; afterwards index equals the length,
			// which add() wraps back to slot zero.
			while( this.index < values.length )
			{
				values[index++] = value;
			}
		}

		public final void add( long value )
		{
			this.values[index++ % this.values.length] = value;
			this.index %= this.values.length;
		}

		public final long average()
		{
			long sum = 0L;
			for( int i = 0 ; i < this.values.length ; i++ )
			{
				sum += values[i];
			}
			return sum / this.values.length;
		}
	}
}
