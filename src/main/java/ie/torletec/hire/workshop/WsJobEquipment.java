/*
 * Wraps one ws_job_equipment row, keyed by nsuk, as a business object whose getters and setters
 * read and write named columns on the JDataRow held in myRow. A static EntityTable built at class
 * load serves the finders and the job-wide list and delete helpers. Plant description and
 * single-item objects are looked up lazily from the row's pdesc and reg, through either the
 * performance cache or the database, and kept in fields. The plant code, description, serial,
 * reference and inspection getters all go through those lookups.
 */
package ie.torletec.hire.workshop;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.SingleItem;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Row of the ws_job_equipment table.
 */
public class WsJobEquipment implements BusinessObject {
	
	
	private void initialise() {}

	
	/**
	 * Loads the row whose single key column nsuk equals the argument, through the shared table
	 * built in the static block.
	 */
	public static final WsJobEquipment findbyPK(Integer nsuk){
		return (WsJobEquipment)thisTable.loadbyPK(nsuk);
	}
	
	
	public static WsJobEquipment findbyHashMap(HashMap keys, String mappedstatement) {
		return (WsJobEquipment)thisTable.loadbyHashMap(keys,mappedstatement) ;
	}
	
	public final void setDeleted() {  myRow.setDeleted(); }

    public final void unDelete() {  myRow.unDelete(); }    
        
    public final boolean isDeleted() {  return myRow.isDeleted(); }
	
