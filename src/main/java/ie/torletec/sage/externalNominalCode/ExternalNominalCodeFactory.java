package ie.torletec.sage.externalNominalCode;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.nominal.NominalLookup;
import ie.torletec.sage.ExportBean;

/**
 * Gives the Sage nominal code of an exported transaction: the external code kept for its nominal
 * account (nominal_lookup), or the nominal code itself when none is kept.
 */
public class ExternalNominalCodeFactory
{
	private final ExportBean bean;

	public ExternalNominalCodeFactory(ExportBean bean)
	{
		this.bean = bean;
	}

	public ExternalNominalCode constructExternalNominalCode()
	{
		String nominalCode = bean.getNominalCode() == null ? "" : bean.getNominalCode().trim();
		try
		{
			NominalLookup lookup = NominalLookup.findbyNominalCode(nominalCode);
			if (lookup != null && !lookup.isnullExternalCode() && !lookup.getExternalCode().trim().isEmpty())
			{
				return new ExternalNominalCode(lookup.getExternalCode().trim());
			}
		}
		catch (JDataNotFoundException e)
		{
			// no external code kept for this account
		}
		return new ExternalNominalCode(nominalCode);
	}
}
