/*
 * Opportunity wraps one row of the "opportunity" table and exposes its columns through typed
 * getters, setters and null checks on myRow. A static table descriptor links each opportunity to
 * its OpportunityDisposal lines and registers a lookup by location and number. A new instance
 * starts "in creation". saveAllDetails numbers a new opportunity, saves the row, then links and
 * saves its cached disposal lines. The BusinessDocument methods adapt the row for shared screens:
 * lines, status combo, status text and a find process whose queries fill document and detail
 * tables.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Opportunity extends AbstractBusinessDocument implements BusinessObject
{	
	/**
	 * Shared by every instance; the column named here is nsuk, the same column getKey returns and
	 * the disposal relationship links from.
	 */
	private static EntityTable thisTable = new EntityTable("opportunity", ie.torletec.hire.Opportunity.class,new String[] {"nsuk"}); 

	/*
	 * The row is held in myRow of AbstractBusinessDocument. An opportunity's lines are disposal
	 * lines (opportunity_disposal, linked by its opportunity column).
	 */
	static
	{
		// Maps this table's nsuk to the disposal table's opportunity column, so getRelations in
		// getDisposalLines returns the lines whose opportunity equals this nsuk.
		HashMap linkageMap = new HashMap();
		linkageMap.put("nsuk", "opportunity");
		thisTable.addRelationship(ie.torletec.dao.OpportunityDisposal.class, linkageMap, null);
		// The statement name and its parameter names must match the keys findbyLocationNumber puts
		// in its map, or the lookup will not bind them.
		thisTable.generateMSfromArray("opportunity.SELECT_LOC_NUMBER", new Object[] {"location", "number"}, null, null);
	}
	
    /**
     * Construct a new Opportunity 
     */
	public Opportunity()
	{
		 // Marking the new row as in creation makes cancel delete it rather than revert it, until
		 // virtualSave clears the flag.
		 myRow = new JDataRow(thisTable);
		 myRow.setInCreation(true);
		 initialise();
	}
   /**
    * Construct a new Opportunity from a row in the database
    */
	public Opportunity(JDataRow dr)
	{
		// The existing row is wrapped as given: its in-creation flag is not set here and
		// initialise is not run.
		myRow = dr;
	}
	private void initialise()
	{}

		
   public final static Opportunity findbyPK(Integer pk) 
   { 
     // The table's lookup result is cast to Opportunity.
     return (Opportunity)thisTable.loadbyPK(pk);
   }
   
   public static Opportunity findbyHashMap(
		   HashMap hm, String statementName)
   {
		   return (Opportunity)thisTable.loadbyHashMap(hm, statementName);
   }
   public final void setDeleted()
    {
		  myRow.setDeleted();
    }
  public final void unDelete()
   {
	  myRow.unDelete();
   }
  public final boolean isDeleted()
   {
   	return myRow.isDeleted();
   }
  public void setRow(JDataRow dr) { myRow = dr; }
  public JDataRow getRow() { return myRow; }
  public static EntityTable getET() { return thisTable; }
  public boolean equals(Object obj) { return myRow.equals(obj); }
  public void revert() { myRow.revert(); }
  public final void cancel()
	{
	 // A row still in creation has no saved state to go back to, so it is marked deleted;
	 // otherwise the row's revert is called.
	 if (isInCreation())
	  setDeleted();
	 else
	  revert();
	}
  public final void virtualSave() throws JDataUserException
  {
	// Runs the same pre-save step as save, then clears in-creation and takes a snapshot without
	// calling the row's save, so a later cancel reverts rather than deletes.
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
  }

  public final Date getDateEntered()
  {
    return myRow.getDate("date_entered");
  }
  public final void setDateEntered(Date date)
  {
    myRow.setDate("date_entered", date);
  }
  public final boolean isnullDateEntered()
  {
    // Checks the raw column value rather than the typed getter, which returns a primitive or
    // object form of the column.
    if (myRow.getColumnValue("date_entered") == null)
    {
      return true;
    }
    return false;
  }

  public final Date getDateFrom()
  {
    return myRow.getDate("date_from");
  }
  public final void setDateFrom(Date date)
  {
    myRow.setDate("date_from", date);
  }
  public final boolean isnullDateFrom()
  {
    if (myRow.getColumnValue("date_from") == null)
    {
      return true;
    }
    return false;
  }

  public final int getLocation()
  {
    return myRow.getInt("location");
  }
  public final void setLocation(int location)
  {
    myRow.setInt("location", location);
  }

  /**
   * The getter and setter for time_to are in the BusinessDocument section below, with those for
   * time_entered and time_from.
   */
  public final boolean isnullTimeTo()
  {
    if (myRow.getColumnValue("time_to") == null)
    {
      return true;
    }
    return false;
  }

  public final String getCustomer()
  {
    return myRow.getString("customer");
  }
  public final void setCustomer(String customer)
  {
    myRow.setString("customer", customer);
  }

  public final String getOrderNo()
  {
    return myRow.getString("order_no");
  }
  public final void setOrderNo(String order_no)
  {
    myRow.setString("order_no", order_no);
  }
  public final boolean isnullOrderNo()
  {
    if (myRow.getColumnValue("order_no") == null)
    {
      return true;
    }
    return false;
  }

  public final int getSalesRep()
  {
    return myRow.getInt("sales_rep");
  }
  public final void setSalesRep(int sales_rep)
  {
    myRow.setInt("sales_rep", sales_rep);
  }

  public final int getDepot()
  {
    return myRow.getInt("depot");
  }
  public final void setDepot(int depot)
  {
    myRow.setInt("depot", depot);
  }

  public final Date getDateTo()
  {
    return myRow.getDate("date_to");
  }
  public final void setDateTo(Date date)
  {
    myRow.setDate("date_to", date);
  }
  public final boolean isnullDateTo()
  {
    if (myRow.getColumnValue("date_to") == null)
    {
      return true;
    }
    return false;
  }

  public final int getRentalPriceListId()
  {
    return myRow.getInt("rental_price_list_id");
  }
  public final void setRentalPriceListId(int rental_price_list_id)
  {
    myRow.setInt("rental_price_list_id", rental_price_list_id);
  }
  /**
   * The int overload stores through setInt and this boxed overload through setInteger; the same
   * pairing is used for the other nullable numeric columns.
   */
  public final void setRentalPriceListId(Integer rental_price_list_id)
  {
    myRow.setInteger("rental_price_list_id", rental_price_list_id);
  }
  public final boolean isnullRentalPriceListId()
  {
    if (myRow.getColumnValue("rental_price_list_id") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * There is no setter. saveAllDetails reads this value only after save(), when linking new
   * disposal lines to this opportunity.
   */
  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }


  public final int getInternalNote()
  {
    return myRow.getInt("internal_note");
  }
  public final void setInternalNote(int internal_note)
  {
    myRow.setInt("internal_note", internal_note);
  }
  public final void setInternalNote(Integer internal_note)
  {
    myRow.setInteger("internal_note", internal_note);
  }
  public final boolean isnullInternalNote()
  {
    if (myRow.getColumnValue("internal_note") == null)
    {
      return true;
    }
    return false;
  }

  public final int getNote()
  {
    return myRow.getInt("note");
  }
  public final void setNote(int note)
  {
    myRow.setInt("note", note);
  }
  public final void setNote(Integer note)
  {
    myRow.setInteger("note", note);
  }
  public final boolean isnullNote()
  {
    if (myRow.getColumnValue("note") == null)
    {
      return true;
    }
    return false;
  }

  public final String getCalendar()
  {
    return myRow.getString("calendar");
  }
  public final void setCalendar(String calendar)
  {
    myRow.setString("calendar", calendar);
  }

  public final int getSite()
  {
    return myRow.getInt("site");
  }
  public final void setSite(int site)
  {
    myRow.setInt("site", site);
  }
  public final void setSite(Integer site)
  {
    myRow.setInteger("site", site);
  }
  public final boolean isnullSite()
  {
    if (myRow.getColumnValue("site") == null)
    {
      return true;
    }
    return false;
  }

  public final int getStatus()
  {
    return myRow.getInt("status");
  }
  public final void setStatus(int status)
  {
    myRow.setInt("status", status);
  }

  public final boolean isnullTimeEntered()
  {
    if (myRow.getColumnValue("time_entered") == null)
    {
      return true;
    }
    return false;
  }

  public final int getNumber()
  {
    return myRow.getInt("number");
  }
  public final void setNumber(int number)
  {
    myRow.setInt("number", number);
  }

  public final int getOperator()
  {
    return myRow.getInt("operator");
  }
  public final void setOperator(int operator)
  {
    myRow.setInt("operator", operator);
  }

  public final int getCustomerRequestHeadId()
  {
    return myRow.getInt("customer_request_head_id");
  }
  public final void setCustomerRequestHeadId(int customer_request_head_id)
  {
    myRow.setInt("customer_request_head_id", customer_request_head_id);
  }
  public final void setCustomerRequestHeadId(Integer customer_request_head_id)
  {
    myRow.setInteger("customer_request_head_id", customer_request_head_id);
  }
  public final boolean isnullCustomerRequestHeadId()
  {
    if (myRow.getColumnValue("customer_request_head_id") == null)
    {
      return true;
    }
    return false;
  }

  public final String getNoteText()
  {
    return myRow.getString("note_text");
  }
  public final void setNoteText(String note_text)
  {
    myRow.setString("note_text", note_text);
  }
  public final boolean isnullNoteText()
  {
    if (myRow.getColumnValue("note_text") == null)
    {
      return true;
    }
    return false;
  }

  public final boolean isnullTimeFrom()
  {
    if (myRow.getColumnValue("time_from") == null)
    {
      return true;
    }
    return false;
  }

  public final int getDiscountStructure()
  {
    return myRow.getInt("discount_structure");
  }
  public final void setDiscountStructure(int discount_structure)
  {
    myRow.setInt("discount_structure", discount_structure);
  }
  public final void setDiscountStructure(Integer discount_structure)
  {
    myRow.setInteger("discount_structure", discount_structure);
  }
  public final boolean isnullDiscountStructure()
  {
    if (myRow.getColumnValue("discount_structure") == null)
    {
      return true;
    }
    return false;
  }

  public final String getInternalNoteText()
  {
    return myRow.getString("internal_note_text");
  }
  public final void setInternalNoteText(String internal_note_text)
  {
    myRow.setString("internal_note_text", internal_note_text);
  }
  public final boolean isnullInternalNoteText()
  {
    if (myRow.getColumnValue("internal_note_text") == null)
    {
      return true;
    }
    return false;
  }

  public final int getCustomerContact()
  {
    return myRow.getInt("customer_contact");
  }
  public final void setCustomerContact(int customer_contact)
  {
    myRow.setInt("customer_contact", customer_contact);
  }
  public final void setCustomerContact(Integer customer_contact)
  {
    myRow.setInteger("customer_contact", customer_contact);
  }
  public final boolean isnullCustomerContact()
  {
    if (myRow.getColumnValue("customer_contact") == null)
    {
      return true;
    }
    return false;
  }

  public final String getPolicy()
  {
    return myRow.getString("policy");
  }
  public final void setPolicy(String policy)
  {
    myRow.setString("policy", policy);
  }

  public final int getPriceList()
  {
    return myRow.getInt("price_list");
  }
  public final void setPriceList(int price_list)
  {
    myRow.setInt("price_list", price_list);
  }
  public final void setPriceList(Integer price_list)
  {
    myRow.setInteger("price_list", price_list);
  }
  public final boolean isnullPriceList()
  {
    if (myRow.getColumnValue("price_list") == null)
    {
      return true;
    }
    return false;
  }

  public final int getManualDocket()
  {
    return myRow.getInt("manual_docket");
  }
  public final void setManualDocket(int manual_docket)
  {
    myRow.setInt("manual_docket", manual_docket);
  }
  public final void setManualDocket(Integer manual_docket)
  {
    myRow.setInteger("manual_docket", manual_docket);
  }
  public final boolean isnullManualDocket()
  {
    if (myRow.getColumnValue("manual_docket") == null)
    {
      return true;
    }
    return false;
  }

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

  /**
   * Shared step run first by both save and virtualSave, so any check added here applies to both
   * paths.
   */
  private final void readyToSave() throws JDataUserException
  {
  	
  }
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
  public String toString() {
    return myRow.toString();
  }

	// ------------------------------------------------------------------ BusinessDocument

	public final Date getTimeTo()
	{
		return myRow.getDate("time_to");
	}

	public final void setTimeTo(Date timeTo)
	{
		myRow.setDate("time_to", timeTo);
	}

	public final Date getTimeEntered()
	{
		return myRow.getDate("time_entered");
	}

	public final void setTimeEntered(Date timeEntered)
	{
		myRow.setDate("time_entered", timeEntered);
	}

	public final Date getTimeFrom()
	{
		return myRow.getDate("time_from");
	}

	public final void setTimeFrom(Date timeFrom)
	{
		myRow.setDate("time_from", timeFrom);
	}

	/**
	 * As for a quotation, the document date is the date from.
	 */
	public Date getDate()
	{
		// The document date is read from date_from, setDate writes date_from, and getPeriod
		// reports the same value.
		return getDateFrom();
	}

	public void setDate(Date date)
	{
		setDateFrom(date);
	}

	public static final Opportunity findbyLocationNumber(int location, int number)
	{
		// Example: location 3 and number 120 give the map {location=3, number=120}, which is
		// passed with the statement registered in the static block.
		HashMap key = new HashMap();
		key.put("location", new Integer(location));
		key.put("number", new Integer(number));
		return findbyHashMap(key, "opportunity.SELECT_LOC_NUMBER");
	}

	public BusinessDocument findDocumentByLocNumber(int location, int number)
	{
		return findbyLocationNumber(location, number);
	}

	public HashMap getKey()
	{
		HashMap key = new HashMap();
		// The key has only the nsuk entry, taken from the current row.
		key.put("nsuk", new Integer(getNsuk()));
		return key;
	}

	/**
	 * An opportunity is for equipment to be sold: it has disposal lines only, so its sale and
	 * rental line lists stay empty.
	 */
	public List getSaleLines()
	{
		// The empty Vector is created once and cached, so every call returns the same list and
		// anything added to it stays on this instance.
		if (saleLines == null)
			saleLines = new Vector();
		return saleLines;
	}

	public List getRentalLines()
	{
		if (rentalLines == null)
			rentalLines = new Vector();
		return rentalLines;
	}

	public List getDisposalLines()
	{
		// Loaded once: a persistent opportunity reads its lines through the relationship from the
		// static block, and an unsaved one starts with an empty Vector. saveAllDetails saves
		// whatever is in this cached list.
		if (disposals == null)
			disposals = isPersistent() ? myRow.getRelations(ie.torletec.dao.OpportunityDisposal.class) : new Vector();
		return disposals;
	}

	public boolean isDisposalAllowed()
	{
		return true;
	}

	public SaleLine newSaleLine()
	{
		// Returns null because an opportunity takes no sale lines, so callers must check for null
		// before using the result.
		return null;
	}

	public RentalLine newRentalLine()
	{
		// Returns null for the same reason: an opportunity takes no rental lines.
		return null;
	}

	public DisposalLine newDisposalLine()
	{
		ie.torletec.dao.OpportunityDisposal line = new ie.torletec.dao.OpportunityDisposal();
		line.setHead(this);
		// The number is one past the current count. Example: with 3 lines cached, the new line is
		// numbered 4. The line is not added to the list here.
		line.setLineNumber(getDisposalLines().size() + 1);
		// the line joins the opportunity when its editor's OK saves it (saveNewDisposal)
		return line;
	}

	/**
	 * Saves the opportunity, numbering a new one from the "OPPORTUNITY" sequence at the depot
	 * logged in, then its disposal lines.
	 */
	public void saveAllDetails()
	{
		try
		{
			// Only an opportunity not yet persistent gets a sequence number, the logged-in depot
			// and today's date entered, so saving it again keeps its number.
			if (!isPersistent())
			{
				setNumber(ie.galrirel.accounts.common.Sequences.getNext("OPPORTUNITY"));
				setLocation(ie.galrirel.accounts.common.SystemInfo.DEPOT_LOGGED_IN);
				setDateEntered(new Date());
			}
			// The head is saved before its lines so that getNsuk has a value to link new lines to.
			save();
			if (disposals != null)
			{
				for (java.util.Iterator i = disposals.iterator(); i.hasNext();)
				{
					ie.torletec.dao.OpportunityDisposal line = (ie.torletec.dao.OpportunityDisposal) i.next();
					// Only new, undeleted lines are linked here and given the head's status; lines
					// that are already saved or are deleted keep their values but are still passed
					// to save.
					if (!line.isPersistent() && !line.isDeleted())
					{
						line.setOpportunity(getNsuk());
						line.setStatus(getStatus());
					}
					line.save();
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure is wrapped in a JDataRuntimeException, including one from a line save
			// after the head has already been saved. The "[ROLLBACK]" text is only a message, and
			// no rollback is done here.
			throw new ie.galrirel.JData.JDataRuntimeException("Error saving Opportunity [ROLLBACK]", t);
		}
	}

	/**
	 * The type argument is ignored; an opportunity has no type to set.
	 */
	public void setTyp(String type)
	{
	}

	public Date getPeriod()
	{
		return getDate();
	}

	public int getRef()
	{
		// The document reference is the opportunity number, the one assigned from the sequence on
		// the first saveAllDetails.
		return getNumber();
	}

	public String getCust()
	{
		// The customer column is returned as the document's customer.
		return getCustomer();
	}

	/**
	 * An opportunity has no report of its own.
	 */
	public ie.galrirel.common.DCSReportJfree8 getReport()
	{
		// Callers receive null and must handle the absence of a report.
		return null;
	}

	public String getReportName()
	{
		// The report name is the fixed document name.
		return getDocumentName();
	}

	public String getDocumentName()
	{
		return "Opportunity";
	}

	public boolean isCreditNote()
	{
		return false;
	}

	public boolean isAllocationRequired()
	{
		return false;
	}

	/**
	 * Combo positions 0 to 4 map to status values 1 to 5, as for a quotation.
	 */
	public ie.galrirel.common.DCSComboBoxModel getStatusCBM()
	{
		// Built once and cached. Example: choosing "Rejected" at position 3 maps to status 4.
		if (statusCBM == null)
		{
			HashMap map = new HashMap();
			Vector vec = new Vector();
			String[] names = { "Being Created", "Active", "Accepted", "Rejected", "Out Of Date" };
			for (int i = 0; i < names.length; i++)
			{
				vec.add(names[i]);
				map.put(new Integer(i), new Integer(i + 1));
			}
			statusCBM = new ie.galrirel.common.DCSComboBoxModel(vec, map);
		}
		return statusCBM;
	}

	public String getStatusDescription()
	{
		String[] names = { "Being Created", "Active", "Accepted", "Rejected", "Out Of Date" };
		// Status 1 to 5 indexes names at status minus 1, so status 3 gives "Accepted". Any other
		// value, including 0, gives an empty string. This array must stay in the same order as the
		// one in getStatusCBM.
		return getStatus() >= 1 && getStatus() <= names.length ? names[getStatus() - 1] : "";
	}

	/**
	 * Finds opportunities and their disposal lines.
	 */
	public ProcessFindDocument getFindProcess()
	{
		// Created once per instance as an anonymous subclass, which supplies loaders for
		// opportunity documents and their disposal lines.
		if (thisFindProcess == null)
		{
			thisFindProcess = new ProcessFindDocument("opportunity", "opportunity_disposal", "opportunity_disposal", "opportunity_disposal", "opportunity")
			{
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String query = getQueryHelper().getDocumentQuery();
					// An empty query string means no search was built, so nothing is run and the
					// document table is left as it is.
					if (!query.equals(""))
					{
						java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(query);
						try
						{
							// Each result row is turned into an Opportunity through this class's
							// table descriptor before it is added.
							while (rs.next())
								addDocument((Opportunity) Opportunity.getET().generateBOfromRS(rs));
						}
						catch (java.sql.SQLException ex)
						{
							// A SQL failure while reading rows is rethrown unchecked, with the
							// SQLException as its cause.
							throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", ex);
						}
					}
				}

				public void loadDetailTable()
				{
					// Builds all queries but runs only the disposal query, because an
					// opportunity's only detail lines are disposals.
					getQueryHelper().buildQueries();
					String query = getQueryHelper().getDisposalQuery();
					if (!query.equals(""))
					{
						java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(query);
						try
						{
							while (rs.next())
								addDetailLine((DetailLine) ie.torletec.dao.OpportunityDisposal.getET().generateBOfromRS(rs));
						}
						catch (java.sql.SQLException ex)
						{
							throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", ex);
						}
					}
				}

				public BusinessDocument findbyLocationNumber(int location, int number)
				{
					// Delegates to the static lookup, which uses the location and number statement
					// registered in the static block.
					return Opportunity.findbyLocationNumber(location, number);
				}
			};
		}
		return thisFindProcess;
	}
}
