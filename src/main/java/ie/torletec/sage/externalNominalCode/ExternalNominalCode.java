package ie.torletec.sage.externalNominalCode;

/**
 * The Sage nominal code of a transaction exported to Sage.
 */
public class ExternalNominalCode
{
	private final String extNominalCode;

	public ExternalNominalCode(String extNominalCode)
	{
		this.extNominalCode = extNominalCode;
	}

	public String getExtNominalCode()
	{
		return extNominalCode;
	}
}
