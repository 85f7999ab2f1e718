package blob.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import org.junit.jupiter.api.Test;

class RuleListTest {

	private static RuleList rules() {
		RuleList list = new RuleList();
		list.addRule(new Rule(1, 2));
		list.addRule(new Rule(5, 3));
		list.addRule(new Rule(7, 4));
		return list;
	}

	@Test
	void offsetOfAKeyIsTheSummedWidthOfTheRulesBeforeIt() {
		RuleList list = rules();
		assertEquals(0, list.indexOfKey(1));
		assertEquals(2, list.indexOfKey(5));
		assertEquals(5, list.indexOfKey(7));
		assertEquals(9, list.indexOfKey(-1));
		assertEquals(-1, list.indexOfKey(9));
	}

	@Test
	void ruleIsFoundByItsKeyNotByItsWidth() {
		RuleList list = rules();
		assertEquals(3, list.findByKey(5).width);
		assertNull(list.findByKey(3));
	}

	@Test
	void tableGivesEachChannelTheRulesOfItsIdentityOrTypeOrAll() {
		Channel inputChannel = new Channel("Ch", "In 1", 0);
		inputChannel.type = 1;
		Channel busChannel = new Channel("Bus", "Bus 1", 1);
		busChannel.type = 2;
		BaseDevice device = new BaseDevice() {
			@Override
			public List<Channel> getChannels() {
				return List.of(inputChannel, busChannel);
			}

			@Override
			public DeviceSpec createSpec() {
				return null;
			}

			@Override
			public String getModelName() {
				return "";
			}
		};
		RuleTable table = new RuleTable();
		table.fill(List.of(new Rule(1, 2), new Rule(5, 3, 2), new Rule(7, 4, busChannel), new Rule(8, 1, inputChannel)), device);
		assertEquals(List.of(1, 8), table.findEntries(inputChannel).stream().map(rule -> rule.key).toList());
		assertEquals(List.of(1, 5, 7), table.findEntries(busChannel).stream().map(rule -> rule.key).toList());
		assertEquals(5, table.findEntries(busChannel).indexOfKey(7));
		assertNull(table.findRule(inputChannel, 5));
	}
}
