package blob.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QueryStringsTest {

	@Test
	void parseDecodesPairsKeepsLastRepeatAndMapsBareKeysToEmpty() {
		final Map<String, String> query = QueryStrings.parseQuery(
				URI.create("http://localhost/api?name=Lead%20Vox&a%26b=x%3Dy&flag&ch=1&ch=2&mix=a+b"));
		assertEquals("Lead Vox", query.get("name"));
		assertEquals("x=y", query.get("a&b"));
		assertEquals("", query.get("flag"));
		assertEquals("2", query.get("ch"));
		assertEquals("a b", query.get("mix"));
		assertEquals(5, query.size());
	}

	@Test
	void parseThrowsWhenTheUriHasNoQuery() {
		assertThrows(NullPointerException.class, () -> QueryStrings.parseQuery(URI.create("http://localhost/api")));
	}

	@Test
	void urlEncodesSpacesAsPercentTwentyAndFormQueryAsPlus() throws Exception {
		final Map<String, String> query = new LinkedHashMap<>();
		query.put("scene name", "A&B");
		query.put("id", "7");
		assertEquals("http://h/p?scene%20name=A%26B&id=7", QueryStrings.buildUrl("http://h/p", query));
		assertEquals("scene+name=A%26B&id=7", QueryStrings.buildQuery(query));
		assertEquals("", QueryStrings.buildQuery(new LinkedHashMap<>()));
	}
}
