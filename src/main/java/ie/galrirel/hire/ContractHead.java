/*
 * Maps one row of the "chead" table onto typed fields. The HashMap constructor hands the map to
 * DBTable and then GetColumns copies each column into a field, putting -1, an empty string or 0 in
 * place of a null column. The setters change only the fields, so update and insert first call
 * SetColumns to copy the fields back into the columns before delegating to DBTable. getCustSite
 * chains two loads: it builds a ContractHead from a contract and location, then builds a CustSite
 * from that head's depot, cust and site.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class ContractHead extends DBTable
{
    /**
     * Six int fields (contract, location, depot, site, operator, note) use -1 for "no value":
     * GetColumns stores -1 for a null column and SetColumns writes null for any value below zero.
     */
    private int contract;
    private int location;
    /**
     * The customer is held in column "cust", and date and time in "dat" and "tim", all kept as
     * plain strings with no parsing.
     */
    private String customer;
    private int depot;
    private int site;
    private String orderNumber;
    private String date;
    private String time;
    /**
     * A null deposit or discount loads as 0.00 and SetColumns saves it back as 0.0, so a null in
     * these columns does not survive a load followed by an update.
     */
    private double deposit;
    private String tender;
    /**
     * Unlike the other int fields, manualRef defaults to 0 and is always written with setInteger,
     * so a null manual_ref is saved back as 0 rather than null.
     */
    private int manualRef;
    private String policy;
    private String calendar;
    private int operator;
    private String invoicedTo;
    private int note;
    private double hireDiscount;
    private double salesDiscount;
    private String quotation;

    public ContractHead()
    {
        super();
    }
	
    /**
     * GetColumns reads the columns through getColumn, so it must run only after the DBTable
     * constructor has taken the map.
     */
    public ContractHead(HashMap hm)
    	throws DCException
    {
        super(hm);
        GetColumns();
    }

    /* Set the table name */
    protected void setTableName()
    {
        // Set the database table name of the Model
        this.tableName = "chead";
    }

    private void GetColumns()
    {
        // Each block checks getColumn for null before calling the typed getter, so a null column
        // yields the field's default instead of going through getInt, getString or getDouble.
        if (this.getColumn("contract") != null)
            this.contract = this.getInt("contract");
        else
            this.contract = -1;

        if (this.getColumn("location") != null)
            this.location = this.getInt("location");
        else
            this.location = -1;

        if (this.getColumn("cust") != null)
            this.customer = this.getString("cust");
        else
            this.customer = "";

        if (this.getColumn("depot") != null)
            this.depot = this.getInt("depot");
        else
            this.depot = -1;
			
        if (this.getColumn("site") != null)
            this.site = this.getInt("site");
        else
            this.site = -1;
			
        if (this.getColumn("order_no") != null)
            this.orderNumber = this.getString("order_no");
        else
            this.orderNumber = "";

        if (this.getColumn("dat") != null)
            this.date = this.getString("dat");
        else
            this.date = "";
			
        if (this.getColumn("tim") != null)
            this.time = this.getString("tim");
        else
            this.time = "";

        if (this.getColumn("deposit") != null)
            this.deposit = this.getDouble("deposit");
        else
            this.deposit = 0.00;

        if (this.getColumn("tender") != null)
            this.tender = this.getString("tender");
        else
            this.tender = "";
			
        if (this.getColumn("manual_ref") != null)
            this.manualRef = this.getInt("manual_ref");
        else
            this.manualRef = 0;
			
        if (this.getColumn("policy") != null)
            this.policy = this.getString("policy");
        else
            this.policy = "";

        if (this.getColumn("calendar") != null)
            this.calendar = this.getString("calendar");
        else
            this.calendar = "";
			
        if (this.getColumn("operator") != null)
            this.operator = this.getInt("operator");
        else
            this.operator = -1;
			
        if (this.getColumn("invoiced_to") != null)
            this.invoicedTo = this.getString("invoiced_to");
        else
            this.invoicedTo = "";
			
        if (this.getColumn("note") != null)
            this.note = this.getInt("note");
        else
            this.note = -1;
			
        if (this.getColumn("hire_disc") != null)
            this.hireDiscount = this.getDouble("hire_disc");
        else
            this.hireDiscount = 0.00;
			
        if (this.getColumn("sales_disc") != null)
            this.salesDiscount = this.getDouble("sales_disc");
        else
            this.salesDiscount = 0.00;

        if (this.getColumn("quotation") != null)
            this.quotation = this.getString("quotation");
        else
            this.quotation = "";
    }

    private void SetColumns()
    {
        // The test is > -1, so 0 is saved as a real value and only negatives become null; for
        // example, setDepot(-5) saves depot as null, the same as an unset -1.
        if (this.contract > -1)
            this.setInteger("contract", this.contract);
        else
            this.setColumn("contract", null);

        if (this.location > -1)
            this.setInteger("location", this.location);
        else
            this.setColumn("location", null);

        // String fields are written as they are held, so an empty string loaded for a null column
        // is saved back as an empty string, not null.
        this.setString("cust", this.customer);

        if (this.depot > -1)
            this.setInteger("depot", this.depot);
        else
            this.setColumn("depot", null);
			
        if (this.site > -1)
            this.setInteger("site", this.site);
        else
            this.setColumn("site", null);

        this.setString("order_no", this.orderNumber);
        this.setString("dat", this.date);
        this.setString("tim", this.time);
        this.setDouble("deposit", this.deposit);
        this.setString("tender", this.tender);
        this.setInteger("manual_ref", this.manualRef);
        this.setString("policy", this.policy);
        this.setString("calendar", this.calendar);
        
        if (this.operator > -1)
            this.setInteger("operator", this.operator);
        else
            this.setColumn("operator", null);

        this.setString("invoiced_to", this.invoicedTo);

        if (this.note > -1)
            this.setInteger("note", this.note);
        else
            this.setColumn("note", null);

        this.setDouble("hire_disc", this.hireDiscount);
        this.setDouble("sales_disc", this.salesDiscount);
        this.setString("quotation", this.quotation);
    }

    public void setContract(int contract)
    {
    	this.contract = contract;
    }

    public int getContract()
    {
    	return this.contract;
    }

    public void setLocation(int location)
    {
    	this.location = location;
    }

    public int getLocation()
    {
    	return this.location;
    }

    public void setCustomer(String customer)
    {
    	this.customer = customer;
    }

    public String getCustomer()
    {
    	return this.customer;
    }

    public void setDepot(int depot)
    {
    	this.depot = depot;
    }
	
    public int getDepot()
    {
    	return this.depot;
    }

    public void setSite(int site)
    {
    	this.site = site;
    }
    
    public int getSite()
    {
    	return this.site;
    }

    public void setOrderNumber(String orderNumber)
    {
    	this.orderNumber = orderNumber;
    }

    public String getOrderNumber()
    {
    	return this.orderNumber;
    }

    public void setDate(String date)
    {
    	this.date = date;
    }

    public String getDate()
    {
    	return this.date;
    }

    public void setTime(String time)
    {
    	this.time = time;
    }

    public String getTime()
    {
    	return this.time;
    }

    public void setDeposit(double deposit)
    {
    	this.deposit = deposit;
    }
    
    public double getDeposit()
    {
    	return this.deposit;
    }
    
    public void setTender(String tender)
    {
    	this.tender = tender;
    }

    public String getTender()
    {
    	return this.tender;
    }

    public void setManualReference(int manualRef)
    {
    	this.manualRef = manualRef;
    }
    
    public int getManualReference()
    {
    	return this.manualRef;
    }

    public void setPolicy(String policy)
    {
    	this.policy = policy;
    }

    public String getPolicy()
    {
    	return this.policy;
    }

    public void setCalendar(String calendar)
    {
    	this.calendar = calendar;
    }

    public String getCalendar()
    {
    	return this.calendar;
    }

    public void setOperator(int operator)
    {
    	this.operator = operator;
    }

    public int getOperator()
    {
    	return this.operator;
    }

    public void setInvoicedTo(String invoicedTo)
    {
    	this.invoicedTo = invoicedTo;
    }

    public String getInvoicedTo()
    {
    	return this.invoicedTo;
    }

    public void setNote(int note)
    {
    	this.note = note;
    }

    public int getNote()
    {
    	return this.note;
    }

    public void setHireDiscount(double hireDiscount)
    {
    	this.hireDiscount = hireDiscount;
    }

    public double getHireDiscount()
    {
    	return this.hireDiscount;
    }

    public void setSalesDiscount(double salesDiscount)
    {
    	this.salesDiscount = salesDiscount;
    }

    public double getSalesDiscount()
    {
    	return this.salesDiscount;
    }

    public void setQuotation(String quotation)
    {
    	this.quotation = quotation;
    }

    public String getQuotation()
    {
    	return this.quotation;
    }

    /**
     * SetColumns must run before the DBTable call, because the setters only change fields; without
     * it, changes made through them would not reach the columns.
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
     * Loads the contract head for the given contract and location, then builds a CustSite keyed on
     * its depot, cust and site. For example, a head with a null depot gives getDepot() -1, so the
     * CustSite map carries Integer(-1) for depot. A DCException from either constructor reaches
     * the caller unchanged.
     */
    public static CustSite getCustSite(int contract, int location)
    	throws DCException
    {
    	try
        {
            HashMap hm = new HashMap();
            hm.put("contract", new Integer(contract));
            hm.put("location", new Integer(location));
            ContractHead ch = new ContractHead(hm);
            
            HashMap cs = new HashMap();
            cs.put("depot", new Integer(ch.getDepot()));
            cs.put("cust", ch.getCustomer());
            cs.put("site", new Integer(ch.getSite()));
            CustSite custsite = new CustSite(cs);
            
            cs = null;
            hm = null;
            
            return custsite;
        }
        catch (DCException de) 
        {
        	throw de;
        }
    }
}
