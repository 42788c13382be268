/*
 * Maps one row of the hmhead table to a docket header, keyed by document type, number and
 * location, and manages its rental (Hmdetail), sale (Hmsales) and disposal (Hmdisposal) child
 * lines. Column accessors read and write through the wrapped JDataRow. The child lists load lazily
 * from the row's relations, or start empty for a header that is not yet persistent. saveAllDetails
 * numbers a new header, handles its note, saves the row, then stamps and saves each loaded child
 * line with the header's key. Static finders and list queries build headers from SQL,
 * getTableModel fills a grid of a customer's dockets, and the output methods queue, preview, save
 * or print the docket.
 */
package ie.torletec.hire;

import ie.torletec.hire.document.DocumentHeader;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.ContractHead;
import ie.galrirel.hire.CustSite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: Hmhead</p>
 *
 * <p>Description: Business Object Class for Hmhead Entity</p>
 *
 * @see BusinessObject
 */

public class Hmhead implements BusinessObject, DocumentHeader
{
    /**
     * One entity table shared by every instance, built once in the static block with the
     * three-column key, the three child relationships and two mapped statements; getET hands it to
     * the find process and other callers.
     */
    private static EntityTable thisTable;


    /**
     * These values match the codes that documentType names and that saveAllDetails switches on;
     * codes 1 to 5 each have their own depot counter.
     */
    public static int DOCTYPE_CONTRACT = 1;
    public static int DOCTYPE_RETURN = 2;
    public static int DOCTYPE_DELIVERY = 3;
    public static int DOCTYPE_CHANGEOVER = 4;
    public static int DOCTYPE_ADJUSTMENT = 5;
    public static int DOCTYPE_DELETION = 6;

    //Statements
    private static final String MS_SELECT_TYPE_DOCNO_LOC = "hmhead.SELECT_TYPE_DOCNO_LOC";
    /**
     * Key of the mapped statement that selects on the id column, registered in the static block
     * from idCols and run by findByHmheadId.
     */
    private static final String MS_SELECT_ID = "hmhead.SELECT_ID";

    /**
     * Built on the first getFindProcess call and reused for the life of this instance.
     */
    private ProcessFindDocument thisFindProcess = null;

    /**
     * Holds every column value of the docket; all getters and setters go through it, and setRow or
     * the JDataRow constructor replaces it.
     */
    private JDataRow myRow = null;
    /**
     * A null list means not loaded yet: the getters fill it on first use, and saveAllDetails skips
     * a null list, so lines never fetched are never rewritten.
     */
    private List saleLines = null;
    private List hireLines = null;
    private List disposals = null;

    private int hireLineNo = 0;
    private int saleLineNo = 0;
    private int dispLineNo = 0;

    /**
     * Cached note text: null until getNoteText fetches it from NoteDB or setNoteText sets it;
     * handleNote writes it back during saveAllDetails.
     */
    private String myNoteText = null;

    /**
     * Runs once when the class loads, so the table, its relationships and both mapped statements
     * exist before any finder or constructor uses thisTable.
     */
    static
    {
        String[] pks =
            {
            "doc_type", "doc_number", "location"
        };
        thisTable = new EntityTable("hmhead", Hmhead.class, pks);

        // The same column name on both sides: a child row belongs to the header whose doc_type,
        // doc_number and location equal its own.
        HashMap foreignKey = new HashMap();
        foreignKey.put("doc_type","doc_type");
        foreignKey.put("doc_number","doc_number");
        foreignKey.put("location",  "location");

        // These registrations are what let myRow.getRelations(Hmdetail.class) and the like in the
        // lazy list getters load a header's children.
        thisTable.addRelationship(Hmdetail.class, foreignKey, null);
        thisTable.addRelationship(Hmsales.class,foreignKey,null);
        thisTable.addRelationship(Hmdisposal.class,foreignKey,null);

        Object[] cols =
            {
            "doc_type", "doc_number", "location"
        };
        // Mapped statement over the full primary key, run by findbyTypeNumberLocation with a key
        // map whose names must match these columns.
        thisTable.generateMSfromArray(MS_SELECT_TYPE_DOCNO_LOC, cols, null, null);

        Object[] idCols = {"id"};
        thisTable.generateMSfromArray(MS_SELECT_ID, idCols, null, null);
    }

    /**
     * Finds a docket by its serial id, the key other tables (such as the signature capture queue)
     * hold for it.
     */
    public static final Hmhead findByHmheadId(int id)
    {
        // The map key must be the same column name as in idCols, since the mapped statement
        // filters on it.
        HashMap key = new HashMap();
        key.put("id", Integer.valueOf(id));
        return findbyHashMap(key, MS_SELECT_ID);
    }

    /**
     * @return the docket's serial id
     */
    public final int getHmheadId()
    {
        return myRow.getInt("id");
    }

    /**
     * @return the reference of the docket's scanned image, 0 for none
     */
    public final int getImageRefId()
    {
        return myRow.getInt("image_ref_id");
    }

    public final void setImageRefId(int imageRefId)
    {
        myRow.setInt("image_ref_id", imageRefId);
    }

    /**
     * Same as documentType: the name of a docket type, such as "Return Docket".
     */
    public static String getTypeDescription(int docType)
    {
        return documentType(docType);
    }

    /**
     * @return the name of this docket's type
     */
    public final String getDocumentType()
    {
        return documentType(getDocType());
    }

