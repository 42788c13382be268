/*
 * Represents a hire quotation held in one row of the "quote" table. Typed getters and setters read
 * and write that row's columns. Sale and rental lines are loaded lazily through relationships
 * registered in the static block, or start as empty lists for an unsaved quote. saveAllDetails
 * writes the header and its notes first, then every loaded sale, rental and disposal line with the
 * header's nsuk, and saves a deleted header only after its lines. The class also answers the
 * BusinessDocument questions: status labels, dates, lookups, and a find process that runs queries
 * to fill document and detail tables.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Each instance owns one row, myRow, and every column accessor reads or writes that row, so
 * swapping it through setRow switches all accessors to the new row.
 */
public class Quotation implements BusinessObject, BusinessDocument
{
	private BigDecimal tot = new BigDecimal(0);
	private BigDecimal goods = new BigDecimal(0);
	private BigDecimal vat = new BigDecimal(0);
	/**
	 * Built on first call to getStatusCBM and reused afterwards by this instance.
	 */
	private DCSComboBoxModel statusCBM = null;
	/**
	 * Created on first call to getFindProcess and reused afterwards by this instance.
	 */
	private ProcessFindDocument thisFindProcess = null;
  /**
   * Shared by all instances; the primary key is the nsuk column, and the static block registers
   * the named queries and line relationships on it.
   */
  private static EntityTable thisTable = new EntityTable("quote", Quotation.class, new String[]
		  {"nsuk"});
  private NominalBatch thisNominalBatch = null;

  /**
   * Numeric codes stored in the status column; of these only LIVE is referenced in this class, by
   * saveAllDetailsUpgrade.
   */
  public static final int BEING_CREATED = 0;
  public static final int AWAITING_DELIVERY = 5;
  public static final int LIVE = 1;
  public static final int DELETED = 6;
  public static final int COMPLETED = 7;
  public static final int SUSPENDED = 8;


  /**
   * The row behind every accessor; its in-creation, deleted and persistent flags drive cancel and
   * the save paths.
   */
  private JDataRow myRow = null;
  /**
   * The line lists stay null until first requested, and the save methods only walk lists that are
   * not null, so lines never requested are not re-saved.
   */
  private List saleLines = null;
  private List rentalLines = null;
  private List disposalLines = null;
  private List detailLines = null;
  private List myProductTypes = null;

  /**
   * Cached note texts: loaded on demand from NoteDB by the text getters and written back by
   * handleNote during saveAllDetails.
   */
  private String myNoteText = null;
  private String myInternalNoteText = null;

  /**
   * Registers the lookup used by findbyLocationNumber, which takes location and number, and links
   * this table's nsuk to the quotation column of the sale and rental line tables so getRelations
   * can load them.
   */
  static
  {
    thisTable.generateMSfromArray(
			"quote.SELECT_LOC_NUMBER",
			new Object[]
			{"location", "number"},
			null,
			null);

		HashMap linkageMap = new HashMap();
		linkageMap.put("nsuk", "quotation");
		thisTable.addRelationship(QuotationSale.class, linkageMap, null);
		// A new map is built here rather than refilling the first one, so the map already passed
		// for the sale relationship is left unchanged.
		linkageMap = new HashMap();
		linkageMap.put("nsuk", "quotation");
		thisTable.addRelationship(QuotationRental.class, linkageMap, null);

    // Registers a lookup by number alone, available to callers of findbyHashMap under this name.
    thisTable.generateMSfromArray(
				"quote.SELECT_NUMBER",
				new Object[]
				{"number"},
				null,
				null);

  }

  /**
   * A new quotation starts flagged as in creation, so cancel deletes it instead of reverting it;
   * initialise then fills in the defaults.
   */
  public Quotation()
  {
    myRow = new JDataRow(thisTable);

    myRow.setInCreation(true);

    initialise();
  }


  /**
   * Wraps a row that already exists; initialise is not called, so the loaded values are not
   * overwritten by defaults.
   */
  public Quotation(JDataRow newRow)
  {
    myRow = newRow;

  }



  /**
   * The entered stamps use the wall clock, while the from and to dates and times all use the
   * operating date, so a new quote starts with from and to equal. setOperator must run before
   * setSalesRep, which copies getOperator. Number 0 is a placeholder that saveAllDetails replaces
   * from the QUOTE sequence on first save.
   */
  private void initialise()
  {
		setDateEntered(new Date());
		setTimeEntered(new Date());
    setDateFrom(SystemInfo.getOperatingDate());
    setTimeFrom(SystemInfo.getOperatingDate());
    setDateTo(SystemInfo.getOperatingDate());
    setTimeTo(SystemInfo.getOperatingDate());

    setLocation(SystemInfo.DEPOT_LOGGED_IN);
    setOperator(SystemInfo.OPERATOR_LOGGED_IN);
    setSalesRep(this.getOperator());

    setSite(0);
    setStatus(1);
    setNumber(0);


  }





