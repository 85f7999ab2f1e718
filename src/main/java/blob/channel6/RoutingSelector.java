/*
 * Parses routing items into models. Item 1 is a name and item 2 an index. Items 3 and 4 carry
 * source codes that set the models of the first and second inherited links. With fewer than two
 * links, the second model is never touched.
 */
package blob.channel6;

import blob.param.ParamFactory;
import blob.model2.ValueModel;
import blob.params.ParamBase;
import blob.parse.ItemListener;

public final class RoutingSelector extends ParamBase implements ItemListener {
	ValueModel<String> nameValue;
	ParamFactory<Integer> indexValue;

	@Override
	public void itemParsed(int num, String value) {
		switch(num) {
		case 1:
			nameValue.update(value, null);
			break;
		case 2:
			indexValue.update(Integer.parseInt(value), null);
			break;
		case 3:
			char type = value.charAt(0);
			var link0 = links;
			if(link0.length > 0) {
				ValueModel group0ValueSource = link0[0].getParam().getModel();
				if(type == 'I') {
					int port = Integer.parseInt(value.substring(2));
					group0ValueSource.update(port - 1, null);
				} else if(type == 'O') {
					group0ValueSource.update(18, null);
				} else if(type == 'L') {
					group0ValueSource.update(16, null);
				} else if(type == 'R') {
					group0ValueSource.update(17, null);
				}
			}
			if(link0.length == 2 && type == 'U') {
				ValueModel group1ValueSource = link0[1].getParam().getModel();
				// The digits at positions 1 and 2 are used: "U12" stores 12 and "U12x" stores 6.
				int p1 = Integer.parseInt(value.substring(1, 3));
				if(value.length() > 3) {
					// a longer id halves the parsed number
					p1 /= 2;
				}
				group1ValueSource.update(p1, null);
			}
			break;
		case 4:
			var link1 = links;
			if(link1.length == 2) {
				// For example, "x3" stores port 2 in the second link's model.
				int port = Integer.parseInt(value.substring(1)) - 1;
				ValueModel pairSource = link1[1].getParam().getModel();
				pairSource.update(port, null);
			}
			break;
		}
	}
}
