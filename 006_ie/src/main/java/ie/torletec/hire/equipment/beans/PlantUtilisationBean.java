package ie.torletec.hire.equipment.beans;

import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;

/**
 * One report line. Register, code and description come from the wrapped PlantDesc, not from the
 * fields this class inherits.
 */
public class PlantUtilisationBean  extends PlantDesc {

	private PlantDesc pdesc;
	private BigDecimal revenue;
	private BigDecimal expenditure;
	private BigDecimal net;
	private BigDecimal actual;
	private BigDecimal possible;
	private BigDecimal percentage;
	private String number;
	private String serial;
	private String deptName;
	private String deptGroupName;
	private String type;
	
	/**
	 * This leaves pdesc null, so getRegister, getCode and getDescription throw
	 * NullPointerException on an instance built this way.
	 */
	public PlantUtilisationBean() {

		
	}

	public PlantUtilisationBean(PlantDesc pdesc) {
		
		this.pdesc = pdesc;
	}
	
	public String getRegister(){
		
		return pdesc.getAssetReg();
	}
	
	public String getCode(){
		
		return pdesc.getCod();
	}
	
	public String getDescription(){
		
		return pdesc.getDescription();
	}

	
	public void setType(String type) {
		
		// "M" becomes "Multiple" and any other value becomes "Single". A null type throws
		// NullPointerException.
		this.type = type.equals("M") ? "Multiple" : "Single";
	}

	public String getType() {
		return type;
	}
	
	public BigDecimal getRevenue() {
		return revenue;
	}

	public void setRevenue(BigDecimal revenue) {
		this.revenue = revenue;
	}

	public BigDecimal getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(BigDecimal expenditure) {
		this.expenditure = expenditure;
	}

	public BigDecimal getNet() {
		return net;
	}

	public void setNet(BigDecimal net) {
		this.net = net;
	}

	public BigDecimal getActual() {
		return actual;
	}

	public void setActual(BigDecimal actual) {
		this.actual = actual;
	}

	public BigDecimal getPossible() {
		return possible;
	}

	public void setPossible(BigDecimal possible) {
		this.possible = possible;
	}

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptGroupName() {
		return deptGroupName;
	}

	public void setDeptGroupName(String deptGroupName) {
		this.deptGroupName = deptGroupName;
	}
	
	
	
}
