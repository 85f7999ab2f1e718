/*
 * Supplies an access policy whose entries are built on demand from the stored admin and QuYou key
 * bytes. getAccessEntries wraps each listed key in a nested AccessKey. That entry checks a
 * password against its bytes through KeyCheck and reports whether it is the admin entry. The other
 * policy methods return fixed values.
 */
package blob.keys;

import blob.ant.KeyCheck;
import blob.xe.AccessEntry;
import blob.xe.AccessPolicy;
import blob.zq.Client;

import java.util.ArrayList;
import java.util.List;

public final class AccessKeys implements AccessPolicy
{
	public byte[] adminKey;
	public byte[] guestKey;
	public byte[] quYouKey;

	@Override
	public final boolean checkPassword(final String password, final int[] codes)
	{
		return true;
	}

	@Override
	public final List< AccessEntry > getAccessEntries()
	{
		final List< AccessEntry > entries = new ArrayList< >();

		// With no admin key, no entry is returned at all, even when a QuYou key is set. The result
		// is then an empty list, never null.
		if (this.adminKey == null)
		{
			return entries;
		}

		// A key is listed only when an empty password does not match it. Entries keep a fixed
		// order: Admin first, then QuYou.
		if (!KeyCheck.matches("", this.adminKey))
		{
			entries.add(new AccessKey("Admin", this.adminKey, true));
		}

		if (!KeyCheck.matches("", this.quYouKey))
		{
			entries.add(new AccessKey("QuYou", this.quYouKey, false));
		}

		return entries;
	}

	@Override
	public final String getDefaultName()
	{
		return "";
	}

	@Override
	public final String getPasswordHint()
	{
		return null;
	}

	@Override
	public final int getMaxLength()
	{
		return 0x0F;
	}

	/**
	 * Holds one named key. The byte array is kept by reference, not copied, so later changes to
	 * the caller's array change what verifyKey compares against.
	 */
	static final class AccessKey implements AccessEntry
	{
		private final String name;
		private final byte[] key;
		private final boolean admin;

		private AccessKey(final String name, final byte[] key, final boolean admin)
		{
			this.name = name;
			this.key = key;
			this.admin = admin;
		}

		@Override
		public final String getName()
		{
			return this.name;
		}

		@Override
		public final boolean verifyKey(final String password)
		{
			return KeyCheck.matches(password, this.key);
		}

		@Override
		public final boolean isAdmin()
		{
			return this.admin;
		}

		@Override
		public final boolean allowsAccess(final Client client)
		{
			// The client is not consulted. Only the admin flag decides the result: true for
			// non-admin entries and false for the admin one.
			if (!this.admin)
			{
				return true;
			}

			return false;
		}
	}
}
