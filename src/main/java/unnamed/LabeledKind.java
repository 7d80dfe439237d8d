/*
 * Holds a fixed set of label constants, each pairing a text label with a small group number, and
 * turns them back into text. The static block builds every constant once with the two-argument
 * constructor, giving each the group its name ends with. A label such as TINK therefore exists as
 * several distinct objects that differ only by group. toString picks its output from the group
 * alone, so the same label can print differently depending on how the object was made.
 */
package unnamed;

public final class LabeledKind
{
	public static final LabeledKind ASSUME_AES_CTR_HMAC_12;
	public static final LabeledKind ASSUME_AES_EAX_12;
	public static final LabeledKind ASSUME_AES_GCM_12;
	public static final LabeledKind ASSUME_AES_GCM_SIV_12;
	public static final LabeledKind ASSUME_CHACHA20POLY1305_12;
	public static final LabeledKind ASSUME_XCHACHA20POLY1305_12;
	public static final LabeledKind CRUNCHY_0;
	public static final LabeledKind CRUNCHY_15;
	public static final LabeledKind CRUNCHY_2;
	public static final LabeledKind CRUNCHY_3;
	public static final LabeledKind CRUNCHY_4;
	public static final LabeledKind CRUNCHY_5;
	public static final LabeledKind CRUNCHY_6;
	public static final LabeledKind DESTROYED_10;
	public static final LabeledKind DISABLED_10;
	public static final LabeledKind ENABLED_10;
	public static final LabeledKind FLAT_8;
	public static final LabeledKind FOLD_9;
	public static final LabeledKind FULL_7;
	public static final LabeledKind HALF_OPENED_8;
	public static final LabeledKind HINGE_9;
	public static final LabeledKind LEGACY_0;
	public static final LabeledKind NONE_7;
	public static final LabeledKind NO_PREFIX_0;
	public static final LabeledKind NO_PREFIX_11;
	public static final LabeledKind NO_PREFIX_13;
	public static final LabeledKind NO_PREFIX_14;
	public static final LabeledKind NO_PREFIX_15;
	public static final LabeledKind NO_PREFIX_2;
	public static final LabeledKind NO_PREFIX_3;
	public static final LabeledKind NO_PREFIX_4;
	public static final LabeledKind NO_PREFIX_5;
	public static final LabeledKind NO_PREFIX_6;
	public static final LabeledKind SHA1_1;
	public static final LabeledKind SHA224_1;
	public static final LabeledKind SHA256_1;
	public static final LabeledKind SHA384_1;
	public static final LabeledKind SHA512_1;
	public static final LabeledKind TINK_0;
	public static final LabeledKind TINK_11;
	public static final LabeledKind TINK_13;
	public static final LabeledKind TINK_14;
	public static final LabeledKind TINK_15;
	public static final LabeledKind TINK_2;
	public static final LabeledKind TINK_3;
	public static final LabeledKind TINK_4;
	public static final LabeledKind TINK_5;
	public static final LabeledKind TINK_6;
	/**
	 * Text returned by toString for the printable groups; one label string is shared by constants
	 * of different groups.
	 */
	public final String label;
	/**
	 * Selects the toString format; the static constants use 0 to 15, and the one-argument
	 * constructor sets 16.
	 */
	public final byte group;

	/**
	 * Stores both values as given, with no null check on the label; every static constant is built
	 * through this constructor.
	 */
	public LabeledKind(String theLabel, byte b)
	{
		group = b;
		label = theLabel;
	}

	/**
	 * Creates a label in group 16.
	 */
	public LabeledKind(String theLabel)
	{
		group = 16;
		// Throws NullPointerException for a null label before anything is stored, unlike the
		// two-argument constructor.
		theLabel.getClass();
		label = theLabel;
	}

	@Override // java.lang.Object
	public String toString()
	{
		byte group = this.group;
		String label = this.label;
		// groups 0..15 print the bare label, group 17 wraps it in angle brackets
		switch (group)
		{
		// None of the constants below use group 17, so only instances built elsewhere with that
		// group get the bracketed form.
		case 17:
			return "<" + label + ">";
		case 0:
		case 1:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			return label;
		default:
			// Reached for group 16 and any value outside 0 to 17, so such objects print as
			// Object's class name and hash code rather than their label.
			return super.toString();
		}
	}

