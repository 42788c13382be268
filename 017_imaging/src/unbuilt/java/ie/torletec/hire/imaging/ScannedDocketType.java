/*
 * Defines a fixed set of scanned docket types, each identified by an integer code and a display
 * description. The static block registers every constant in _typeMap, which getByType uses to find
 * a type by its code. Codes below 20 mark POH dockets. Equality and hashing use only the code, and
 * toString shows the short description, falling back to the full description.
 */
package ie.torletec.hire.imaging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScannedDocketType implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Codes 11 to 17 are below 20 and so count as POH dockets, while codes 21 to 27 do not.
	 * CONT_DELIVERY and DELIVERY share the description "Delivery" but have different codes, so
	 * equals treats them as different types.
	 */
	public static final ScannedDocketType CONTRACT = new ScannedDocketType(  11, "Contract"); 
	public static final ScannedDocketType RETURN = new ScannedDocketType(  12, "Return"); 
	public static final ScannedDocketType CONT_DELIVERY = new ScannedDocketType(  13, "Delivery"); 
	public static final ScannedDocketType CHANGEOVER = new ScannedDocketType(  14, "Changeover"); 
	public static final ScannedDocketType ADJUSTMENT = new ScannedDocketType(  15, "Adjustment"); 
	public static final ScannedDocketType MAN_CONTR = new ScannedDocketType(  16, "Man Contract"); 
	public static final ScannedDocketType MAN_RETURN = new ScannedDocketType(  17, "Man Ret");
	public static final ScannedDocketType INVOICE = new ScannedDocketType(  21, "Invoice"); 
	public static final ScannedDocketType CREDIT_NOTE = new ScannedDocketType(  22, "Credit Note"); 
	public static final ScannedDocketType DELIVERY = new ScannedDocketType(  23, "Delivery"); 
	public static final ScannedDocketType OFFHIRE = new ScannedDocketType(  24, "OffHire"); 
	public static final ScannedDocketType REV_OFFHIRE = new ScannedDocketType(  25, "Reverse OffHire");
	public static final ScannedDocketType SERVICE_JOB = new ScannedDocketType(  26, "Service Job");
	public static final ScannedDocketType COLLECTION = new ScannedDocketType(  27, "Collection");

	/**
	 * This must be declared before the static block below, because static initializers run in
	 * textual order and the block fills this map from the constants above.
	 */
	public static Map<Integer, ScannedDocketType> _typeMap = new HashMap<Integer, ScannedDocketType>();

	private Integer code;
	private String description;
	private String shortDescription;

	static{
		_typeMap.put(CONTRACT.getCode(),CONTRACT);
		_typeMap.put(RETURN.getCode(),RETURN);
		_typeMap.put(CONT_DELIVERY.getCode(),CONT_DELIVERY);
		_typeMap.put(CHANGEOVER.getCode(),CHANGEOVER);
		_typeMap.put(ADJUSTMENT.getCode(),ADJUSTMENT);
		_typeMap.put(MAN_CONTR.getCode(),MAN_CONTR);
		_typeMap.put(MAN_RETURN.getCode(),MAN_RETURN);
		_typeMap.put(INVOICE.getCode(),INVOICE);
		_typeMap.put(CREDIT_NOTE.getCode(),CREDIT_NOTE);
		_typeMap.put(DELIVERY.getCode(),DELIVERY);
		_typeMap.put(OFFHIRE.getCode(),OFFHIRE);
		_typeMap.put(REV_OFFHIRE.getCode(),REV_OFFHIRE);
		_typeMap.put(SERVICE_JOB.getCode(),SERVICE_JOB);
		_typeMap.put(COLLECTION.getCode(),COLLECTION);
	}

	public ScannedDocketType(){

	}
	
	public ScannedDocketType(Integer code){
		this.code = code;
	}

	public ScannedDocketType( Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static ScannedDocketType getByType(int type){
		if(_typeMap.containsKey(type)){
			// An unknown code such as 18 skips this line and throws NullPointerException instead
			// of returning null, while 23 returns DELIVERY.
			return _typeMap.get(type);
		}
		throw new NullPointerException("Type not defined");
	}
	
	
	//Checks that the code is less than 20 which indicates that it is a POH Docket. Or in other words it is not an invoice/credits etc
	public static boolean isPOHDocket(int code){
		return code<20;
	}
	
	
	//Checks that the code is less than 20 which indicates that it is a POH Docket. Or in other words it is not an invoice/credits etc
	public boolean isPOHDocket(){
		// The code field is unboxed here, so an instance built with the no-argument constructor
		// throws NullPointerException.
		return code<20;
	}
	

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortDescription() {
		// None of the constants sets a short description, so each of them returns its full
		// description.
		return shortDescription!=null?shortDescription:description;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	@Override
	public int hashCode() {
		// Only the code feeds the hash, matching equals, so instances that share a code but have
		// different descriptions are equal and hash the same.
		int hash = 0;
		hash += (code != null ? code.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ScannedDocketType)) {
			return false;
		}
		ScannedDocketType other = (ScannedDocketType) object;
		// Two instances whose codes are both null compare equal.
		if ((this.code == null && other.code != null) || (this.code != null && !this.code.equals(other.code))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// This returns null when neither description is set.
		return getShortDescription();
	}
}
