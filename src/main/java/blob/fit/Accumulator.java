/*
 * Sums arrays pushed by a value model into sums, element by element. collect registers this
 * listener, blocks until dataChanged has run threshold times, then unregisters. count is reset on
 * each collect but sums is not, so repeated collects keep adding.
 */
package blob.fit;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class Accumulator implements ChangeListener<float[]> {
	
	public final float[] sums;
	
	public final int threshold;
	
	public int count = 0;
	
	public Accumulator(int length) {
		sums = new float[length];
		threshold = 50;
	}
	
	public final void collect(ValueModel<float[]> model) throws InterruptedException {
		count = 0;
		model.addListener(this);
		synchronized(this) {
			while(count < threshold)
				wait();
		}
		model.removeListener(this);
	}
	
	@Override
	public final void dataChanged(float[] data, Object source) {
		final float[] snap = data;
		// data must hold at least sums.length elements, or indexing throws.
		for(int i = 0; i < sums.length; i++)
			sums[i] += snap[i];
		count++;
		if(count >= threshold) {
			synchronized(this) {
				notifyAll();
			}
		}
	}
	
}
