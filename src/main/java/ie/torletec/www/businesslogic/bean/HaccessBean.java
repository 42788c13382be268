/*
 * Describes one item within a package by package description, description, quantity, numeric id
 * and a deleted flag. It also exposes a combined _id built from the package description and the
 * id.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

public class HaccessBean {

	private String packagePdesc;
	private String pdesc;
	private BigDecimal qty;
	private Integer id;
	private boolean deleted;

	/**
	 * Builds the _id for JSON and XML by joining packagePdesc, an underscore and id. For example,
	 * packagePdesc "Kit" and id 7 give "Kit_7". id must be non-null, or toString throws
	 * NullPointerException.
	 */
	@XmlElement(name = "_id")
    @JsonProperty("_id")
    public String get_Id() {
        return this.getPackagePdesc() + "_" + this.getId().toString();
    }
    
    /**
     * Accepts an incoming _id and discards it, because get_Id always rebuilds the value from
     * packagePdesc and id.
     */
    public void set_Id(String id) {
    	
    }
    
	
	public String getPackagePdesc() {
		return packagePdesc;
	}

	public void setPackagePdesc(String packagePdesc) {
		this.packagePdesc = packagePdesc;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * Written under the name _deleted in XML.
	 */
	@XmlElement(name = "_deleted")
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