  public static final Quotation findbyPK(Integer nsuk)
  {
    return (Quotation)(thisTable.loadbyPK(nsuk));
  }


  /**
   * The keys of mapping must match the parameter names of the named query registered on the table.
   */
  public static Quotation findbyHashMap(HashMap mapping, String nameOfMappedQuery)
  {
    return (Quotation)(thisTable.loadbyHashMap(mapping, nameOfMappedQuery));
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


  public void setRow(JDataRow row)
  {
    myRow = row;
  }


  public JDataRow getRow()
  {
    return myRow;
  }


  public static EntityTable getET()
  {
	return thisTable;
  }


  public boolean equals(Object o)
  {
    return myRow.equals(o);
  }


  public void revert()
  {
    myRow.revert();
  }


  /**
   * An unsaved quote is discarded by marking it deleted, while a stored one is rolled back to its
   * last snapshot.
   */
  public final void cancel()
  {
    if (this.isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }


  /**
   * Writes nothing to the database: it clears the in-creation flag and snapshots the row, so a
   * later cancel reverts to this state instead of deleting.
   */
  public final void virtualSave()
      throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  public final java.util.Date getDateEntered()
  {
    return myRow.getDate("date_entered");
  }


  public final void setDateEntered(java.util.Date newDateEntered)
  {
    myRow.setDate("date_entered", newDateEntered);
  }

  /**
   * getInt returns a primitive and cannot signal a null column, so callers test the isnull methods
   * before trusting the int getters.
   */
  public final boolean isnullDateEntered()
  {
    if (myRow.getColumnValue("date_entered") == null) return true;
    else return false;
  }

  public final int getPriceList()
  {
    return myRow.getInt("price_list");
  }


  public final void setPriceList(int newPriceList)
  {
    myRow.setInt("price_list", newPriceList);
  }
  /**
   * The Integer overload lets a caller store null in the column, which the int overload cannot.
   */
  public final void setPriceList(Integer newPriceList)
  {
    myRow.setInteger("price_list", newPriceList);
  }

  public final boolean isnullPriceList()
  {
    if (myRow.getColumnValue("price_list") == null) return true;
    else return false;
  }

  public final java.util.Date getDateFrom()
  {
    return myRow.getDate("date_from");
  }


  public final void setDateFrom(java.util.Date newDateFrom)
  {
    myRow.setDate("date_from", newDateFrom);
  }

  public final boolean isnullDateFrom()
  {
    if (myRow.getColumnValue("date_from") == null) return true;
    else return false;
  }

  public final java.util.Date getDateTo()
  {
    return myRow.getDate("date_to");
  }


  public final void setDateTo(java.util.Date newDateTo)
  {
    myRow.setDate("date_to", newDateTo);
  }

  public final boolean isnullDateTo()
  {
    if (myRow.getColumnValue("date_to") == null) return true;
    else return false;
  }

  public final java.util.Date getValidFrom()
  {
    return myRow.getDate("valid_from");
  }


  public final void setValidFrom(java.util.Date newValidFrom)
  {
    myRow.setDate("valid_from", newValidFrom);
  }

  public final boolean isnullValidFrom()
  {
    if (myRow.getColumnValue("valid_from") == null) return true;
    else return false;
  }

  public final java.util.Date getTimeFrom()
  {
    return myRow.getDate("time_from");
  }


  public final void setTimeFrom(java.util.Date newValidTimeFrom)
  {
    myRow.setDate("time_from", newValidTimeFrom);
  }

  public final boolean isnullTimeFrom()
  {
    if (myRow.getColumnValue("time_from") == null) return true;
    else return false;
  }

  public final String getCalendar()
  {
    return myRow.getString("calendar");
  }


  public final void setCalendar(String newCalendar)
  {
    myRow.setString("calendar", newCalendar);
  }
  
  public final int getInternalNote()
  {
    return myRow.getInt("internal_note");
  }


  public final void setInternalNote(int newInternalNote)
  {
    myRow.setInt("internal_note", newInternalNote);
  }
  public final void setInternalNote(Integer newInternalNote)
  {
    myRow.setInteger("internal_note", newInternalNote);
  }

  public final boolean isnullInternalNote()
  {
    if (myRow.getColumnValue("internal_note") == null) return true;
    else return false;
  }

  public final int getCustomerContact()
  {
    return myRow.getInt("customer_contact");
  }


  public final void setCustomerContact(int newCustomerContact)
  {
    myRow.setInt("customer_contact", newCustomerContact);
  }
  public final void setCustomerContact(Integer newCustomerContact)
  {
    myRow.setInteger("customer_contact", newCustomerContact);
  }

  public final boolean isnullCustomerContact()
  {
    if (myRow.getColumnValue("customer_contact") == null) return true;
    else return false;
  }

  public final int getDepot()
  {
    return myRow.getInt("depot");
  }


  public final void setDepot(int newDepot)
  {
    myRow.setInt("depot", newDepot);
  }

  public final int getDiscountStructure()
  {
    return myRow.getInt("discount_structure");
  }


  public final void setDiscountStructure(int newDiscountStructure)
  {
    myRow.setInt("discount_structure", newDiscountStructure);
  }

  public final void setDiscountStructure(Integer newDiscountStructure)
  {
    myRow.setInteger("discount_structure", newDiscountStructure);
  }

  public final boolean isnullDiscountStructure()
  {
    if (myRow.getColumnValue("discount_structure") == null) return true;
    else return false;
  }

  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }

  public final int getManualDocket()
  {
    return myRow.getInt("manual_docket");
  }


  public final void setManualDocket(int newManualDocket)
  {
    myRow.setInt("manual_docket", newManualDocket);
  }

  public final void setManualDocket(Integer newManualDocket)
  {
    myRow.setInteger("manual_docket", newManualDocket);
  }

  public final boolean isnullManualDocket()
  {
    if (myRow.getColumnValue("manual_docket") == null) return true;
    else return false;
  }

  public final int getLocation()
  {
    return myRow.getInt("location");
  }


  public final void setLocation(int newLocation)
  {
    myRow.setInt("location", newLocation);
  }

  public final int getNumber()
  {
    return myRow.getInt("number");
  }


  public final void setNumber(int newNumber)
  {
    myRow.setInt("number", newNumber);
  }

  public final String getPolicy()
  {
    return myRow.getString("policy");
  }


  public final void setPolicy(String newPolicy)
  {
    myRow.setString("policy", newPolicy);
  }

  public final java.util.Date getTimeTo()
  {
    return myRow.getDate("time_to");
  }


  public final void setTimeTo(java.util.Date newValidTimeTo)
  {
    myRow.setDate("time_to", newValidTimeTo);
  }

  public final boolean isnullTimeTo()
  {
    if (myRow.getColumnValue("time_to") == null) return true;
    else return false;
  }

  public final java.util.Date getValidTo()
  {
    return myRow.getDate("valid_to");
  }


  public final void setValidTo(java.util.Date newValidTo)
  {
    myRow.setDate("valid_to", newValidTo);
  }

  public final boolean isnullValidTo()
  {
    if (myRow.getColumnValue("valid_to") == null) return true;
    else return false;
  }

  public final java.util.Date getTimeEntered()
  {
    return myRow.getDate("time_entered");
  }

  public final void setTimeEntered(java.util.Date newTimeEntered)
  {
    myRow.setDate("time_entered", newTimeEntered);
  }

  public final boolean isnullTimeEntered()
  {
    if (myRow.getColumnValue("time_entered") == null) return true;
    else return false;
  }

  public final String getCustomer()
  {
    return myRow.getString("customer");
  }


  public final void setCustomer(String newCustomer)
  {
    myRow.setString("customer", newCustomer);
  }

  public final int getSalesRep()
  {
    return myRow.getInt("sales_rep");
  }


  public final void setSalesRep(int newSalesRep)
  {
    myRow.setInt("sales_rep", newSalesRep);
  }

  public final int getStatus()
  {
    return myRow.getInt("status");
  }


  public final void setStatus(int newStatus)
  {
    myRow.setInt("status", newStatus);
  }

  public final int getOperator()
  {
    return myRow.getInt("operator");
  }


  public final void setOperator(int newOperator)
  {
    myRow.setInt("operator", newOperator);
  }

  public final int getNote()
  {
    return myRow.getInt("note");
  }


  public final void setNote(int newNote)
  {
    myRow.setInt("note", newNote);
  }
  public final void setNote(Integer newNote)
  {
    myRow.setInteger("note", newNote);
  }

  public final boolean isnullNote()
  {
    if (myRow.getColumnValue("note") == null) return true;
    else return false;
  }

  public final String getOrderNo()
  {
    return myRow.getString("order_no");
  }


  public final void setOrderNo(String newOrderNo)
  {
    myRow.setString("order_no", newOrderNo);
  }

  public final boolean isnullOrderNo()
  {
    if (myRow.getColumnValue("order_no") == null) return true;
    else return false;
  }

  public final int getSite()
  {
    return myRow.getInt("site");
  }


  public final void setSite(int newSite)
  {
    myRow.setInt("site", newSite);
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
   * Hook run before every save path; any JDataUserException it throws stops the save before
   * anything is written.
   */
  private final void readyToSave()
      throws JDataUserException
  {

  }

  /**
   * Writes only the header row; notes and lines are written by saveAllDetails.
   */
  public final void save()
      throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }



  public static final Quotation findbyPK(int nsuk)
  {
    return (Quotation)(thisTable.loadbyPK(new Integer(nsuk)));
  }


  /**
   * For example, location 3 and number 120 become the map {location=3, number=120}, which runs
   * through the quote.SELECT_LOC_NUMBER lookup.
   */
  public static final Quotation findbyLocationNumber(int location, int number)
  {
    HashMap mapping = new HashMap();
    mapping.put("location", new Integer(location));
    mapping.put("number", new Integer(number));
    return findbyHashMap(mapping, "quote.SELECT_LOC_NUMBER");
  }


	/**
	 * The list is cached on first call, so later database changes are not seen. Lines placed in
	 * this list are the ones saveAllDetails writes. A quote that is not yet persistent gets an
	 * empty Vector.
	 */
	public final List getSaleLines()
	{
		if (saleLines != null)
		{
			return saleLines;
		}

		if (this.isPersistent())
		{
			saleLines = myRow.getRelations(QuotationSale.class);
		}
		else
		{
			saleLines = new Vector();
		}
		return saleLines;
	}


	public final List getRentalLines()
	{
		if (rentalLines != null)
		{
			return rentalLines;
		}

		if (this.isPersistent())
		{
			rentalLines = myRow.getRelations(QuotationRental.class);

		}
		else
		{
			rentalLines = new Vector();
		}
		return rentalLines;
	}

  /**
   * The new line is not put into the list; saveAllDetails saves it only once it has been added to
   * the list from getSaleLines. Its number is the list size plus one, so with two lines loaded it
   * gets 3.
   */
  public SaleLine newSaleLine()
  {
    QuotationSale line = new QuotationSale();
    if (isPersistent())
    {
      line.setQuotation(getNsuk());
    }
    // the line's head is this quotation, saved or not (as a rental line's is)
    line.setHead(this);
    line.setLineNumber(getSaleLines().size() + 1);
    return line;
  }

  /**
   * Copies the header period onto the line: start and from dates take date_from, time out and time
   * in take time_from, and due back takes date_to and time_to. As with sale lines, the caller must
   * add it to getRentalLines for it to be saved.
   */
  public RentalLine newRentalLine()
  {
    QuotationRental line = new QuotationRental();
    if (isPersistent())
    {
      line.setQuotation(getNsuk());
    }

	line.setHead(this);
	line.setDateStarted(this.getDateFrom());
	line.setDateFrom(this.getDateFrom());
	line.setTimeOut(this.getTimeFrom());
	line.setDateDueBack(this.getDateTo());
	line.setTimeIn(this.getTimeFrom());
	line.setTimeDueBack(this.getTimeTo());
    line.setLineNumber( (short) (getRentalLines().size() + 1));
    return line;
  }


  /**
   * Unlike sale and rental lines, a disposal line goes into disposalLines at once, so
   * saveAllDetails saves it; no line number is set.
   */
  public DisposalLine newDisposalLine()
  {
    QuotationDisposal line = new QuotationDisposal();
    if (isPersistent())
    {
      line.setQuotation(getNsuk());
    }
    if (disposalLines == null)
    {
      disposalLines = new Vector();
    }
    disposalLines.add(line);
    return line;
  }


  /**
   * Each updateNote call returns the note id to store back into the column. When the column ends
   * up null, the cached text is cleared to match. The internal note's text is read through
   * getInternalNoteText, which first loads it if it is not cached, while the main note passes
   * myNoteText as it stands.
   */
  private final void handleNote()
	{
		 if (this.isDeleted())
		 {
			 //clear the note entries so that no orphans remain on the db
			 setNote(NoteDB.updateNote(getNoteNull(), null));
			 setInternalNote(NoteDB.updateNote(getInternalNoteNull(), null));
		 }
		 else
		 {
		 	setNote(NoteDB.updateNote(getNoteNull(), myNoteText));
		 	if (isnullNote() == true)
		 	{
		 		setNoteText(null);
		 	}
		 	setInternalNote(NoteDB.updateNote(getInternalNoteNull(), getInternalNoteText()));
		 	if (isnullInternalNote() == true)
		 	{
		 		setInternalNoteText(null);
		 	}
		 }
	}

	/**
	 * Boxes the note id, or returns null when the column is null, so NoteDB.updateNote can tell
	 * there is no stored note yet.
	 */
	public final Integer getNoteNull()
	{
	 if (isnullNote()==true)
	 {
	  return null;
	 }
	 else
	 {
	  return (new Integer(getNote()));
	 }
	}

	public final Integer getInternalNoteNull()
	{
		if (isnullInternalNote()==true)
		{
			return null;
		}
		else
		{
			return (new Integer(getInternalNote()));
		}
	}

	/**
	 * The text is fetched from NoteDB only when nothing is cached and a note id is set, so a text
	 * cleared with setNoteText(null) is fetched again on the next call while the column still
	 * holds an id.
	 */
	public final String getNoteText()
	{
		if (myNoteText == null && isnullNote() == false)
		{
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	public final void setNoteText(String noteText)
	{
	 myNoteText = noteText;
	}

	public final String getInternalNoteText()
	{
		if (myInternalNoteText == null && isnullInternalNote() == false)
		{
			myInternalNoteText = NoteDB.GetNote(getInternalNote());
		}
		return myInternalNoteText;
	}

	public final void setInternalNoteText(String internalNoteText)
	{
		myInternalNoteText = internalNoteText;
	}



	/**
	 * Order matters here. A new quote first takes the next QUOTE sequence number and a fresh
	 * entered date. The header and notes are saved before the lines, so each new line can take the
	 * header's nsuk. New, undeleted lines also take the quote's status and are numbered from 1 in
	 * list order, with stored and deleted lines left out of the count. Every line in a loaded list
	 * is saved, so edits and deletions of stored lines are written too.
	 */
	public void saveAllDetails() {
		try {
			readyToSave();

			if (!isPersistent()) {
				setNumber(Sequences.getNext("QUOTE"));
				setDateEntered(new java.util.Date());
			}

			if (!isDeleted()) {
				handleNote();
				myRow.save();
			}

			if (rentalLines != null) {
				int lineNo = 1;
				for (Iterator iter = rentalLines.iterator(); iter.hasNext(); ) {
					QuotationRental line = (QuotationRental) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
						// Only rental lines also copy the operator, narrowed to short.
						line.setOperator( (short) getOperator());
						line.setLineNumber(lineNo);
						lineNo = lineNo + 1;
					}
					line.save();
				}
			}

			if (saleLines != null) {
				int lineNo = 1;
				for (Iterator iter = saleLines.iterator(); iter.hasNext(); ) {
					QuotationSale line = (QuotationSale) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
						line.setLineNumber(lineNo);
						lineNo = lineNo + 1;
					}
					line.save();
				}
			}

			if (disposalLines != null) {
				int lineNo = 1;
				for (Iterator iter = disposalLines.iterator(); iter.hasNext(); ) {
					QuotationDisposal line = (QuotationDisposal) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
					}
					line.save();
				}
			}
			//now that all children are saved, check to see if
			//the quote itself needs to be deleted
			if (isDeleted()) {
				handleNote();
				myRow.save();
			}
		}
		catch (Throwable t) {
			throw new JDataRuntimeException("Error saving Quotation [ROLLBACK]",
			    t);
		}
	}

	
	
	
	/**
	 * Follows the same order as saveAllDetails, but a new quote is set to LIVE instead of taking a
	 * sequence number and entered date. Lines keep the line numbers they already have, and rental
	 * lines do not copy the operator.
	 */
	public void saveAllDetailsUpgrade() {
		try {
			readyToSave();

			if (!isPersistent()) {
				setStatus(Quotation.LIVE);
				}
			
			
			if (!isDeleted()) {
				handleNote();
				myRow.save();
			}

			if (rentalLines != null) {
				int lineNo = 1;
				for (Iterator iter = rentalLines.iterator(); iter.hasNext(); ) {
					QuotationRental line = (QuotationRental) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
					}
					line.save();
				}
			}

			if (saleLines != null) {
				int lineNo = 1;
				for (Iterator iter = saleLines.iterator(); iter.hasNext(); ) {
					QuotationSale line = (QuotationSale) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
					}
					line.save();
				}
			}

