/*
 * Holds one row of a plant utilisation report. Register, code and description are read through the
 * PlantDesc passed to the constructor. Every other value is a plain field that callers fill in one
 * setter at a time. Only setType changes its input; every other value, net and percentage
 * included, is stored exactly as given.
 */
package ie.torletec.hire.equipment.beans;

import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One report line. Register, code and description come from the wrapped PlantDesc, not from the
 * fields this class inherits.
 */
public class PlantUtilisationBean  extends PlantDesc {

	/**
	 * Set only by the one-argument constructor and never replaced, since there is no setter. The
	 * reference is kept as given, so later changes to that PlantDesc show through the three
	 * delegating getters.
	 */
	private PlantDesc pdesc;
	private BigDecimal revenue;
	private BigDecimal expenditure;
	/**
	 * Not derived from revenue and expenditure; whoever fills the row must keep it consistent.
	 */
	private BigDecimal net;
	private BigDecimal actual;
	private BigDecimal possible;
	/**
	 * Not computed from actual and possible; no range or scale is enforced.
	 */
	private BigDecimal percentage;
	private String number;
	private String serial;
	private String deptName;
	private String deptGroupName;
	/**
	 * Holds "Multiple" or "Single" once setType has run, and null before. The match is
	 * case-sensitive, so setType("m") gives "Single".
	 */
	private String type;
	private BigDecimal unit_cost;
	private BigDecimal unit_depn;
	private Date dateOfPurchase;
	private String location;
	private String status;
	/**
	 * These seven values are independent. Nothing here sums them or checks them against status.
	 */
	private BigDecimal available;
	private BigDecimal onHire;
	private BigDecimal inRepair;
	private BigDecimal collection;
	private BigDecimal brokenDown;
	private BigDecimal unavailable;
	private BigDecimal inTransfer;
	
	/**
	 * This leaves pdesc null, so getRegister, getCode and getDescription throw
	 * NullPointerException on an instance built this way.
	 */
	public PlantUtilisationBean() {

		
	}

	/**
	 * A null argument is accepted here and only fails later, when a delegating getter runs.
	 */
	public PlantUtilisationBean(PlantDesc pdesc) {
		
		this.pdesc = pdesc;
	}
	
	public String getRegister(){
		
		return pdesc.getAssetReg();
	}
	
	public String getCode(){
		
		return pdesc.getCod();
	}
	
	/**
	 * PlantDesc also declares getDescription, so this overrides it. Code holding this object as a
	 * PlantDesc still gets the wrapped description.
	 */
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

	/**
	 * Setting revenue or expenditure leaves net unchanged, so it must be set separately.
	 */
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

	public BigDecimal getUnit_cost() {
		return unit_cost;
	}

	public void setUnit_cost(BigDecimal unit_cost) {
		this.unit_cost = unit_cost;
	}

	public BigDecimal getUnit_depn() {
		return unit_depn;
	}

	public void setUnit_depn(BigDecimal unit_depn) {
		this.unit_depn = unit_depn;
	}

	public Date getDateOfPurchase() {
		return dateOfPurchase;
	}

	/**
	 * Keeps the caller's Date object itself. Mutating it afterwards changes what getDateOfPurchase
	 * returns.
	 */
	public void setDateOfPurchase(Date dateOfPurchase) {
		this.dateOfPurchase = dateOfPurchase;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getAvailable() {
		return available;
	}

	public void setAvailable(BigDecimal available) {
		this.available = available;
	}

	public BigDecimal getOnHire() {
		return onHire;
	}

	public void setOnHire(BigDecimal onHire) {
		this.onHire = onHire;
	}

	public BigDecimal getInRepair() {
		return inRepair;
	}

	public void setInRepair(BigDecimal inRepair) {
		this.inRepair = inRepair;
	}

	public BigDecimal getCollection() {
		return collection;
	}

	public void setCollection(BigDecimal collection) {
		this.collection = collection;
	}

	public BigDecimal getBrokenDown() {
		return brokenDown;
	}

	public void setBrokenDown(BigDecimal brokenDown) {
		this.brokenDown = brokenDown;
	}

	public BigDecimal getUnavailable() {
		return unavailable;
	}

	public void setUnavailable(BigDecimal unavailable) {
		this.unavailable = unavailable;
	}

	public BigDecimal getInTransfer() {
		return inTransfer;
	}

	/**
	 * Like every setter except setType, this stores the value as given, null included.
	 */
	public void setInTransfer(BigDecimal inTransfer) {
		this.inTransfer = inTransfer;
	}
}
