/*
 * Serializable value type for a docket category, identified by an Integer code with a description
 * and an optional short description. A fixed set of shared constants is registered in a static
 * code-to-instance map, which getByType reads. Equality and hashing depend only on the code, so
 * any instance built with a matching code is interchangeable with the constant for lookups and
 * comparisons.
 */
package ie.torletec.hire.imaging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Serializable class defining a docket type - 
 * e.g. Contract,Delivery,Invoice etc</p>
 * 
 */
public class ScannedDocketType implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Codes are not contiguous: 20 is absent, and 37 follows 27. CONT_DELIVERY (13) and DELIVERY
	 * (23) share the description "Delivery", so only the code tells them apart.
	 */
	public static final ScannedDocketType CONTRACT = 
			new ScannedDocketType(Integer.valueOf(11),"Contract");
	public static final ScannedDocketType RETURN = 
			new ScannedDocketType(Integer.valueOf(12),"Return");
	public static final ScannedDocketType CONT_DELIVERY = 
			new ScannedDocketType(Integer.valueOf(13),"Delivery");
	public static final ScannedDocketType CHANGEOVER = 
			new ScannedDocketType(Integer.valueOf(14),"Changeover");
	public static final ScannedDocketType ADJUSTMENT = 
			new ScannedDocketType(Integer.valueOf(15),"Adjustment");
	public static final ScannedDocketType MAN_CONTR = 
			new ScannedDocketType(Integer.valueOf(16),"Man Contract");
	public static final ScannedDocketType MAN_RETURN = 
			new ScannedDocketType(Integer.valueOf(17),"Man Ret");
	public static final ScannedDocketType TRANSFER_FROM_SITE = 
			new ScannedDocketType(Integer.valueOf(18),"Transfer From Site");
	public static final ScannedDocketType TRANSFER_TO_SITE = 
			new ScannedDocketType(Integer.valueOf(19),"Transfer To Site");
	public static final ScannedDocketType INVOICE = 
			new ScannedDocketType(Integer.valueOf(21),"Invoice");
	public static final ScannedDocketType CREDIT_NOTE = 
			new ScannedDocketType(Integer.valueOf(22),"Credit Note");
	public static final ScannedDocketType DELIVERY = 
			new ScannedDocketType(Integer.valueOf(23),"Delivery");
	public static final ScannedDocketType OFFHIRE = 
			new ScannedDocketType(Integer.valueOf(24),"OffHire");
	public static final ScannedDocketType REV_OFFHIRE = 
			new ScannedDocketType(Integer.valueOf(25),"Reverse OffHire");
	public static final ScannedDocketType SERVICE_JOB = 
			new ScannedDocketType(Integer.valueOf(26),"Service Job");
	public static final ScannedDocketType COLLECTION = 
			new ScannedDocketType(Integer.valueOf(27),"Collection");
	public static final ScannedDocketType REV_COLLECTION = 
			new ScannedDocketType(Integer.valueOf(37),"Reverse Collection");

	/**
	 * Keyed by code. The static block below can fill it because static initializers run in textual
	 * order, so every constant above already exists when it runs.
	 */
	public static Map<Integer, ScannedDocketType> _typeMap = new HashMap<Integer, ScannedDocketType>();
	static {
		_typeMap.put(CONTRACT.getCode(), CONTRACT);
		_typeMap.put(RETURN.getCode(), RETURN);
		_typeMap.put(CONT_DELIVERY.getCode(), CONT_DELIVERY);
		_typeMap.put(CHANGEOVER.getCode(), CHANGEOVER);
		_typeMap.put(ADJUSTMENT.getCode(), ADJUSTMENT);
		_typeMap.put(MAN_CONTR.getCode(), MAN_CONTR);
		_typeMap.put(MAN_RETURN.getCode(), MAN_RETURN);
		_typeMap.put(INVOICE.getCode(), INVOICE);
		_typeMap.put(CREDIT_NOTE.getCode(), CREDIT_NOTE);
		_typeMap.put(DELIVERY.getCode(), DELIVERY);
		_typeMap.put(OFFHIRE.getCode(), OFFHIRE);
		_typeMap.put(REV_OFFHIRE.getCode(), REV_OFFHIRE);
		_typeMap.put(SERVICE_JOB.getCode(), SERVICE_JOB);
		_typeMap.put(COLLECTION.getCode(), COLLECTION);
		_typeMap.put(REV_COLLECTION.getCode(), REV_COLLECTION);
		_typeMap.put(TRANSFER_FROM_SITE.getCode(), TRANSFER_FROM_SITE);
		_typeMap.put(TRANSFER_TO_SITE.getCode(), TRANSFER_TO_SITE);
	}


	private Integer code;
	private String description;
	private String shortDescription;

	private boolean isPOHDocket;
	/**
	 * Leaves code null and isPOHDocket false; equals treats two such instances as equal, and
	 * hashCode gives 0.
	 */
	public ScannedDocketType() { }

	/**
	 * Unlike the no-argument constructor, this one and the two-argument one mark the docket as POH
	 * by default.
	 */
	public ScannedDocketType(Integer code) {
		this.code = code;
		isPOHDocket = true;
	}
	
	public ScannedDocketType(Integer code, String description) {
		this.code = code;
		this.description = description;
		isPOHDocket = true;
	}

	public ScannedDocketType(Integer code, String description, boolean isPOHDocket) {
		this.code = code;
		this.description = description;
		this.isPOHDocket = isPOHDocket;
	}
	
	/**
	 * Get docket type relating to the code given
	 * @param type
	 */
	public static ScannedDocketType getByType(int type) {
		// Looks the code up in _typeMap and throws NullPointerException for an unregistered code.
		// For example, getByType(21) returns INVOICE, while getByType(20) throws.
		if(_typeMap.containsKey(type)) {
			return _typeMap.get(type);
		}
		throw new NullPointerException("Type not defined");
	}

	/**
	 * Returns true if document type comes from POH (e.g. contract images)
	 * or false if produced from back office system 
	 * @param code
	 */
	public static boolean isPOHDocket(int code) {
		boolean value = true;
		switch(code) {
		}
		return value;
	}
	
	/**
	 * @return the isPOHDocket
	 */
	public boolean isPOHDocket() {
		return isPOHDocket;
	}

	/**
	 * @return the code
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(Integer code) {
		this.code = code;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the short description, or the description if none is set
	 */
	public String getShortDescription() {
		// Falls back to the long description, so the constants, which never set a short form,
		// report names such as "Invoice". The result is null when neither is set.
		return shortDescription != null ? shortDescription : description;
	}

	/**
	 * @param shortDescription the short description to set
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * Uses only the code, matching equals, so equal objects always hash alike.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (code != null ? code.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof ScannedDocketType)) {
			return false;
		}
		ScannedDocketType other = (ScannedDocketType)object;
		// Two instances are equal when both codes are null or the codes are equal; descriptions
		// are ignored. For example, new ScannedDocketType(21) equals INVOICE.
		if ((this.code == null && other.code != null) || (this.code != null && !this.code.equals(other.code))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Shows the short description, or the description when no short one is set.
		return getShortDescription();
	}

}