			if (disposalLines != null) {
				int lineNo = 1;
				for (Iterator iter = disposalLines.iterator(); iter.hasNext(); ) {
					QuotationDisposal line = (QuotationDisposal) iter.next();
					if (!line.isPersistent() && !line.isDeleted()) {
						line.setQuotation(getNsuk());
						line.setStatus(getStatus());
					}
					line.save();
				}
			}
			//now that all children are saved, check to see if
			//the quote itself needs to be deleted
			if (isDeleted()) {
				handleNote();
				myRow.save();
			}
		}
		catch (Throwable t) {
			throw new JDataRuntimeException("Error saving Quotation [ROLLBACK]",
			    t);
		}
	}
	
	
	

	public BigDecimal getTot() {
		return new BigDecimal(0);
	}

	public BigDecimal getVat() {
		return new BigDecimal(0);
	}

	/**
	 * These BusinessDocument getters map onto quote columns: the reference is the quote number,
	 * the customer is the customer column, and the period is the entered date.
	 */
	public int getRef() {
		return this.getNumber();
	}

	public String getCust() {
		return this.getCustomer();
	}

	public java.util.Date getPeriod() {
		return this.getDateEntered();
	}

	public void setNominalBatch(NominalBatch newNominalBatch) {
	}

	public NominalBatch getNominalBatch() {
		return thisNominalBatch;
	}

	public void setDocType(String newDocType) {
	}

	public void setTyp(String newTyp) {
	}

	

	

	public DCSReportJfree8 getReport() {
	  throw new RuntimeException("ie.torletec.hire.Quotation.getReport() not Coded Yet!");
	}

	public String getReportName() {
	  throw new RuntimeException("ie.torletec.hire.Quotation.getReportName() not Coded Yet!");

	}

	/**
	 * Collects the product types of sale lines only, skipping lines whose type is null or 0. It
	 * adds one entry per qualifying line, so a type used on two lines appears twice; only
	 * addProductType checks for an existing nsuk.
	 */
	private void buildMyProductTypes() {
		myProductTypes = new Vector();
		List sl = this.getSaleLines();

		for (Iterator iter = sl.iterator(); iter.hasNext(); ) {
			SaleLine element = (SaleLine) iter.next();
			if (element.isnullProductType() == false && element.getProductType()
			    != 0) {
				ProductType addMe = element.getMyProductType();
				myProductTypes.add(addMe);
			}
		}
	}

	/**
	 * Built once; lines added or changed afterwards are not reflected until something else
	 * rebuilds the list.
	 */
	public List getMyProductTypes() {
		if (myProductTypes == null) {
			buildMyProductTypes();
		}
		return myProductTypes;
	}

	/**
	 * The call to getMyProductTypes makes sure myProductTypes is filled before the add below. For
	 * example, with types of nsuk 4 and 7 listed, passing one with nsuk 7 returns the listed one
	 * unchanged, while nsuk 9 is appended and returned.
	 */
	public ProductType addProductType(ProductType ml) {
		List mls = this.getMyProductTypes();
		for (Iterator iter = mls.iterator(); iter.hasNext(); ) {
			ProductType element = (ProductType) iter.next();
			if (element.getNsuk() == ml.getNsuk()) {
				return element;
			}
		}
		myProductTypes.add(ml);
		return ml;
	}

	public boolean isAllocationRequired() {
		return false;
	}

	public void setAllocationRequired(boolean newAllocationRequired) {
	}

	public boolean isDisposalAllowed(){
	  return false;
	}
	/**
	 * Always returns null for a quotation
	 * @return null
	 */
	public List getDisposalLines(){
	  return null;
	}

	
	/**
	 * List index i maps to status code i+1: "Being Created" is index 0 and code 1, and "Out Of
	 * Date" is index 4 and code 5. The model is built once per instance.
	 */
	public DCSComboBoxModel getStatusCBM()
	{
	  if (this.statusCBM == null)
	  {
	    HashMap map = new HashMap();
	    Vector vec = new Vector();
        int counter = 0;
        vec.add(counter, "Being Created");
        map.put(new Integer(counter),new Integer(1));
        counter++;
        vec.add(counter, "Active");
        map.put(new Integer(counter),new Integer(2));
        counter++;
        vec.add(counter, "Accepted");
        map.put(new Integer(counter),new Integer(3));
        counter++;
        vec.add(counter, "Rejected");
        map.put(new Integer(counter),new Integer(4));
        counter++;
        vec.add(counter, "Out Of Date");
        map.put(new Integer(counter),new Integer(5));
        counter++;
        this.statusCBM = new DCSComboBoxModel(vec, map);
	  }
	  return this.statusCBM;
	}
	
	
	
	
	
	/**
	 * Uses the same labels as getStatusCBM for codes 1 to 5; any other code, such as 6, gives an
	 * empty string.
	 */
	public String getStatusDescription()
	{
	  String res = "";
	  switch (this.getStatus())
	  {
	  case 1:
		  res = "Being Created";
	    break;
	  case 2:
		  res = "Active";
	    break;
	  case 3:	  
			  res = "Accepted";
		    break;
	  case 4:
		  res = "Rejected";
	    break;
	  case 5:
		  res = "Out Of Date";
	    break;
	  default:
	    res = "";
	  }
	  return res;
	}
	
		

	/**
	 * The find process is built once per instance from the quote table, the three line tables, and
	 * the quotation column that links lines to their head. Its loaders skip any query that comes
	 * back as an empty string and turn each result row into the matching business object. A
	 * SQLException is rethrown as a JDataRuntimeException.
	 */
	public ProcessFindDocument getFindProcess()
	{
	 if (this.thisFindProcess == null)
	 {
	   this.thisFindProcess = new ProcessFindDocument("quote", "q_rental", "q_sale", "q_disposal", "quotation")
	   {
		 public void loadDocumentTable()
		 {
		   //build a document query and load the table with the results
		   this.getQueryHelper().buildDocumentQuery();
		   String qt = this.getQueryHelper().getDocumentQuery();
		   if (qt.equals("") == false)
		   {
		     ResultSet rs = Helper.executeQuery(qt);

		     try
		     {
		       while(rs.next())
		       {
		         Quotation q = (Quotation)Quotation.getET().generateBOfromRS(rs);
		         this.addDocument(q);
		       }
		     }
		     catch (SQLException ex)
		     {
		       throw new JDataRuntimeException("SQLError:", ex);
		     }
		   }
		 }

		 // All three queries are built before any runs, then rental, sale and disposal results are
		 // added in that order.
		 public void loadDetailTable()
		 {
		   //build queries
		   this.getQueryHelper().buildQueries();
		   String rentalQuery = this.getQueryHelper().getRentalQuery();
		   String saleQuery = this.getQueryHelper().getSaleQuery();
		   String disQuery = this.getQueryHelper().getDisposalQuery();

		   //run and load rental results
		   if (rentalQuery.equals("") == false)
		   {
		     ResultSet rs = Helper.executeQuery(rentalQuery);


		     try
		     {
		       while(rs.next())
		       {
		         QuotationRental qr = (QuotationRental)QuotationRental.getET().generateBOfromRS(rs);
		         this.addDetailLine(qr);
		       }
		     }
		     catch (SQLException ex)
		     {
		       throw new JDataRuntimeException("SQLError:", ex);
		     }
		   }


		   //run and load sale results
		   if (saleQuery.equals("") == false)
		   {
		     ResultSet rs = Helper.executeQuery(saleQuery);

		     try
		     {
		       while(rs.next())
		       {
		         QuotationSale qs = (QuotationSale)QuotationSale.getET().generateBOfromRS(rs);
		         this.addDetailLine(qs);
		       }
		     }
		     catch (SQLException ex)
		     {
		       throw new JDataRuntimeException("SQLError:", ex);
		     }
		   }

		   //run and load disposal results
		   if (disQuery.equals("") == false)
		   {
		     ResultSet rs = Helper.executeQuery(disQuery);

		     try
		     {
		       while(rs.next())
		       {
		         QuotationDisposal qd = (QuotationDisposal)QuotationDisposal.getET().generateBOfromRS(rs);
		         this.addDetailLine(qd);
		       }
		     }
		     catch (SQLException ex)
		     {
		       throw new JDataRuntimeException("SQLError:", ex);

		     }

		   }


		 }


		 public BusinessDocument findbyLocationNumber(int location, int number)
		 {
				return Quotation.findbyLocationNumber(location, number);
		 }
	   };

	 }
	 return this.thisFindProcess;
	}
	
	
	public String getDocumentName()
	{
		return "Quotation";
	}
	
	/**
	 * The answer comes from system configuration rather than from this quote.
	 */
	public int usingManualNumbers()
	{
		return SystemConfiguration.usingManualQuotationNumbers();
	}
	public boolean orderNumberRequired()
	{
		return false;
	}

	public boolean isSpecificItemRequired()
	{
		return false;
	}
	  
	public BusinessDocument findDocumentByLocNumber(int loc,int num)
	{
		return Quotation.findbyLocationNumber(loc, num);
	}

	/**
	 * A quotation's document date is its hire start: getDate and setDate read and write date_from.
	 */
	public java.util.Date getDate()
	{
		return this.getDateFrom();
	}
	  
	public void setDate(java.util.Date d)
	{
		this.setDateFrom(d);
	}
	
	/**
	 * Signifies that this document refunds the value of a rental
	 */
	public boolean isCreditNote()
	{
	  return false;
	}
	
	public boolean isDocumentValid()
	{
		return true;
	}
	
	/**
	 * Returns a blank string if document is ok
	 */
	public String getValidationErrors()
	{
		return "";
	}

	/**
	 * These fields live only in memory: no save method writes them to the row.
	 */
	private BusinessDocument sourceDocument = null;
	private boolean returning = false;
	private ie.galrirel.accounts.sales.CustomerSite mySite = null;
	private ie.torletec.hire.workshop.data.WsJob myWsJob = null;

	/**
	 * Returns the primary key as a map holding just nsuk.
	 */
	public HashMap getKey()
	{
		HashMap key = new HashMap();
		key.put("nsuk", new Integer(getNsuk()));
		return key;
	}

	public String getDocType()
	{
		return "";
	}

	public void setReturn(boolean aFlag)
	{
		returning = aFlag;
	}

	public boolean isReturn()
	{
		return returning;
	}

	/**
	 * Looked up from depot, customer and site and then cached.
	 */
	public ie.galrirel.accounts.sales.CustomerSite getMySite()
	{
		// A null result is not cached, so the lookup runs again on the next call. A site found
		// here stays cached even if setSite later changes the column, until setMySite replaces it.
		if (mySite == null)
			mySite = ie.galrirel.accounts.sales.CustomerSite.findbyDepotCustSite((short) getDepot(), getCustomer(), (short) getSite());
		return mySite;
	}

	/**
	 * aSite must not be null, because its site number is copied into the site column to keep the
	 * cached site and the column in step.
	 */
	public void setMySite(ie.galrirel.accounts.sales.CustomerSite aSite)
	{
		mySite = aSite;
		setSite(aSite.getSite());
	}

	/**
	 * Passing null clears the column through the Integer overload; otherwise the price list's nsuk
	 * is stored.
	 */
	public void setPriceList(ie.galrirel.SalesOrder.PriceList aPriceList)
	{
		setPriceList(aPriceList == null ? null : new Integer(aPriceList.getNsuk()));
	}

	public void setSourceDocument(BusinessDocument aDocument)
	{
		sourceDocument = aDocument;
	}

	public BusinessDocument getSourceDocument()
	{
		return sourceDocument;
	}

	public void setMyWsJob(ie.torletec.hire.workshop.data.WsJob aJob)
	{
		myWsJob = aJob;
	}

	public ie.torletec.hire.workshop.data.WsJob getMyWsJob()
	{
		return myWsJob;
	}

	/**
	 * Nothing is cached here: each call with a value set runs a fresh PriceList.findbyPK on the
	 * rental_price_list column.
	 */
	public ie.galrirel.SalesOrder.PriceList getRentalPriceList()
	{
		if (myRow.getColumnValue("rental_price_list") == null) return null;
		return ie.galrirel.SalesOrder.PriceList.findbyPK(myRow.getInt("rental_price_list"));
	}

	public void setRentalPriceList(ie.galrirel.SalesOrder.PriceList aPriceList)
	{
		myRow.setInteger("rental_price_list", aPriceList == null ? null : new Integer(aPriceList.getNsuk()));
	}

	/**
	 * Counting is delegated to Chead.countDocuments, passing the quote table and its customer
	 * column.
	 */
	public static int getDocumentCount(ie.galrirel.accounts.sales.Customer customer)
	{
		return Chead.countDocuments("quote", "customer", customer);
	}

	/**
	 * The goods value quoted: the sum of the goods of the sale and rental lines.
	 */
	public BigDecimal getGoods()
	{
		// Lines whose goods value is null are skipped, so sale lines of 10.00 and rental lines of
		// 25.50 and null give 35.50. Calling this loads both line lists if they are not yet
		// cached.
		BigDecimal total = BigDecimal.ZERO;
		for (Object o : getSaleLines())
			if (((DetailLine) o).getGoods() != null)
				total = total.add(((DetailLine) o).getGoods());
		for (Object o : getRentalLines())
			if (((DetailLine) o).getGoods() != null)
				total = total.add(((DetailLine) o).getGoods());
		return total;
	}

	/**
	 * The quotations raised for a workshop job, by the job's nsuk.
	 */
	public static List listbyJobNumber(int wsJob)
	{
		// ps is declared outside the try so the finally block can release it even when preparing
		// or building the list fails. Quotations are matched through the ws_job_quotation link
		// table and returned in nsuk order.
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
					"select q.* from quote q join ws_job_quotation m on m.quotation_id = q.nsuk where m.ws_job_id = ? order by q.nsuk");
			ps.setInt(1, wsJob);
			return thisTable.buildListFromPS(ps);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to list the quotations of job " + wsJob, e);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}
}