	/**
	 * Runs once at class load; equals is not overridden here, so TINK_0 and TINK_2 both print TINK
	 * yet compare unequal, and callers must tell constants apart by reference or group, not by
	 * label.
	 */
	static
	{
		TINK_0 = new LabeledKind("TINK", (byte) 0);
		CRUNCHY_0 = new LabeledKind("CRUNCHY", (byte) 0);
		LEGACY_0 = new LabeledKind("LEGACY", (byte) 0);
		NO_PREFIX_0 = new LabeledKind("NO_PREFIX", (byte) 0);
		SHA1_1 = new LabeledKind("SHA1", (byte) 1);
		SHA224_1 = new LabeledKind("SHA224", (byte) 1);
		SHA256_1 = new LabeledKind("SHA256", (byte) 1);
		SHA384_1 = new LabeledKind("SHA384", (byte) 1);
		SHA512_1 = new LabeledKind("SHA512", (byte) 1);
		TINK_2 = new LabeledKind("TINK", (byte) 2);
		CRUNCHY_2 = new LabeledKind("CRUNCHY", (byte) 2);
		NO_PREFIX_2 = new LabeledKind("NO_PREFIX", (byte) 2);
		TINK_3 = new LabeledKind("TINK", (byte) 3);
		CRUNCHY_3 = new LabeledKind("CRUNCHY", (byte) 3);
		NO_PREFIX_3 = new LabeledKind("NO_PREFIX", (byte) 3);
		TINK_4 = new LabeledKind("TINK", (byte) 4);
		CRUNCHY_4 = new LabeledKind("CRUNCHY", (byte) 4);
		NO_PREFIX_4 = new LabeledKind("NO_PREFIX", (byte) 4);
		TINK_5 = new LabeledKind("TINK", (byte) 5);
		CRUNCHY_5 = new LabeledKind("CRUNCHY", (byte) 5);
		NO_PREFIX_5 = new LabeledKind("NO_PREFIX", (byte) 5);
		TINK_6 = new LabeledKind("TINK", (byte) 6);
		CRUNCHY_6 = new LabeledKind("CRUNCHY", (byte) 6);
		NO_PREFIX_6 = new LabeledKind("NO_PREFIX", (byte) 6);
		NONE_7 = new LabeledKind("NONE", (byte) 7);
		FULL_7 = new LabeledKind("FULL", (byte) 7);
		FLAT_8 = new LabeledKind("FLAT", (byte) 8);
		HALF_OPENED_8 = new LabeledKind("HALF_OPENED", (byte) 8);
		FOLD_9 = new LabeledKind("FOLD", (byte) 9);
		HINGE_9 = new LabeledKind("HINGE", (byte) 9);
		ENABLED_10 = new LabeledKind("ENABLED", (byte) 10);
		DISABLED_10 = new LabeledKind("DISABLED", (byte) 10);
		DESTROYED_10 = new LabeledKind("DESTROYED", (byte) 10);
		TINK_11 = new LabeledKind("TINK", (byte) 11);
		NO_PREFIX_11 = new LabeledKind("NO_PREFIX", (byte) 11);
		ASSUME_AES_GCM_12 = new LabeledKind("ASSUME_AES_GCM", (byte) 12);
		ASSUME_XCHACHA20POLY1305_12 = new LabeledKind("ASSUME_XCHACHA20POLY1305", (byte) 12);
		ASSUME_CHACHA20POLY1305_12 = new LabeledKind("ASSUME_CHACHA20POLY1305", (byte) 12);
		ASSUME_AES_CTR_HMAC_12 = new LabeledKind("ASSUME_AES_CTR_HMAC", (byte) 12);
		ASSUME_AES_EAX_12 = new LabeledKind("ASSUME_AES_EAX", (byte) 12);
		ASSUME_AES_GCM_SIV_12 = new LabeledKind("ASSUME_AES_GCM_SIV", (byte) 12);
		TINK_13 = new LabeledKind("TINK", (byte) 13);
		NO_PREFIX_13 = new LabeledKind("NO_PREFIX", (byte) 13);
		TINK_14 = new LabeledKind("TINK", (byte) 14);
		NO_PREFIX_14 = new LabeledKind("NO_PREFIX", (byte) 14);
		TINK_15 = new LabeledKind("TINK", (byte) 15);
		CRUNCHY_15 = new LabeledKind("CRUNCHY", (byte) 15);
		NO_PREFIX_15 = new LabeledKind("NO_PREFIX", (byte) 15);
	}
}