    /**
     * A fresh row is flagged as in creation, which is what makes cancel delete rather than revert
     * it until virtualSave clears the flag.
     */
    public Hmhead()
    {
        myRow = new JDataRow(thisTable); /* Create Row */
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row built elsewhere, such as by the entity table; it neither calls initialise nor
     * sets the in-creation flag.
     */
    public Hmhead(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {

    }

    /**
     * The key map must hold doc_type, doc_number and location; the cast holds because the table
     * was registered with Hmhead.class.
     */
    public final static Hmhead findbyPK(HashMap key)
    {
        return (Hmhead) thisTable.loadbyPK(key);
    }

    public static Hmhead findbyHashMap(HashMap key, String mappedstatement)
    {
        // mappedstatement must be one of the keys registered on thisTable, such as
        // MS_SELECT_TYPE_DOCNO_LOC or MS_SELECT_ID.
        return (Hmhead) thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * A deleted header takes the delete path in saveAllDetails: its lines are saved first, then
     * its note is unlinked, then its row is saved.
     */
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

    /**
     * Replaces only the row: the cached child lists, note text and find process stay as they were.
     */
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

    /**
     * Passes o straight to the row's own equals, so the result rests on how JDataRow compares
     * itself with o.
     */
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A header never saved is marked deleted so it is dropped; one already held is reverted
     * through its row instead.
     */
    public final void cancel()
    {
        if (isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Runs the save checks, clears the in-creation flag and snapshots the row without writing to
     * the database; after this, cancel reverts to the snapshot instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        this.myRow.setInCreation(false);
        this.myRow.snapShot();
    }

    public final String getCod()
    {
        return myRow.getString("cod");
    }

    public final void setCod(String cod)
    {
        this.myRow.setString("cod", cod);
    }

    /**
     * Each isnull method tests the raw column value, since the primitive getters cannot show a
     * missing value.
     */
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
            return true;
        return false;
    }

    public final short getNotes()
    {
        return myRow.getshort("notes");
    }

    public final void setNotes(short notes)
    {
        this.myRow.setshort("notes", notes);
    }

    /**
     * The Short overload can store null, which handleNote uses to clear the link to a removed
     * note.
     */
    public final void setNotes(Short notes)
    {
        this.myRow.setShort("notes", notes);
    }

    public final boolean isnullNotes()
    {
        if (myRow.getColumnValue("notes") == null)
            return true;
        return false;
    }

    public final Date getPromised()
    {
        return myRow.getDate("promised");
    }

    public final void setPromised(Date promised)
    {
        this.myRow.setDate("promised", promised);
    }

    public final boolean isnullPromised()
    {
        if (myRow.getColumnValue("promised") == null)
            return true;
        return false;
    }

    public final String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String pdesc)
    {
        this.myRow.setString("pdesc", pdesc);
    }

    public final boolean isnullPdesc()
    {
        if (myRow.getColumnValue("pdesc") == null)
            return true;
        return false;
    }

    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    public final void setAssetReg(String assetReg)
    {
        this.myRow.setString("asset_reg", assetReg);
    }

    public final boolean isnullAssetReg()
    {
        if (myRow.getColumnValue("asset_reg") == null)
            return true;
        return false;
    }

    public final int getStatus()
    {
        return myRow.getInt("status");
    }

    public final void setStatus(int status)
    {
        this.myRow.setInt("status", status);
    }

    /**
     * The boxed overloads here and below let a caller write null into the column; the primitive
     * ones cannot.
     */
    public final void setStatus(Integer status)
    {
        this.myRow.setInteger("status", status);
    }

    public final boolean isnullStatus()
    {
        if (myRow.getColumnValue("status") == null)
            return true;
        return false;
    }

    public final short getOperator()
    {
        return myRow.getshort("operator");
    }

    public final void setOperator(short operator)
    {
        this.myRow.setshort("operator", operator);
    }

    public final void setOperator(Short operator)
    {
        this.myRow.setShort("operator", operator);
    }

    public final boolean isnullOperator()
    {
        if (myRow.getColumnValue("operator") == null)
            return true;
        return false;
    }

    public final Date getCompleted()
    {
        return myRow.getDate("completed");
    }

    public final void setCompleted(Date completed)
    {
        this.myRow.setDate("completed", completed);
    }

    public final boolean isnullCompleted()
    {
        if (myRow.getColumnValue("completed") == null)
            return true;
        return false;
    }

    public final int getDriver()
    {
        return myRow.getInt("driver");
    }

    public final void setDriver(int driver)
    {
        this.myRow.setInt("driver", driver);
    }

    public final void setDriver(Integer driver)
    {
        this.myRow.setInteger("driver", driver);
    }

    public final boolean isnullDriver()
    {
        if (myRow.getColumnValue("driver") == null)
            return true;
        return false;
    }

    public final int getInvoiced()
    {
        return myRow.getInt("invoiced");
    }

    public final void setInvoiced(int invoiced)
    {
        this.myRow.setInt("invoiced", invoiced);
    }

    public final void setInvoiced(Integer invoiced)
    {
        this.myRow.setInteger("invoiced", invoiced);
    }

    public final boolean isnullInvoiced()
    {
        if (myRow.getColumnValue("invoiced") == null)
            return true;
        return false;
    }

    public final int getWorkList()
    {
        return myRow.getInt("work_list");
    }

    public final void setWorkList(int workList)
    {
        this.myRow.setInt("work_list", workList);
    }

    public final void setWorkList(Integer workList)
    {
        this.myRow.setInteger("work_list", workList);
    }

    public final boolean isnullWorkList()
    {
        if (myRow.getColumnValue("work_list") == null)
            return true;
        return false;
    }

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(Date dat)
    {
        this.myRow.setDate("dat", dat);
    }

    public final boolean isnullDat()
    {
        if (myRow.getColumnValue("dat") == null)
            return true;
        return false;
    }

    public final String getCust()
    {
        return myRow.getString("cust");
    }

    public final void setCust(String cust)
    {
        this.myRow.setString("cust", cust);
    }

    public final boolean isnullCust()
    {
        if (myRow.getColumnValue("cust") == null)
            return true;
        return false;
    }

    /**
     * doc_type, doc_number and location together form the primary key and are copied onto each
     * child line by the newXxxLine methods and by saveAllDetails.
     */
    public final short getDocType()
    {
        return myRow.getshort("doc_type");
    }

    public final void setDocType(short docType)
    {
        this.myRow.setshort("doc_type", docType);
    }

    public final void setDocType(Short docType)
    {
        this.myRow.setShort("doc_type", docType);
    }

    public final boolean isnullDocType()
    {
        if (myRow.getColumnValue("doc_type") == null)
            return true;
        return false;
    }

    public final int getManualRef()
    {
        return myRow.getInt("manual_ref");
    }

    public final void setManualRef(int manualRef)
    {
        this.myRow.setInt("manual_ref", manualRef);
    }

    public final void setManualRef(Integer manualRef)
    {
        this.myRow.setInteger("manual_ref", manualRef);
    }

    public final boolean isnullManualRef()
    {
        if (myRow.getColumnValue("manual_ref") == null)
            return true;
        return false;
    }

    public final Date getTim()
    {
        return myRow.getDate("tim");
    }

    public final void setTim(Date tim)
    {
        this.myRow.setDate("tim", tim);
    }

    public final boolean isnullTim()
    {
        if (myRow.getColumnValue("tim") == null)
            return true;
        return false;
    }

    public final short getDepot()
    {
        return myRow.getshort("depot");
    }

    public final void setDepot(short depot)
    {
        this.myRow.setshort("depot", depot);
    }

    public final void setDepot(Short depot)
    {
        this.myRow.setShort("depot", depot);
    }

    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
            return true;
        return false;
    }

    public final int getDocNumber()
    {
        return myRow.getInt("doc_number");
    }

    public final void setDocNumber(int docNumber)
    {
        this.myRow.setInt("doc_number", docNumber);
    }

    public final void setDocNumber(Integer docNumber)
    {
        this.myRow.setInteger("doc_number", docNumber);
    }

    public final boolean isnullDocNumber()
    {
        if (myRow.getColumnValue("doc_number") == null)
            return true;
        return false;
    }

    public final Date getRequested()
    {
        return myRow.getDate("requested");
    }

    public final void setRequested(Date requested)
    {
        this.myRow.setDate("requested", requested);
    }

    public final boolean isnullRequested()
    {
        if (myRow.getColumnValue("requested") == null)
            return true;
        return false;
    }

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(short location)
    {
        this.myRow.setshort("location", location);
    }

    public final void setLocation(Short location)
    {
        this.myRow.setShort("location", location);
    }

    public final boolean isnullLocation()
    {
        if (myRow.getColumnValue("location") == null)
            return true;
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


//------------------------------------

    public Hmdetail newRentalLine()
    {
        // The line is stamped with the header's key as it stands now; for an unsaved header the
        // number can still change, which saveAllDetails covers by restamping new lines. Adding to
        // getRentalLines loads the list first if needed, so the new line sits beside existing
        // ones.
        Hmdetail newdetail = new Hmdetail();
        newdetail.setDocNumber(getDocNumber());
        newdetail.setDocType(getDocType());
        newdetail.setLocation(getLocation());

        getRentalLines().add(newdetail);

        return newdetail;
    }

    /**
     * Same pattern as newRentalLine, for sale lines held in saleLines.
     */
    public Hmsales newSaleLine()
    {
        Hmsales newdetail = new Hmsales();
        newdetail.setDocNumber(getDocNumber());
        newdetail.setDocType(getDocType());
        newdetail.setLocation(getLocation());

        getSaleLines().add(newdetail);

        return newdetail;
    }

    /**
     * Same pattern as newRentalLine, for disposal lines held in disposals.
     */
    public Hmdisposal newDisposalLine()
    {
        Hmdisposal newdetail = new Hmdisposal();
        newdetail.setDocNumber(getDocNumber());
        newdetail.setDocType(getDocType());
        newdetail.setLocation(getLocation());

        getDisposals().add(newdetail);

        return newdetail;
    }

    /**
     * After the first call the same list object is returned, so lines added to it stay there until
     * saveAllDetails saves them; a persistent header loads its rows through the Hmsales
     * relationship, any other starts with an empty Vector.
     */
    final public java.util.List getSaleLines()
    {
        if (saleLines != null)
            return saleLines;

        if (isPersistent())
        {
            //load lines for parent
            saleLines = myRow.getRelations(Hmsales.class);
        }
        else
            saleLines = new Vector();

        return saleLines;
    }

    /**
     * Same lazy loading as getSaleLines, through the Hmdetail relationship.
     */
    final public java.util.List getRentalLines()
    {
        if (hireLines != null)
            return hireLines;

        if (isPersistent())
        {
            //load lines for parent
            hireLines = myRow.getRelations(Hmdetail.class);
        }
        else
            hireLines = new Vector();

        return hireLines;
    }

    /**
     * Same lazy loading as getSaleLines, through the Hmdisposal relationship.
     */
    final public java.util.List getDisposals()
    {
        if (disposals != null)
            return disposals;

        if (isPersistent())
        {
            //load lines for parent
            disposals = myRow.getRelations(Hmdisposal.class);
        }
        else
            disposals = new Vector();

        return disposals;
    }

    /**
     * Another name for getDisposals, returning the same cached list.
     */
    final public java.util.List getDisposalLines()
    {
        return getDisposals();
    }

    /**
     * Keeps the note in NoteDB in step with the header: a deleted header unlinks its note;
     * non-blank text edits the linked note or creates one and stores its id; null or blank text
     * unlinks any note and clears both id and text. Text of only spaces trims to "" and so counts
     * as blank. A false result from NoteDB throws a JDataRuntimeException, which saveAllDetails
     * wraps again.
     */
    final private
    void handleNote()
    {
        boolean noteSuccess = true;

        if (isDeleted())
        {
            if (!isnullNotes())
            {
                noteSuccess = NoteDB.unLink(getNotes());
                if (!noteSuccess)
                    throw new JDataRuntimeException("Failed to Delete Note");
            }
        }

        else if (getNoteText() != null && !getNoteText().trim().equals(""))
        {
            // getNoteText may load the stored text here, so a note that was never touched is
            // written back unchanged through EditNote.
            if (!isnullNotes())
            {
                noteSuccess = NoteDB.EditNote(getNotes(), getNoteText());
                if (!noteSuccess)
                    throw new JDataRuntimeException("Failed to Edit Note");
            }
            else
                setNotes(NoteDB.CreateNote(getNoteText()));

        }
        else //Note text is null or blank
        {
            if (!isnullNotes())
            {
                noteSuccess = NoteDB.unLink(getNotes());
                if (!noteSuccess)
                    throw new JDataRuntimeException("Failed to Delete Note");
                // The cast selects the Short overload, which can store null; clearing the text as
                // well stops getNoteText from fetching it again.
                setNotes((Short)null);
                setNoteText(null);
            }
        }
    }

    /**
     * Boxes the note id, or gives null when the column has none.
     */
    final public
    Integer getNoteNull()
    {
        if (this.isnullNotes())
            return null;
        else
            return new Integer(getNotes());
    }

    public final String getNoteText()
    {
        // Fetches once from NoteDB when a note is linked; with no note linked and no text set, it
        // returns null.
        if (myNoteText == null && !isnullNotes())
            myNoteText = NoteDB.GetNote(getNotes());
        return myNoteText;
    }

    /**
     * Only updates the cache: the change reaches NoteDB through handleNote in saveAllDetails, and
     * save() does not call handleNote.
     */
    public
    final void setNoteText(String noteText)
    {
        myNoteText = noteText;
    }

    private
    final void readyToSave() throws JDataUserException
    {
    }

    /**
     * The header is numbered before anything else so new lines can be stamped with the final
     * doc_number. For a live header the note is handled and the row saved before the lines; for a
     * deleted one the lines go first, then the note, then the row. Any Throwable is wrapped in a
     * JDataRuntimeException carrying the cause.
     */
    public //Saves the header together with all its child lines
    void saveAllDetails()
    {
        try
        {
            readyToSave();

            // Only a header not yet in the database gets a number; a persistent one keeps its key.
            if (!isPersistent())
            {
                int docketNumber = 0;
                // Examples: a return (2) at depot 4 takes Depot.getNextReturnNumber(4); a contract
                // (1) already numbered 1234 keeps 1234; type 7 at depot 4 with number 0 takes the
                // next value of sequence "HMHEAD_7_4".
                switch (getDocType())
                {
                    // A contract's docket carries its contract's number (rptDelDocket and the
                    // hire movements find it by that number).
                    case 1:
                        docketNumber = getDocNumber() != 0 ? getDocNumber()
                                : Depot.getNextContractNumber(getDepot()); break;
                    case 2:
                        docketNumber = Depot.getNextReturnNumber(getDepot());   break;
                    case 3:
                        docketNumber = Depot.getNextDeliveryNumber(getDepot()); break;
                    case 4:
                        docketNumber = Depot.getNextExchangeNumber(getDepot()); break;
                    case 5:
                        docketNumber = Depot.getNextAdjustmentNumber(getDepot()); break;
                    // Types 1 to 5 have a depot counter. A docket made from another one (a
                    // collection or reversal of an off-hire) comes with that docket's number;
                    // any other type is numbered per type and depot from the seqno sequences.
                    default:
                        docketNumber = getDocNumber() != 0 ? getDocNumber()
                                : ie.galrirel.accounts.common.Sequences.getNext("HMHEAD_" + getDocType() + "_" + getDepot());
                }
                // For types 2 to 5 this replaces any number the header carried, since those cases
                // never read getDocNumber.
                setDocNumber(docketNumber);
            }

            // The note is handled first so a newly created note id is in the row when it is saved.
            if (!isDeleted())
            {
                handleNote();
                myRow.save();
            }

            // Reads the field, not getRentalLines, so lines that were never loaded are neither
            // fetched nor saved.
            if (this.hireLines != null)
            {
                Hmdetail hireLine;
                for (Iterator i = hireLines.iterator(); i.hasNext(); )
                {
                    hireLine = (Hmdetail)i.next();

                    // Only new, live lines are restamped with the header's key; persistent lines
                    // keep theirs, and deleted lines are still passed to save.
                    if (!hireLine.isPersistent() && !hireLine.isDeleted())
                    {
                        hireLine.setLocation(getLocation());
                        hireLine.setDocNumber(getDocNumber());
                        hireLine.setDocType(getDocType());
                    }
                    hireLine.save();
                }
            }

            if (this.saleLines != null)
            {
                Hmsales saleLine;
                int lineNumber = 1;
                for (Iterator i = saleLines.iterator(); i.hasNext(); )
                {
                    saleLine = (Hmsales)i.next();

                    if (!saleLine.isPersistent() && !saleLine.isDeleted())
                    {
                        saleLine.setLocation(getLocation());
                        saleLine.setDocNumber(getDocNumber());
                        saleLine.setDocType(getDocType());
                    }
                    saleLine.save();
                }
            }

            if (this.disposals != null)
            {
                Hmdisposal disposalLine;
                int lineNumber = 1;
                for (Iterator i = disposals.iterator(); i.hasNext(); )
                {
                    disposalLine = (Hmdisposal)i.next();

                    if (!disposalLine.isPersistent() && !disposalLine.isDeleted())
                    {
                        disposalLine.setLocation(getLocation());
                        disposalLine.setDocNumber(getDocNumber());
                        disposalLine.setDocType(getDocType());
                    }
                    disposalLine.save();
                }
            }

            // For a deleted header the note is unlinked only after all its lines have been saved.
            if (isDeleted())
            {
                handleNote();
            }

            // For a live header this saves the row a second time after its lines; for a deleted
            // one it is the row's only save.
            myRow.save();
        }
        catch (Throwable e)
        {
            throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]", e);
        }
    }
//------------------------------------

    final public void save() throws JDataUserException
    {
        // Writes the header row alone: no numbering, no note handling and no child lines, unlike
        // saveAllDetails.
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }


    /**
     * The same lookup for callers holding the type and location as int or Integer.
     */
    public static final Hmhead findbyTypeNumberLocation(int docType, int docNumber, int location)
    {
        // Narrowing wraps values outside the short range; for example location 70000 becomes 4464
        // (70000 − 65536).
        return findbyTypeNumberLocation((short) docType, docNumber, (short) location);
    }

    public static final Hmhead findbyTypeNumberLocation(short docType, int docNumber, short location)
    {
        // The map's key names must match the columns of MS_SELECT_TYPE_DOCNO_LOC.
        HashMap key = new HashMap();

        key.put("doc_type", new Short(docType));
        key.put("doc_number", new Integer(docNumber));
        key.put("location", new Short(location));

        return findbyHashMap(key, MS_SELECT_TYPE_DOCNO_LOC);
    }



	// Method to convert integer value of document_type to
	// associated with it's desciption
	// That will display on the hmhead table grid
	// If there is not a document type associated with a known document type then
	// that means the document type is not yet implemented
	public static String documentType ( int documentType )
	{
		// Codes without a case, such as 0 or 9, leave the empty string, so callers show a blank
		// description.
		String document_type = "";
		switch ( documentType )
		{
			case 1:
				document_type = "Contract" ;
				break ;
			case 2:
				document_type = "Return Docket" ;
				break ;
			case 3:
				document_type = "Delivery Docket" ;
				break ;
			case 4:
				document_type = "Changeover Docket" ;
				break ;
			case 5:
				document_type = "Adjustment Docket" ;
				break ;
			case 6:
				document_type = "Deletion Docket" ;
				break ;
			case 7:
				document_type = "Invoice Docket" ;
				break ;
			case 8:
				document_type = "Credit Note Docket" ;
				break ;
		}
		return document_type ;
	}
	// This method is responsible for building the tablemodel to display
	// Default is that it shows contracts, returns and deliveries
	public static DCSTableModel getTableModel (int depot, String customer)
	{
		// Mode "All" lists types 1, 2 and 3.
		return getTableModel(depot, customer, "All") ;
	}

	// This polymorphised method here will determine what kind stype of orders
	// we want to display by filtering the docType in the query
	public static DCSTableModel getTableModel ( int depot, String customer, String mode)
   	{
		// Each grid row gets eight visible strings and six shadow values, in the order of these
		// arrays.
		String [] ls_Columns =
                {
					"Document", "Number", "Date", "Time",  "Site", "Location", "Operator",  "Manual Ref"
					};

        Class   [] lcl_DataTypes =
                {
					String.class, String.class, String.class, String.class, String.class, String.class, String.class,String.class
					};

        String  [] ls_ShadowColumns =
                {
					"Document Number",  "Document Type", "Depot", "Customer", "Location", "Site"};

        Class   [] lcl_ShadowDataTypes =
                {
					Integer.class, Integer.class, Integer.class,  String.class, Integer.class, Integer.class};

        Object  [] lobj_Visible = null;
        Object  [] lobj_Shadow  = null;

        Integer li_DocNum       = null;
        Integer li_Type       	= null;
        Integer li_Location  	= null;
        Integer li_Site   	    = null;
		String ls_Operator		= null;
		String ls_SiteName		= null;

        String ls_DocDesc		= null;
        String ls_Number		= null;
        String ls_Date			= null;
        String ls_Time			= null;
        String ls_Location		= null;

        String ls_ManualRef		= null;
		// Only the modes "All", "Orders" and "Returns" set a query; the depot is written into the
		// SQL text and the customer is bound as its one parameter.
		String sql = new String();

		// Query string to query database; the customer is bound as a parameter
		if ( mode.equals ("All"))
		 	sql = new String("SELECT * FROM hmhead WHERE depot = " + new Integer(depot).toString() + " AND cust = ? and  ( doc_type = 1 or doc_type = 2 or doc_type = 3) order by doc_number desc");
		if ( mode.equals ("Orders"))
		 	sql = new String("SELECT * FROM hmhead WHERE depot = " + new Integer(depot).toString() + " AND cust = ? and (doc_type = 1 or doc_type = 3) order by doc_number desc");
		if ( mode.equals ("Returns"))
		 	sql = new String("SELECT * FROM hmhead WHERE depot = " + new Integer(depot).toString() + " AND cust = ? and doc_type = 2 order by doc_number desc");

        DCSTableModel obj_Model =
                   new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

		// Query the system table with the sql constructed above
		try {
			Connection conn = ie.galrirel.common.ConnectDB.getConnection();
			PreparedStatement stmt= conn.prepareStatement(sql);
			stmt.setString(1, customer);
			java.sql.ResultSet rs = stmt.executeQuery();
			// Columns are read by position from SELECT *; each is first checked with getString,
			// since getInt and getShort give 0 for SQL NULL, and a null becomes "" in the visible
			// row.
			while (rs.next())
			{
				// Build this visible object as it appears on the screen
				// its the displayed entry on the gridtables
				if (rs.getString(1) != null)
					ls_DocDesc = documentType(rs.getInt(1));
				else
					ls_DocDesc = "";

				if (rs.getString(2) != null)
				{
					ls_Number = rs.getString(2);
					 li_DocNum = new Integer(rs.getInt(2));
				}
				else { ls_Number = ""; li_DocNum= new Integer(0); }

				if (rs.getString(3) != null)
					ls_Date = rs.getString(3);
				else
					ls_Date = "";

				if (rs.getString(4) != null)
					ls_Time = rs.getString(4);
				else
					ls_Time = "";
				if (rs.getString(5) != null)
				{
					// The location is shown by its depot description, while its number goes to the
					// shadow row.
					ls_Location = Depot.getDescription(new Short(rs.getShort(5)));
					li_Location= new Integer(rs.getInt(5));
				}
				else { ls_Location = ""; li_Location = new Integer(0);}

				if (rs.getString(6) != null)
					ls_Operator = Operator.getOperatorName(rs.getInt(6));
				else
					ls_Operator = "";

				if (rs.getString(7) != null)
					ls_ManualRef = rs.getString(7);
				else
					ls_ManualRef = "";

				if (rs.getString(1) != null)
					li_Type = new Integer(rs.getString(1));
				else { li_Type = new Integer(0); }

				// The site comes from the contract of the first hmdetail line that matches the
				// docket's key: ContractHead.getCustSite(contract, location) gives its name and
				// id. With no line the name stays "" and the id null; a DCException also blanks
				// the name.
				try
				{
					String sqlHmdetail ="select contract from hmdetail where doc_type = "+ rs.getInt(1)+" "
		 							+"and doc_number = "+ li_DocNum+" and location = "+ li_Location;

					// A second statement on its own connection keeps the outer result set rs open
					// while the line query runs.
					Connection conn2 = ie.galrirel.common.ConnectDB.getConnection();
					Statement stmt2= conn2.createStatement();
					stmt2.executeQuery(sqlHmdetail);
					java.sql.ResultSet rs2 = stmt2.getResultSet();
					boolean hasLine = rs2.next();

					ls_SiteName = "";
					li_Site = null;

					if (hasLine)
					switch (li_Type.intValue())
					{
						case 1:
							CustSite cs2 = ContractHead.getCustSite(rs2.getInt(1),rs.getInt(5));
							ls_SiteName = cs2.getDescription();
							li_Site= new Integer(cs2.getSite());
							cs2 = null;
							break;
						default :
							CustSite cs = ContractHead.getCustSite(rs2.getInt(1),rs.getInt(5));
							ls_SiteName = cs.getDescription();
							li_Site= new Integer(cs.getSite());
							cs = null;
							break;
					}
				}

				catch(DCException dce)
				{  	ls_SiteName = "";  }

				if (rs.getString(1) != null)
					li_Type = new Integer(rs.getString(1));
				else { li_Type = new Integer(0); }

				// The shadow row repeats the caller's depot and customer, so every row carries the
				// filter it was found by.
				lobj_Visible =
						new Object[] {ls_DocDesc, ls_Number,ls_Date, ls_Time,  ls_SiteName, ls_Location, ls_Operator, ls_ManualRef};
				lobj_Shadow =
                    new Object[] {li_DocNum,li_Type,new Integer(depot),customer, li_Location, li_Site };
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
		}
		catch(java.sql.SQLException e)
		{ System.out.println(e.getMessage()); }
		// Clean up variables
		li_DocNum   = null;
		li_Type     = null;
		lobj_Visible= null;
		lobj_Shadow = null;
		ls_Columns  = null;
		lcl_DataTypes= null;
		ls_ShadowColumns= null;
		lcl_ShadowDataTypes=null;
		// Return the given table model back to the calling class
        return obj_Model;
   	}

    /**
     * Queues the docket through the queue_docket procedure with its location, number, type, the
     * logged-in screen and 1 or 0 for printIt. A first result column of 1 means failure, and
     * column 2 holds the message; both that case and an SQLException throw a
     * JDataRuntimeException.
     */
    public void printDocket(boolean printIt)
    {
        try
        {
            PreparedStatement obj_Statement = ie.galrirel.JData.Helper.prepareSP("{call queue_docket(?,?,?,?,?)}");

            obj_Statement.setInt(1, getLocation());
            obj_Statement.setInt(2, getDocNumber());
            obj_Statement.setInt(3, getDocType());
            obj_Statement.setInt(4, ie.galrirel.accounts.common.SystemInfo.getLogin().getScreen());
            obj_Statement.setInt(5, printIt == true ? 1 : 0);

            ResultSet rsSPerr = obj_Statement.executeQuery();
            rsSPerr.next();

            if (rsSPerr.getInt(1) == 1)
            {
                throw new JDataRuntimeException("Docket Print failed! - " + rsSPerr.getString(2));
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Docket Print failed!", e);
        }
    }

    public ProcessFindDocument getFindProcess()
    {
        // The find process gets the header and three line table names plus the key columns, and
        // these overrides turn its queries into Hmhead and line objects.
        if (thisFindProcess == null)
            thisFindProcess = new ProcessFindDocument("hmhead", "hmdetail", "hmsales", "hmdisposal", "doc_type", "doc_number", "location")
            {
                public void loadDocumentTable()
                {
                    // The table is cleared before filling, and an empty query leaves it empty and
                    // undisplayed.
                    getQueryHelper().buildDocumentQuery();
                    getDocumentTM().setRowCount(0);
                    String documentQuery = getQueryHelper().getDocumentQuery();
                    if (!documentQuery.equals(""))
                    {
                        ResultSet documentRS = ie.galrirel.JData.Helper.executeQuery(documentQuery);
                        try
                        {
                            while (documentRS.next())
                            {
                                EntityTable et = Hmhead.getET();
                                Hmhead aDocket = (Hmhead) et.generateBOfromRS(documentRS);
                                addDocument(aDocket);
                            }
                        }
                        catch (SQLException e)
                        {
                            throw new JDataRuntimeException("SQLError:",e);
                        }
                        ie.galrirel.JData.Helper.displayDCSTable(getDocumentTM());
                    }
                }

                public void loadDetailTable()
                {
                    // Lines are added in a fixed order, rental then sale then disposal, and an
                    // empty query skips its kind.
                    getQueryHelper().buildQueries();
                    this.getDetailTM().setRowCount(0);
                    String myRentalQuery = getQueryHelper().getRentalQuery();
                    String mySaleQuery = getQueryHelper().getSaleQuery();
                    String myDisposalQuery = getQueryHelper().getDisposalQuery();

                    //Add the Rental lines
                    if (!myRentalQuery.equals(""))
                    {
                        ResultSet rentalRS = ie.galrirel.JData.Helper.executeQuery(myRentalQuery);
                        try
                        {
                            while (rentalRS.next())
                            {
                                EntityTable et = Hmdetail.getET();
                                Hmdetail aRentalLine = (Hmdetail) et.generateBOfromRS(rentalRS);
                                addDetailLine(aRentalLine);
                            }
                        }
                        catch (SQLException e)
                        {
                            throw new JDataRuntimeException("SQLError:", e);
                        }
                    }

                    //Add the Sales lines

                    if (!mySaleQuery.equals(""))
                    {
                        ResultSet saleRS = ie.galrirel.JData.Helper.executeQuery(mySaleQuery);
                        try
                        {
                            while (saleRS.next())
                            {
                                EntityTable et = Hmsales.getET();
                                Hmsales aSaleLine = (Hmsales)et.generateBOfromRS(saleRS);
                                addDetailLine(aSaleLine);
                            }
                        }
                        catch (SQLException e)
                        {
                            throw new JDataRuntimeException("SQLError:", e);
                        }
                    }

                    //Add the disposal lines
                    if (!myDisposalQuery.equals(""))
                    {
                        ResultSet disposalRS = ie.galrirel.JData.Helper.executeQuery(myDisposalQuery);
                        try
                        {
                            while (disposalRS.next())
                            {
                                EntityTable et = Hmdisposal.getET();
                                Hmdisposal aDisposalLine = (Hmdisposal)et.generateBOfromRS(disposalRS);
                                addDetailLine(aDisposalLine);
                            }
                        }
                        catch (SQLException e)
                        {
                            throw new JDataRuntimeException("SQLError:", e);
                        }
                    }
                }

                public BusinessDocument findbyLocationNumber(int location, int docNumber)
                {
                    // The location and number are looked up as a contract's location and contract
                    // number through Chead.
                    return Chead.findbyLocationContract(location, docNumber);
                }
            };
        return thisFindProcess;
    }

    /**
     * Built on the first getDocTypeCBM call and reused after that.
     */
    protected DCSComboBoxModel thisDocTypeCBM = null;
    protected DCSComboBoxModel statusCBM = null;

    public DCSComboBoxModel getDocTypeCBM()
    {
        if (thisDocTypeCBM == null)
        {
            // Codes are stored as strings "1" to "6"; types 7 and 8, which documentType names, are
            // not offered.
            thisDocTypeCBM = new DCSComboBoxModel();
            thisDocTypeCBM.addElement("Delivery", new String("1"));
            thisDocTypeCBM.addElement("Return Docket", new String("2"));
            thisDocTypeCBM.addElement("Delivery Docket", new String("3"));
            thisDocTypeCBM.addElement("Changeover Docket", new String("4"));
            thisDocTypeCBM.addElement("Adjustment Docket", new String("5"));
            thisDocTypeCBM.addElement("Deletion Docket", new String("6"));

        }
        return thisDocTypeCBM;
    }



	// ------------------------------------------------------------------ DocumentHeader

	public short getHeaderDocType()
	{
		// These DocumentHeader methods hand back the header's own columns, widening the short ones
		// to int.
		return getDocType();
	}

	public int getDocumentDepot()
	{
		return getDepot();
	}

	public int getDocumentLocation()
	{
		return getLocation();
	}

	public int getDocumentOperator()
	{
		return getOperator();
	}

    // ------------------------------------------------------------------ dockets of a contract, signature queue

    /**
     * Where clause part: the docket has a rental or sale line of the contract given as the two
     * parameters (contract number, contract location).
     */
    private static final String OF_CONTRACT =
        " (exists (select 1 from hmdetail d where d.doc_type = h.doc_type and d.doc_number = h.doc_number"
        + " and d.location = h.location and d.contract = ? and d.contract_location = ?)"
        + " or exists (select 1 from hmsales s where s.doc_type = h.doc_type and s.doc_number = h.doc_number"
        + " and s.location = h.location and s.contract = ? and s.contract_location = ?)) ";

    /**
     * Dockets waiting on a signature capture device.
     */
    private static final String QUEUED =
        "select h.* from hmhead h join sigcap_queue q on q.hire_movement_id = h.id where q.status = "
        + ie.torletec.dao.SigcapQueueDao.READY;

    /**
     * Parameters are bound in order from index 1. The list is built from the statement before the
     * finally block releases it, and an SQLException becomes a JDataRuntimeException.
     */
    private static List<Hmhead> listHmheads(String sql, Object[] params)
    {
        PreparedStatement ps = null;
        try
        {
            ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            return thisTable.buildListFromPS(ps);
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Failed to list dockets", e);
        }
        finally
        {
            ie.galrirel.JData.Helper.killPreparedStatement(ps);
        }
    }

    /**
     * OF_CONTRACT has four placeholders, number then location for hmdetail and again for hmsales;
     * contract 500 at location 2 gives {500, 2, 500, 2}.
     */
    private static Object[] contractParams(Chead contract)
    {
        Integer number = Integer.valueOf(contract.getContract());
        Integer location = Integer.valueOf(contract.getLocation());
        return new Object[] { number, location, number, location };
    }

    /**
     * Every docket with a line of the contract, in the order they were made.
     */
    public static List<Hmhead> findHmheadsByContract(Chead contract)
    {
        // Ordering by id lists the dockets in the order their rows were made.
        return listHmheads("select h.* from hmhead h where" + OF_CONTRACT + " order by h.id", contractParams(contract));
    }

    public static List<Hmhead> findQueuedHmheadsByContract(Chead contract)
    {
        // QUEUED already ends in a where condition on the queue status, so the contract test is
        // appended with " and".
        return listHmheads(QUEUED + " and" + OF_CONTRACT + " order by h.id", contractParams(contract));
    }

    public static List<Hmhead> findQueuedHmheadsByOperator(Integer operator)
    {
        // Only dockets whose header operator equals the given one, among those with a ready queue
        // entry.
        return listHmheads(QUEUED + " and h.operator = ? order by h.id", new Object[] { operator });
    }

    /**
     * Queued dockets not yet given to a device, together with those of the operator.
     */
    public static List<Hmhead> findQueuedHmheadsUnassignedAndOperator(Integer operator)
    {
        // coalesce makes a null device_id count as 0, so a queue entry with no device, or device
        // 0, is unassigned.
        return listHmheads(QUEUED + " and (coalesce(q.device_id, 0) = 0 or h.operator = ?) order by h.id", new Object[] { operator });
    }

    // ------------------------------------------------------------------ site and contact

    /**
     * @return the id of the customer site the docket is for, 0 for none
     */
    public final int getSiteId()
    {
        return myRow.getInt("site_id");
    }

    public void setMySite(ie.galrirel.accounts.sales.CustomerSite site)
    {
        // A null site clears site_id; otherwise the site's own id column is copied.
        myRow.setInteger("site_id", site == null ? null : site.getRow().getInteger("id"));
    }

    /**
     * @return the nsuk of the customer contact the docket is for, 0 for none
     */
    public final int getContactId()
    {
        return myRow.getInt("contact_id");
    }

    public void setMyContact(ie.galrirel.accounts.sales.CustomerContact contact)
    {
        // A null contact clears contact_id; otherwise the contact's nsuk is stored.
        myRow.setInteger("contact_id", contact == null ? null : Integer.valueOf(contact.getNsuk()));
    }

    // ------------------------------------------------------------------ docket output

    /**
     * The imaging barcode of the docket's scanned image, or null when it has none.
     */
    public ie.torletec.hire.imaging.ImagingBarcode getBarcode()
    {
        // An image reference of 0 means no scanned image, so no lookup is made. The configuration
        // flag chooses between the local generator and the imaging proxy service, and a
        // BarcodeNotFoundException also gives null.
        if (getImageRefId() == 0)
            return null;
        try
        {
            if (ie.galrirel.accounts.common.SystemConfiguration.isUsingLocalBarcodeGeneration())
                return new ie.torletec.util.barcode.LocalImagingBarcodeGenerator().findImagingBarcodeById(getImageRefId());
            return ie.torletec.hire.ws.proxy.ImagingProxy.getInstance().getBarcodeById(getImageRefId());
        }
        catch (ie.torletec.hire.imaging.BarcodeNotFoundException e)
        {
            return null;
        }
    }

    public void previewDocket()
    {
        // Previews with promptStatus 0.
        previewDocket(0);
    }

    /**
     * @param promptStatus whether rates show on the docket, as DocumentReport takes it
     */
    public void previewDocket(int promptStatus)
    {
        ie.torletec.hire.jobcard.report.DocumentReport report = new ie.torletec.hire.jobcard.report.DocumentReport(this, promptStatus);
        // The barcode, which may be null, is set before the PDF is produced, here and in
        // saveDocket and printDocket(int).
        report.setBarcode(getBarcode());
        report.previewPDF();
    }

    /**
     * Saves the docket as a PDF file under the given name.
     */
    public void saveDocket(String filename)
    {
        ie.torletec.hire.jobcard.report.DocumentReport report = new ie.torletec.hire.jobcard.report.DocumentReport(this, 0);
        report.setBarcode(getBarcode());
        report.savePDF(filename);
    }

    /**
     * Saves the docket as a PDF file in the spooler folder, named by its type, number and location.
     */
    public void saveDocket()
    {
        // For example type 3, number 1502, location 2 gives the spooler path followed by
        // "docket_3_1502_2.pdf"; the file is written with promptStatus 0.
        saveDocket(ie.torletec.util.localdirectory.LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + "docket_" + getDocType() + "_" + getDocNumber() + "_" + getLocation() + ".pdf");
    }

    public ie.galrirel.accounts.sales.rptProFormaReturn getProFormaReturnReport()
    {
        // A new report object over this header on each call.
        return new ie.galrirel.accounts.sales.rptProFormaReturn(this);
    }

    /**
     * Prints the docket through its document report on the default printer.
     *
     * @param promptStatus whether rates show on the docket, as DocumentReport takes it
     */
    public void printDocket(int promptStatus)
    {
        // Unlike printDocket(boolean), which queues the docket through a stored procedure, this
        // renders the report here and prints the PDF.
        ie.torletec.hire.jobcard.report.DocumentReport report = new ie.torletec.hire.jobcard.report.DocumentReport(this, promptStatus);
        report.setBarcode(getBarcode());
        report.printPDF(false);
    }

    /**
     * Note ids are ints; the short overloads are kept for callers that already narrow.
     */
    public final void setNotes(int notes)
    {
        // Writes the column with setInt while getNotes reads it as a short; a plain int argument
        // such as setNotes(5) picks this overload.
        myRow.setInt("notes", notes);
    }
}
