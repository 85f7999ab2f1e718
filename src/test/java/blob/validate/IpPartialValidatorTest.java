package blob.validate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IpPartialValidatorTest {

	private final IpPartialValidator validator = new IpPartialValidator();

	@Test
	void typingAcceptsPrefixesOfAnAddressOnly() {
		assertTrue(validator.isValid(""));
		assertTrue(validator.isValid("192.16"));
		assertTrue(validator.isValid("1."));
		assertTrue(validator.isValid("255.255.255.255"));
		assertFalse(validator.isValid("256"));
		assertFalse(validator.isValid("1234"));
		assertFalse(validator.isValid("1..2"));
		assertFalse(validator.isValid(".1"));
		assertFalse(validator.isValid("1.2.3.4."));
		assertFalse(validator.isValid("10.0.a"));
	}

	@Test
	void completeAddressNeedsFourPartsOfAtMost255() {
		assertTrue(IpPartialValidator.isValidIpAddress("192.168.0.10"));
		assertFalse(IpPartialValidator.isValidIpAddress("192.168.0"));
		assertFalse(IpPartialValidator.isValidIpAddress("1.2.3.4.5"));
		assertFalse(IpPartialValidator.isValidIpAddress("1.2.3.256"));
		assertFalse(IpPartialValidator.isValidIpAddress("1.2.x.4"));
	}
}
