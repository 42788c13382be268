package ie.galrirel.hire;

import ie.galrirel.accounts.common.CustListDB;

/**
 * The customer lists (table custlist) the hire reports are e-mailed to: getComboModel() gives the
 * list names, getListModel(name) the "depot/customer" entries of one list. Both come from
 * CustListDB.
 */
public class HireCustList extends CustListDB
{
	public HireCustList()
	{
		super();
	}
}
