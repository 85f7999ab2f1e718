package blob.anim;

import blob.group.ChannelGroup;

/**
 * Source of the address strings for one channel's labels and parameters; a method returns null
 * where the console has no such address.
 */
public interface LabelSource {
  String nameLabel();
  String colorLabel();
  String stripLabel();
  String muteLabel();
  String soloLabel();
  String panLabel();
  String fxLabel();
  String inputLabel();
  String outputLabel();
  String routeLabelA();
  String routeLabelB();
  String routeLabelC();
  String sendLevelLabel(ChannelGroup group, int index, int slot);
  String sendPanLabel(ChannelGroup group, int index, int slot);
  String sendMuteLabel(ChannelGroup group, int index);
  String sendSoloLabel(ChannelGroup group, int index, int slot);
  String busLabel();
  String busAltLabel();
  String bankLabelA();
  String bankLabelB();
  String bankLabelC();
  String bankLabelD();
  String bankLabelE();
  String bankLabelF();
  LabelSet paramLabels();
  String insertLabel();
  String gainLabel();
  String gainAltLabel();
  String sendLabelA();
  String sendLabelB();
  String sendLabelC();
  String sendLabelD();
  String sendLabelE();
  String sendLabelF();
  String sendLabelG();
  String dynAttackLabel();
  String dynReleaseLabel();
  String dynHoldLabel();
  String dynKneeLabel();
  String dynRatioLabel();
  String xoverLowLabel();
  String xoverHighLabel();
  String xoverMidLabel();
  String xoverAltLabel();
  String eqGainLabel();
  String eqFreqLabel();
  String eqLabelA();
  String eqLabelB();
  String eqLabelC();
  String eqLabelD();
  String eqLabelE();
  String eqLabelF();
  LabelSet shortLabels();
  String lfoLabel();
  String lfoRateLabel();
  String lfoDepthLabel();
  String lfoPhaseLabel();
  String envLabelA();
  String envLabelB();
  String envLabelC();
  String phaseLabel();
  String bandGainLabel(int band, int slot);
  String bandFreqLabel(int band, int slot);
  String bandTypeLabel(int band, int slot);
  String bandQLabel(int band, int slot);
  String sendLabelH();
  String sendLabelI();
  String extraLabel(int index);
  String groupLabel();
  String groupLabelAt(int index);
  String trackLabelAt(int index);
  String bankLabelAt(int index);
  String meterLabel();
  int channelIndex();
  String sendLabelJ();
  String sendLabelK();
  String sendLabelL();
  String sendLabelM();
}
