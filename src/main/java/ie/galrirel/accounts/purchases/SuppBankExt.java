package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * The bank details a supplier is paid into by credit transfer (supp_bank_ext): the supplier's
 * IBAN and the SWIFT (BIC) code of its bank, one row per supplier code.
 */
public class SuppBankExt implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"cod"};
		thisTable = new EntityTable("supp_bank_ext", SuppBankExt.class, pks);
		Object[] codKeys = {"cod"};
		thisTable.generateMSfromArray("SuppBankExt.SELECT_COD", codKeys, null, null);
	}

	public SuppBankExt()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public SuppBankExt(JDataRow dr)
	{
		myRow = dr;
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public void save() throws JDataUserException
	{
		myRow.save();
	}

	public final void setCod(String cod)
	{
		myRow.setString("cod", cod);
	}

	public final String getIban()
	{
		return myRow.getString("iban");
	}

	public final void setIban(String iban)
	{
		myRow.setString("iban", iban);
	}

	public final String getSwiftCode()
	{
		return myRow.getString("swift_code");
	}

	public final void setSwiftCode(String swiftCode)
	{
		myRow.setString("swift_code", swiftCode);
	}

	/**
	 * @return the supplier's bank details, or new empty ones, not yet saved, when it has none
	 */
	public static SuppBankExt findByCod(String cod)
	{
		HashMap key = new HashMap();
		key.put("cod", cod);
		try
		{
			return (SuppBankExt) thisTable.loadbyHashMap(key, "SuppBankExt.SELECT_COD");
		}
		catch (JDataNotFoundException e)
		{
			return new SuppBankExt();
		}
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
