package blob.dx;

import blob.bound.MappedParameter;
import blob.model2.ValueModel;

/**
 * One band of a multiband processor as its views see it: its names, its switch, its parameters
 * and the two buffers of its meters.
 */
public interface BandHost
{
	MappedParameter getBufferA();

	MappedParameter getBufferB();

	ValueModel<Float> getParamC();

	ValueModel<Float> getParamE();

	ValueModel<Float> getParamF();

	ValueModel<Float> getParamG();

	ValueModel<Float> getParamH();

	ValueModel<Float> getParamI();

	ValueModel<Float> getParamL();

	ValueModel<Boolean> getBypass();

	/**
	 * Called when the band's values have changed.
	 */
	void onUpdate(Object source);

	String getBandName();

	String getShortBandName();
}
