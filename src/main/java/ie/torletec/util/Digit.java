package ie.torletec.util;

/**
 * A decimal digit and its name in words, as a cheque spells out an amount.
 */
public final class Digit
{
	private static final Digit[] DIGITS = {
		new Digit(0, "Zero"), new Digit(1, "One"), new Digit(2, "Two"), new Digit(3, "Three"),
		new Digit(4, "Four"), new Digit(5, "Five"), new Digit(6, "Six"), new Digit(7, "Seven"),
		new Digit(8, "Eight"), new Digit(9, "Nine") };

	public final int value;

	public final String name;

	private Digit(int value, String name)
	{
		this.value = value;
		this.name = name;
	}

	/** The digit 0 to 9. */
	public static Digit getDigit(Integer value)
	{
		int v = value.intValue();
		if (v < 0 || v > 9)
			throw new IllegalArgumentException("Not a digit: " + value);
		return DIGITS[v];
	}

	public String toString()
	{
		return name;
	}
}
