package ie.torletec.eft.iban4j;

/**
 * Countries whose IBANs IbanBuilder builds, with the length of their basic bank account number
 * (what follows the country code and check digits).
 */
public enum CountryCode
{
	IE(18),
	GB(18);

	private final int bbanLength;

	CountryCode(int bbanLength)
	{
		this.bbanLength = bbanLength;
	}

	public int getBbanLength()
	{
		return bbanLength;
	}
}