	protected JDataRow myRow	= null;
	public void setRow(JDataRow dr){ myRow = dr; }
	public JDataRow getRow(){ return myRow; }
	protected HashMap myKey = null;
	private static EntityTable thisTable;

	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("ws_job_equipment", WsJobEquipment.class, pks);
	}
	
	public static EntityTable getET(){ return thisTable;}
	
	public boolean equals(Object obj) {

		// Equality uses only pdesc and reg, so two rows on different jobs with the same plant and
		// reg compare equal; nsuk and ws_job_id play no part.
		if (obj instanceof WsJobEquipment) {// true for derived classes also
			WsJobEquipment item = (WsJobEquipment) obj;
			if (item.getPdesc().equals(this.getPdesc())
					&& item.getReg().equals(this.getReg())) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

		
	public void revert(){
		myRow.revert();
	}

	/**
	 * A row still in creation has never been saved, so it is marked deleted; a row that is not in
	 * creation has revert called on it instead.
	 */
	public final void cancel() {

		if (isInCreation()) {
			setDeleted();
		} else
			revert();
	}

	

	
	
	// Table Constructor 
	public WsJobEquipment(){
		// New rows start flagged as in creation, which is the flag that cancel, virtualSave and
		// isInCreation act on.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row already built by the table, leaving its creation flag as the caller set it.
	 */
	public WsJobEquipment(JDataRow row){
		myRow = row;
	}
    
	
	
	/** Marks the row as no longer in creation and takes a snapshot of it,
	 * without writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();
	}    

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}


	private Date startDate = null;
	
	public final int getWsJobId() {
		return myRow.getInt("ws_job_id");
	}	    
	public final void setWsJobId(int vl) {
		myRow.setInt("ws_job_id",vl);
	}    
	public final int getNote() {
		return myRow.getInt("note");
	}	    
	public final void setNote(int vl) {
		myRow.setInt("note",vl);
	}
	public final void setNote(Integer vl) {
		myRow.setInteger("note",vl);
	}	   
	/**
	 * Lets callers tell a null note column apart from a numeric value, which the primitive int
	 * getter cannot express.
	 */
	public final boolean isnullNote() {
		if(myRow.getColumnValue("note") == null) return true;
		else return false;
	}
	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}	    
	public final void setAssetReg(String vl) {
		myRow.setString("asset_reg",vl);
	}    
	public final String getPdesc() {
		return myRow.getString("pdesc");
	}	    
	public final void setPdesc(String vl) {
		myRow.setString("pdesc",vl);
	}    
	public final String getReg() {
		return myRow.getString("reg");
	}	    
	public final void setReg(String vl) {
		myRow.setString("reg",vl);
	}   
	public final boolean isnullReg() {
		if(myRow.getColumnValue("reg") == null) return true;
		else return false;
	}
	private BigDecimal dayes = Helper.ZERO;


	public final boolean isInCreation() { return myRow.isInCreation(); }

	public boolean isPersistent(){
		return myRow.isPersistent();
	}

	
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
	    myRow.save();
	}
	
	public final void saveSimple() throws JDataUserException {
		
		readyToSave();
		myRow.save();
	}
	public String toString(){
		return myRow.toString();
	}	
	
	public static final String WS_JOB_EQUIPMENT_BY_JOB = "ws_job_equipment.GetEquipmentByJob";

	public static List<WsJobEquipment> getJobEquipmentByJobId(int ws_job_id) {
		// The statement is registered on the first call and reused afterwards; the "id" key fills
		// the :id parameter.
		if (!MappedStatement.isRegisteredMS(WS_JOB_EQUIPMENT_BY_JOB)) {
			MappedStatement
					.registerMS(
							WS_JOB_EQUIPMENT_BY_JOB,
							"select distinct r.* from ws_job_equipment r where r.ws_job_id=:id ");
		}
		HashMap key = new HashMap();
		key.put("id", ws_job_id);
		return getET().buildList(key, WS_JOB_EQUIPMENT_BY_JOB);

	}

	
	public static void clearJobEquipmentListForJobId( int ws_job_id ) {

	    try {
	    	// Deletes every equipment row of the job in one statement; any failure is rethrown as
	    	// an unchecked RuntimeException, so callers need no checked-exception handling.
	    	Helper.executeUpdate("delete from ws_job_equipment where ws_job_id = " + ws_job_id );
	    } catch (Exception ex) {
	    	throw new RuntimeException("Failed to delete existing ws_job_equipment rows ",ex);
	    }
	}
	
	protected PlantDesc myPlantDesc = null;
	protected SingleItem mySingleItem = null;
    
	/**
     * @return Returns the myPlantDesc.
     */
    public final PlantDesc getMyPlantDesc() {
    	
        // Loaded once and kept. With the cache on, the value comes from the map keyed by pdesc and
        // is null when that key is absent; without it, a failed lookup leaves the field null, so
        // the next call tries again.
        if (myPlantDesc == null) {
            if (PerformanceCacheManager.isIsCacheEnabled()) {
                myPlantDesc = (PlantDesc) PerformanceCacheManager.getPdescMap().get(getPdesc());
            } else {
                try {
                    myPlantDesc = PlantDesc.findbyPK(getPdesc());
                } catch (Throwable e) {
                    //eat it
                }
            }
        }
        return myPlantDesc;
    }

    /**
     * @return Returns the mySingleItem.
     */
    public final SingleItem getMySingleItem() {
        
        // A blank reg yields null. Cached lookups use the key pdesc, dash, reg: pdesc "ABC" with
        // reg "12" gives "ABC-12".
        if (mySingleItem == null && !getReg().equals("")) {
            if (!("9".equals(getReg()))) {
                if (PerformanceCacheManager.isIsCacheEnabled()) {
                    mySingleItem = (SingleItem) PerformanceCacheManager.getSinglesMap().get(getPdesc() + "-" + getReg());
                } else {
                    try {
                        mySingleItem = SingleItem.findbyRegPdescCod("", getPdesc(), getReg());
                    } catch (Throwable e) {
                        //eat it
                    }
                }
            } else {
                // For reg "9" no lookup is made; an unsaved SingleItem is built in memory from
                // pdesc with fixed asset reg, code, location and on-hire status.
                mySingleItem = new SingleItem();
                mySingleItem.setPdesc(getPdesc());
                mySingleItem.setAssetReg("H");
                mySingleItem.setCod("9");
                mySingleItem.setLocation((short)1);
                mySingleItem.setStat(PlantStatus.ON_HIRE);
            }
        }
        return mySingleItem;
    }
    
    public String getDescription() {        
        return getMyPlantDesc().getDescription();
    }
    
    public String getPlantCode() {
        // The default code joins pdesc and reg: "ABC" and "12" give "ABC12".
        String code = getPdesc() + getReg();
        
        // Only for type-S plant whose reg is not "9": with simple plant codes and a non-blank reg
        // the result is just the reg ("12"). Otherwise, with serial search on, codes not preferred
        // over serials and a single item found, a non-blank serial number replaces the code.
        if(getMyPlantDesc().getTyp().equalsIgnoreCase("S") && !getReg().trim().isEmpty() && !getReg().trim().equalsIgnoreCase("9") && SystemConfiguration.usingSimplePlantCode()) {
            code = getReg();
        } else if (getMyPlantDesc().getTyp().equalsIgnoreCase("S") && !getReg().trim().equalsIgnoreCase("9") && SystemConfiguration.useSerialNoSearch() && !SystemConfiguration.showCodeInsteadOfSerial()&& getMySingleItem() != null) {
            String serialNo = getMySingleItem().getSerialNo();
            if(!serialNo.trim().isEmpty()) {
                code = serialNo;
            }
        }
        
        return code;
    }

	public String getSerialNo() {
		return getMySingleItem().getSerialNo();
	}
 public String getRef1() {
		return getMySingleItem().getRef1();
	}

 public String getRef2() {
		return getMySingleItem().getRef2();
	}

 public String getRef3() {
		return getMySingleItem().getRef3();
	}

 public String getRef4() {
		return getMySingleItem().getRef4();
	}


	public Date getNextInspectionDate() {
		// Reads through the single item's extension record, so getMySingleItem must return an item
		// here.
		return getMySingleItem().getMySinglesExt().getNextInspectDate();
	}
	
}
