/*
 * Carries one serial-numbered record as seven boxed fields. It is built either empty and filled
 * through the setters, or all at once through the full constructor. No field is validated or
 * derived from another.
 */
package ie.torletec.www.businesslogic.bean;

public class PTSerialBean {

	private Integer id;
	private Integer productTypeId;
	private Integer giDetail;
	private String serialNo;
	private Integer stat;
	private Integer location;
	private Integer ioDetail;
	
	/**
	 * Leaves every field null; it has to be declared here because declaring the full constructor
	 * removes the implicit no-argument one.
	 */
	public PTSerialBean() {
		
	}
	
	/**
	 * Arguments are assigned strictly by position, and six of the seven are Integers, so swapping
	 * two neighbouring Integer arguments compiles without error and puts values in the wrong
	 * fields.
	 */
	public PTSerialBean(Integer id, Integer productTypeId, Integer giDetail, String serialNo, Integer stat,
			Integer location, Integer ioDetail) {
		this.id = id;
		this.productTypeId = productTypeId;
		this.giDetail = giDetail;
		this.serialNo = serialNo;
		this.stat = stat;
		this.location = location;
		this.ioDetail = ioDetail;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}

	public Integer getGiDetail() {
		return giDetail;
	}

	public void setGiDetail(Integer giDetail) {
		this.giDetail = giDetail;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public Integer getStat() {
		return stat;
	}

	public void setStat(Integer stat) {
		this.stat = stat;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public Integer getIoDetail() {
		return ioDetail;
	}

	public void setIoDetail(Integer ioDetail) {
		this.ioDetail = ioDetail;
	}
	
	
	
}
