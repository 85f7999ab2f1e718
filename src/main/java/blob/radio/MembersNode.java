package blob.radio;

import blob.param.ParamFactory;
import blob.control.NullGuard;
import blob.mix2.ChannelRef;
import blob.mix2.MixChannel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;

/**
 * Exposes the members of a mix channel as a comma-separated attribute.
 */
public final class MembersNode extends ControlBase {

  /**
   * @param mix the mix channel whose members to expose
   */
  public MembersNode(MixChannel mix) {
    // Joins member indices with commas and no spaces, e.g. "1,4,7". An empty mix gives "".
    StringBuilder membersList = new StringBuilder();
    for (ChannelRef member : mix.toRefArray()) {
      if (membersList.length() > 0) {
        membersList.append(',');
      }
      membersList.append(member.index);
    }
    ParameterDef membersParam = setAttribute("members", NullGuard.guard(ParamFactory.create(membersList.toString())));
    membersParam.label = "Members";
    membersParam.expand();
    membersParam.order = 3;
  }
}
