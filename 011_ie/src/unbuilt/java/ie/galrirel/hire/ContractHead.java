/*
 * Maps one row of the chead table, keyed by contract and location, onto plain fields, converting
 * between nullable columns and non-null Java values. Loading with a key fills the fields through
 * GetColumns, which replaces each null column with a sentinel. update and insert first run
 * SetColumns, which writes the fields back and turns the -1 of the id columns into null again.
 * Setters only change fields, so nothing reaches the columns until update or insert. getCustSite
 * chains two lookups, from a contract head to the customer site it names.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class ContractHead extends DBTable
{
	private int 		contract;
	private int     location;
	private String	customer;
	private int     depot;
	private int     site;
	private String	orderNumber;
	private String	date;
	private String	time;
	private double	deposit;
	private String	tender;
	private int			manualRef;
	private String	policy;
	private String	calendar;
	private int			operator;
	private String	invoicedTo;
	private int			note;
	private double	hireDiscount;
	private double	salesDiscount;
	private String	quotation;

	/**
	 * Fields keep the Java defaults here: ints 0, strings null, doubles 0.0. An insert from this
	 * state therefore writes 0 rather than null to contract, location, depot, site, operator and
	 * note.
	 */
	public ContractHead()
	{
	}

	public ContractHead(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
		GetColumns();
	}

	protected void setTableName()
	{
		tableName = "chead";
	}

	/**
	 * Null columns become -1 for the numeric ids, 0 for manual_ref, 0.00 for the amounts and an
	 * empty string for text, so no field is left holding null for a null column.
	 */
	private void GetColumns()
	{
		if(getColumn("contract") != null)
		{
			contract = getInt("contract");
		}
		else
		{
			contract = -1;
		}
		if(getColumn("location") != null)
		{
			location = getInt("location");
		}
		else
		{
			location = -1;
		}
		if(getColumn("cust") != null)
		{
			customer = getString("cust");
		}
		else
		{
			customer = "";
		}
		if(getColumn("depot") != null)
		{
			depot = getInt("depot");
		}
		else
		{
			depot = -1;
		}
		if(getColumn("site") != null)
		{
			site = getInt("site");
		}
		else
		{
			site = -1;
		}
		if(getColumn("order_no") != null)
		{
			orderNumber = getString("order_no");
		}
		else
		{
			orderNumber = "";
		}
		if(getColumn("dat") != null)
		{
			date = getString("dat");
		}
		else
		{
			date = "";
		}
		if(getColumn("tim") != null)
		{
			time = getString("tim");
		}
		else
		{
			time = "";
		}
		if(getColumn("deposit") != null)
		{
			deposit = getDouble("deposit");
		}
		else
		{
			deposit = 0.00;
		}
		if(getColumn("tender") != null)
		{
			tender = getString("tender");
		}
		else
		{
			tender = "";
		}
		if(getColumn("manual_ref") != null)
		{
			manualRef = getInt("manual_ref");
		}
		else
		{
			manualRef = 0;
		}
		if(getColumn("policy") != null)
		{
			policy = getString("policy");
		}
		else
		{
			policy = "";
		}
		if(getColumn("calendar") != null)
		{
			calendar = getString("calendar");
		}
		else
		{
			calendar = "";
		}
		if(getColumn("operator") != null)
		{
			operator = getInt("operator");
		}
		else
		{
			operator = -1;
		}
		if(getColumn("invoiced_to") != null)
		{
			invoicedTo = getString("invoiced_to");
		}
		else
		{
			invoicedTo = "";
		}
		if(getColumn("note") != null)
		{
			note = getInt("note");
		}
		else
		{
			note = -1;
		}
		if(getColumn("hire_disc") != null)
		{
			hireDiscount = getDouble("hire_disc");
		}
		else
		{
			hireDiscount = 0.00;
		}
		if(getColumn("sales_disc") != null)
		{
			salesDiscount = getDouble("sales_disc");
		}
		else
		{
			salesDiscount = 0.00;
		}
		if(getColumn("quotation") != null)
		{
			quotation = getString("quotation");
		}
		else
		{
			quotation = "";
		}
	}

	/**
	 * Only the six id columns go back to null, and this happens for any negative value, not just
	 * -1: setSite(-5) followed by update writes null to site. Text, amounts and manual_ref are
	 * always written. A text column loaded as null is therefore written back as an empty string,
	 * and a null manual_ref as 0.
	 */
	private void SetColumns()
	{
		if(contract > -1)
		{
			setInteger("contract",contract);
		}
		else
		{
			setColumn("contract",null);
		}
		if(location > -1)
		{
			setInteger("location",location);
		}
		else
		{
			setColumn("location",null);
		}
		setString("cust",customer);
		if(depot > -1)
		{
			setInteger("depot",depot);
		}
		else
		{
			setColumn("depot",null);
		}
		if(site > -1)
		{
			setInteger("site",site);
		}
		else
		{
			setColumn("site",null);
		}
		setString("order_no",orderNumber);
		setString("dat",date);
		setString("tim",time);
		setDouble("deposit",deposit);
		setString("tender",tender);
		setInteger("manual_ref",manualRef);
		setString("policy",policy);
		setString("calendar",calendar);
		if(operator > -1)
		{
			setInteger("operator",operator);
		}
		else
		{
			setColumn("operator",null);
		}
		setString("invoiced_to",invoicedTo);
		if(note > -1)
		{
			setInteger("note",note);
		}
		else
		{
			setColumn("note",null);
		}
		setDouble("hire_disc",hireDiscount);
		setDouble("sales_disc",salesDiscount);
		setString("quotation",quotation);
	}

	public void setContract(int value)
	{
		contract = value;
	}

	public int getContract()
	{
		return contract;
	}

	public void setLocation(int value)
	{
		location = value;
	}

	public int getLocation()
	{
		return location;
	}

	public void setCustomer(String value)
	{
		customer = value;
	}

	public String getCustomer()
	{
		return customer;
	}

	public void setDepot(int value)
	{
		depot = value;
	}

	public int getDepot()
	{
		return depot;
	}

	public void setSite(int value)
	{
		site = value;
	}

	public int getSite()
	{
		return site;
	}

	public void setOrderNumber(String value)
	{
		orderNumber = value;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public void setDate(String value)
	{
		date = value;
	}

	public String getDate()
	{
		return date;
	}

	public void setTime(String value)
	{
		time = value;
	}

	public String getTime()
	{
		return time;
	}

	public void setDeposit(double value)
	{
		deposit = value;
	}

	public double getDeposit()
	{
		return deposit;
	}

	public void setTender(String value)
	{
		tender = value;
	}

	public String getTender()
	{
		return tender;
	}

	public void setManualReference(int value)
	{
		manualRef = value;
	}

	public int getManualReference()
	{
		return manualRef;
	}

	public void setPolicy(String value)
	{
		policy = value;
	}

	public String getPolicy()
	{
		return policy;
	}

	public void setCalendar(String value)
	{
		calendar = value;
	}

	public String getCalendar()
	{
		return calendar;
	}

	public void setOperator(int value)
	{
		operator = value;
	}

	public int getOperator()
	{
		return operator;
	}

	public void setInvoicedTo(String value)
	{
		invoicedTo = value;
	}

	public String getInvoicedTo()
	{
		return invoicedTo;
	}

	public void setNote(int value)
	{
		note = value;
	}

	public int getNote()
	{
		return note;
	}

	public void setHireDiscount(double value)
	{
		hireDiscount = value;
	}

	public double getHireDiscount()
	{
		return hireDiscount;
	}

	public void setSalesDiscount(double value)
	{
		salesDiscount = value;
	}

	public double getSalesDiscount()
	{
		return salesDiscount;
	}

	public void setQuotation(String value)
	{
		quotation = value;
	}

	public String getQuotation()
	{
		return quotation;
	}

	/**
	 * SetColumns copies the fields into the columns before the superclass update runs; the setters
	 * on their own leave the columns untouched.
	 */
	public void update() throws DCException
	{
		SetColumns();
		super.update();
	}

	public void insert() throws DCException
	{
		SetColumns();
		super.insert();
	}

	/**
	 * Loads the contract head for the given contract and location, then uses its depot, cust and
	 * site values as the key of a CustSite. A null depot or site on the head reaches that key as
	 * -1, because GetColumns has already replaced it. Any DCException from either lookup is
	 * rethrown unchanged.
	 */
	public static CustSite getCustSite(int contract,int location) throws DCException
	{
		try
		{
			HashMap map = new HashMap();
			map.put("contract",new Integer(contract));
			map.put("location",new Integer(location));
			ContractHead ch = new ContractHead(map);
			map = new HashMap();
			map.put("depot",new Integer(ch.getDepot()));
			map.put("cust",ch.getCustomer());
			map.put("site",new Integer(ch.getSite()));
			CustSite cs = new CustSite(map);
			map = null;
			ch = null;
			return cs;
		}
		catch(DCException excp)
		{
			throw excp;
		}
	}
}
