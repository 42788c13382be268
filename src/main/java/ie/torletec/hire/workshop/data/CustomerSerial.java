/*
 * Wraps one ws_cust_serial row, which ties a serial number to a customer (depot plus customer
 * code) and a product type id. Setters for the customer and product type store both the object and
 * its key columns. The matching getters cache the object and reload it whenever the stored key no
 * longer matches. Static finders run lazily registered mapped statements that skip blank serials
 * and sort by serial number, and mapToJob produces an unsaved link to a job.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.workshop.Serviceable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Row of the ws_cust_serial table.
 */
public class CustomerSerial implements BusinessObject, Serviceable, Comparable {
	
	
	private void initialise() {}

	
	public static final CustomerSerial findbyPK(Integer nsuk){
		return (CustomerSerial)thisTable.loadbyPK(nsuk);
	}
	
	
	public static CustomerSerial findbyHashMap(HashMap keys, String mappedstatement) {
		return (CustomerSerial)thisTable.loadbyHashMap(keys,mappedstatement) ;
	}
	
	public final void setDeleted() {  myRow.setDeleted(); }

    public final void unDelete() {  myRow.unDelete(); }    
        
    public final boolean isDeleted() {  return myRow.isDeleted(); }
	
	private JDataRow myRow	= null;
	public void setRow(JDataRow dr){ myRow = dr; }
	public JDataRow getRow(){ return myRow; }
	private static EntityTable thisTable;

	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("ws_cust_serial", CustomerSerial.class, pks);
	}
	
	public static EntityTable getET(){ return thisTable;}
	
	
	
		
	public boolean equals(Object obj){
			
		return myRow.equals(obj);
	}
	public void revert(){
		myRow.revert();
	}

	public final void cancel() {

		// A row still in creation is marked deleted; otherwise revert is called on the row.
		if (isInCreation()) {
			setDeleted();
		} else
			revert();
	}

	

	
	
	// Table Constructor 
	public CustomerSerial(){
		// New rows start flagged as in creation, which cancel and virtualSave rely on.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public CustomerSerial(JDataRow row){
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

	
	public final int getPtId() {
		return myRow.getInt("pt_id");
	}	    
	public final void setPtId(int vl) {
		myRow.setInt("pt_id",vl);
	}    
	public final Date getCreated() {
		return myRow.getDate("created");
	}	    
	public final void setCreated(Date vl) {
		myRow.setDate("created",vl);
	}    
	public final short getDepot() {
		return myRow.getshort("depot");
	}	    
	public final void setDepot(short vl) {
		myRow.setshort("depot",vl);
	}    
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

public final String getSerialNo() {
		return myRow.getString("serial_no");
	}
	public final void setSerialNo(String vl) {
		myRow.setString("serial_no",vl);
	}    
	public final String getCust() {
		return myRow.getString("cust");
	}	    
	public final void setCust(String vl) {
		myRow.setString("cust",vl);
	}    

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	public boolean isPersistent(){
		return myRow.isPersistent();
	}

	
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		// The created date is stamped only while the row is not persistent, so later saves keep
		// the first value.
		if(!isPersistent()){
			setCreated(new Date());
		}
	    myRow.save();
	}
	
	public String toString(){
		// The text form is just the serial number rather than the row's own text.
		return getSerialNo();
	}


	/* (non-Javadoc)
	 * @see ie.torletec.hire.workshop.Serviceable#getProductTypeID()
	 */
	public int getProductTypeID() {
		return getPtId();
	}
	
	private ProductType _pt = null;
	public ProductType getProductType(){
		return getProductTypeObj();
	}
	
	public ProductType getProductTypeObj() {
		// Reloads when nothing is cached or pt_id no longer matches the cached type's nsuk, as
		// after setPtId. A missing type surfaces as an unchecked WrappedException.
		if((_pt==null) || (getPtId()!=_pt.getNsuk())){
			try {
				_pt = ProductType.findbyPK(getPtId());
			} catch (JDataNotFoundException e) {
				throw new WrappedException(e);
			}
		}
		return _pt;
	}
	
	public void setProductType(ProductType pt){
		// Null is refused because pt_id is taken from the object set here.
		if(pt==null){
			throw new JDataRuntimeException("Product type cannot be null");
		}
		_pt = pt;
		setPtId(_pt.getNsuk());
	}
	
	
	private Customer _cust = null;
	
	public Customer getCustomer(){
		// The cached customer is reused only while both its depot and its code still match the
		// row's columns; a change to either triggers a fresh lookup.
		if ((_cust == null) || (_cust.getDepot() != getDepot())
				|| !_cust.getCod().equals(getCust())) {
			_cust = Customer.findbyLocationCust(getDepot(), getCust());
		}
		return _cust;
	}
	
	public void setCustomer(Customer c){
		if(c==null){
			throw new JDataRuntimeException("Customer cannot be null");
		}
		_cust = c;
		// Both depot and code are copied because the lookup in getCustomer identifies a customer
		// by that pair.
		setDepot(_cust.getDepot());
		setCust(_cust.getCod());
	}
	
	public static final String STMT_GET_ALL_SERIALS = "stmtGetAll";
	public static final String STMT_GET_SERIALS_FOR_CUST = "stmtGetAllForCust";
	public static final String STMT_GET_SERIALS_FOR_CUST_NO_PT = "stmtGetAllForCustNoPt";
	public static final String STMT_GET_SERIALS_FOR_PT_NO_CUST = "stmtGetAllForPtNoCust";
	
	
	/**
	 * Get all serials for a customer and a product type.
	 * @param c Customer
	 * @param ptId Product type
	 * @return List of CustomerSerials
	 */
	public static List<CustomerSerial> getSerialsForCustomer(Customer c, int ptId){
		// Registered on the first call. The ptId, depot and cust keys fill the named parameters,
		// and rows whose serial is empty or only spaces are left out.
		if(!MappedStatement.isRegisteredMS(STMT_GET_SERIALS_FOR_CUST)){
			String sql = "SELECT distinct * FROM ws_cust_serial "
				+ "WHERE trim(serial_no) <> '' and pt_id=:ptId "
				+ " AND depot=:depot  AND cust=:cust order by serial_no ";
			MappedStatement.registerMS(STMT_GET_SERIALS_FOR_CUST,sql); 
		}
		java.util.HashMap keys = new java.util.HashMap();
		keys.put("ptId",ptId);
		keys.put("cust",c.getCod());
		keys.put("depot",c.getDepot());
		return thisTable.buildList(keys,STMT_GET_SERIALS_FOR_CUST);	
	}
	
	/**
	 * Get all serials for a customer.
	 * @param c Customer
	 * @return List of CustomerSerials
	 */
	public static List<CustomerSerial> getSerialsForCustomer(Customer c){
		// Same filtering as the overload above, but without the product type condition.
		if(!MappedStatement.isRegisteredMS(STMT_GET_SERIALS_FOR_CUST_NO_PT)){
			String sql = "SELECT distinct * FROM ws_cust_serial "
				+ "WHERE trim(serial_no) <> '' and depot=:depot "
				+ " AND cust=:cust order by serial_no ";
			MappedStatement.registerMS(STMT_GET_SERIALS_FOR_CUST_NO_PT,sql); 
		}
		java.util.HashMap keys = new java.util.HashMap();
		keys.put("cust",c.getCod());
		keys.put("depot",c.getDepot());
		return thisTable.buildList(keys,STMT_GET_SERIALS_FOR_CUST_NO_PT);	
	}

	
	/**
	 * Get all serials.
	 * @return List of CustomerSerials
	 */
	public static List<CustomerSerial> getAllSerials(){
		// The query has no parameters, so the key map stays empty.
		if(!MappedStatement.isRegisteredMS(STMT_GET_ALL_SERIALS)){
			String sql = "SELECT distinct * FROM ws_cust_serial "
				+ "WHERE trim(serial_no) <> '' "
				+ " order by serial_no ";
			MappedStatement.registerMS(STMT_GET_ALL_SERIALS,sql); 
		}
		java.util.HashMap keys = new java.util.HashMap();
		return thisTable.buildList(keys,STMT_GET_ALL_SERIALS);
	}
	
	
	/**
	 * Get all serials for a product type.
	 * @return List of CustomerSerials
	 */
	public static List<CustomerSerial> getSerialsForProduct(int ptId){
		// Filters on product type only, across every customer.
		if(!MappedStatement.isRegisteredMS(STMT_GET_SERIALS_FOR_PT_NO_CUST)){
			String sql = "SELECT distinct * FROM ws_cust_serial "
				+ "WHERE trim(serial_no) <> '' and pt_id=:ptId "
				+ " order by serial_no ";
			MappedStatement.registerMS(STMT_GET_SERIALS_FOR_PT_NO_CUST,sql); 
		}
		java.util.HashMap keys = new java.util.HashMap();
		keys.put("ptId",ptId);
		return thisTable.buildList(keys,STMT_GET_SERIALS_FOR_PT_NO_CUST);
	}


	/* (non-Javadoc)
	 * @see ie.torletec.hire.workshop.Serviceable#mapToJob(ie.torletec.hire.workshop.WsJob)
	 */
	public JobSerialMap mapToJob(WsJob job) throws JDataUserException {
		// The link exists only in memory; nothing is written until the caller saves it, and save
		// then copies the job and serial nsuk values into the link row.
		JobSerialMap _map = new JobToCustSerialMap();
		_map.setJob(job);
		_map.setServiceableSerial(this);
		return _map;
	}


	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object othat) {
		Serviceable that = null;
		// Any Serviceable can be compared, not only CustomerSerial; other types raise
		// JDataRuntimeException. Ordering is by String comparison of serial numbers, so "A10"
		// sorts before "B2".
		if (othat instanceof Serviceable) {
		   that = (Serviceable)othat;
	    } else throw new JDataRuntimeException("Error : unexpected key type : " + othat.getClass().getName());
		return this.getSerialNo().compareTo(that.getSerialNo());
	}

	
}
