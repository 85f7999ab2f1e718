/*
 * Builds 14-bit RPN and NRPN parameter numbers and data values from control changes. It reports
 * the value once its LSB arrives.
 */
package blob.parser2;

import blob.mixer25.MixerListener;

public final class RpnDecoder
{
	private int mode = 0;
	private int parameter = 0;
	private int value = 0;

	private final MixerListener sink;
	public RpnDecoder(MixerListener sink)
	{
		this.sink = sink;
	}

	public final void onControlChange(int channel, int controller, int data2)
	{
		switch(controller)
		{
		case 0x62: //NRPN 1
			// 0x62 and 0x64 replace the low seven bits, and 0x63 and 0x65 the high seven, keeping
			// the other half; 0x65 = 1 then 0x64 = 2 gives parameter 130.
			this.parameter = (parameter & 0x3f80) | (data2 & 0x7F);
			this.mode = 2;
			break;
		case 0x63: //NRPN 2
			this.parameter = (data2 & 0x7F) << 7 | (parameter & 0x7F);
			this.mode = 2; //NRPN
			break;
		case 0x64: // RPN 1
			this.parameter = (parameter & 0x3f80) | (data2 & 0x7F);
			this.mode = 1;
			break;
		case 0x65: //RPN 2
			this.parameter = (data2 & 0x7F) << 7 | (parameter & 0x7F);
			this.mode = 1; //RPN
			break;
		case 0x06: //Data entry MSB
			this.value = (value & 0x7F) | ((data2 & 0x7F) << 7);
			break;
		case 0x26: //LSB
			this.value = (value & 0x3f80) | (data2 & 0x7F);
			// Only the LSB triggers delivery; before any parameter select, mode is 0 and nothing
			// is sent.
			if(mode == 1)
				sink.onSysex(channel, parameter, value);
			else if(mode == 2)
				sink.onChannelMessage(channel, parameter, value);
		}
	}
}
