/*
 * Holds one line of the extended plant utilisation enquiry. Register and description are read
 * through the wrapped PlantDesc given to the constructor. Every other value is stored by its
 * setter and returned unchanged by its getter, except the type, which setType turns into a label.
 * Although the class extends PlantDesc, the inherited description is not used: getDescription
 * forwards to the wrapped object instead. No value is computed here; the caller fills each field.
 */
package ie.torletec.hire.equipment.beans;

import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One line of the extended plant utilisation enquiry: the item of the wrapped PlantDesc with its
 * costs, location, references and status, and its revenue, service cost, net, actual and possible
 * days and utilisation percent for the month, the year and its life to date.
 */
public class PlantUtilisationExtBean extends PlantDesc
{
	/**
	 * Only the second constructor sets it and no setter exists, so it stays null for a bean built
	 * with the no-arg constructor.
	 */
	private PlantDesc pdesc;
	/**
	 * Holds "Multiple" or "Single" once setType has run, and null before.
	 */
	private String type;
	private String code;
	private String number;
	private String serial;
	private String deptName;
	private String deptGroupName;
	private BigDecimal unit_cost;
	private BigDecimal unit_depn;
	/**
	 * Kept as the same Date object the caller passed in, so changing that object later changes
	 * this bean too.
	 */
	private Date dateOfPurchase;
	private String location;
	private String ref1;
	private String ref2;
	private String ref3;
	private String ref4;
	private String status;
	/**
	 * Each measure comes as month, year and life-to-date fields, and none is derived from another
	 * here. Net is not worked out from revenue and service, nor percent from actual and possible,
	 * so the caller must set all of them consistently.
	 */
	private BigDecimal revenueMtd;
	private BigDecimal revenueYtd;
	private BigDecimal revenueLtd;
	private BigDecimal serviceMtd;
	private BigDecimal serviceYtd;
	private BigDecimal serviceLtd;
	private BigDecimal netMtd;
	private BigDecimal netYtd;
	private BigDecimal netLtd;
	private BigDecimal actualMtd;
	private BigDecimal actualYtd;
	private BigDecimal actualLtd;
	private BigDecimal possibleMtd;
	private BigDecimal possibleYtd;
	private BigDecimal possibleLtd;
	private BigDecimal percentMtd;
	private BigDecimal percentYtd;
	private BigDecimal percentLtd;

	/**
	 * Leaves pdesc null, so getRegister and getDescription throw NullPointerException on a bean
	 * built this way.
	 */
	public PlantUtilisationExtBean()
	{
	}

	public PlantUtilisationExtBean(PlantDesc pdesc)
	{
		this.pdesc = pdesc;
	}

	public String getRegister()
	{
		// The asset register is not stored in this bean but read each time from the wrapped item.
		return pdesc.getAssetReg();
	}

	/**
	 * Reads the wrapped item's description rather than any state this bean inherits from
	 * PlantDesc.
	 */
	@Override
	public String getDescription()
	{
		return pdesc.getDescription();
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * "M" is shown as "Multiple" and any other value as "Single".
	 */
	public void setType(String type)
	{
		// The test is case-sensitive and null-safe: "M" gives "Multiple", while "S", "m" or null
		// give "Single".
		this.type = "M".equals(type) ? "Multiple" : "Single";
	}

	public String getType()
	{
		return type;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getSerial()
	{
		return serial;
	}

	public void setSerial(String serial)
	{
		this.serial = serial;
	}

	public String getDeptName()
	{
		return deptName;
	}

	public void setDeptName(String deptName)
	{
		this.deptName = deptName;
	}

	public String getDeptGroupName()
	{
		return deptGroupName;
	}

	public void setDeptGroupName(String deptGroupName)
	{
		this.deptGroupName = deptGroupName;
	}

	/**
	 * Cost and depreciation values are stored as given, with no scale or rounding applied.
	 */
	public BigDecimal getUnit_cost()
	{
		return unit_cost;
	}

	public void setUnit_cost(BigDecimal unit_cost)
	{
		this.unit_cost = unit_cost;
	}

	public BigDecimal getUnit_depn()
	{
		return unit_depn;
	}

	public void setUnit_depn(BigDecimal unit_depn)
	{
		this.unit_depn = unit_depn;
	}

	public Date getDateOfPurchase()
	{
		return dateOfPurchase;
	}

	public void setDateOfPurchase(Date dateOfPurchase)
	{
		this.dateOfPurchase = dateOfPurchase;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getRef1()
	{
		return ref1;
	}

	public void setRef1(String ref1)
	{
		this.ref1 = ref1;
	}

	public String getRef2()
	{
		return ref2;
	}

	public void setRef2(String ref2)
	{
		this.ref2 = ref2;
	}

	public String getRef3()
	{
		return ref3;
	}

	public void setRef3(String ref3)
	{
		this.ref3 = ref3;
	}

	public String getRef4()
	{
		return ref4;
	}

	public void setRef4(String ref4)
	{
		this.ref4 = ref4;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * All BigDecimal fields are null until set, so a caller summing or formatting them must allow
	 * for null.
	 */
	public BigDecimal getRevenueMtd()
	{
		return revenueMtd;
	}

	public void setRevenueMtd(BigDecimal revenueMtd)
	{
		this.revenueMtd = revenueMtd;
	}

	public BigDecimal getRevenueYtd()
	{
		return revenueYtd;
	}

	public void setRevenueYtd(BigDecimal revenueYtd)
	{
		this.revenueYtd = revenueYtd;
	}

	public BigDecimal getRevenueLtd()
	{
		return revenueLtd;
	}

	public void setRevenueLtd(BigDecimal revenueLtd)
	{
		this.revenueLtd = revenueLtd;
	}

	public BigDecimal getServiceMtd()
	{
		return serviceMtd;
	}

	public void setServiceMtd(BigDecimal serviceMtd)
	{
		this.serviceMtd = serviceMtd;
	}

	public BigDecimal getServiceYtd()
	{
		return serviceYtd;
	}

	public void setServiceYtd(BigDecimal serviceYtd)
	{
		this.serviceYtd = serviceYtd;
	}

	public BigDecimal getServiceLtd()
	{
		return serviceLtd;
	}

	public void setServiceLtd(BigDecimal serviceLtd)
	{
		this.serviceLtd = serviceLtd;
	}

	public BigDecimal getNetMtd()
	{
		return netMtd;
	}

	public void setNetMtd(BigDecimal netMtd)
	{
		this.netMtd = netMtd;
	}

	public BigDecimal getNetYtd()
	{
		return netYtd;
	}

	public void setNetYtd(BigDecimal netYtd)
	{
		this.netYtd = netYtd;
	}

	public BigDecimal getNetLtd()
	{
		return netLtd;
	}

	public void setNetLtd(BigDecimal netLtd)
	{
		this.netLtd = netLtd;
	}

	public BigDecimal getActualMtd()
	{
		return actualMtd;
	}

	public void setActualMtd(BigDecimal actualMtd)
	{
		this.actualMtd = actualMtd;
	}

	public BigDecimal getActualYtd()
	{
		return actualYtd;
	}

	public void setActualYtd(BigDecimal actualYtd)
	{
		this.actualYtd = actualYtd;
	}

	public BigDecimal getActualLtd()
	{
		return actualLtd;
	}

	public void setActualLtd(BigDecimal actualLtd)
	{
		this.actualLtd = actualLtd;
	}

	public BigDecimal getPossibleMtd()
	{
		return possibleMtd;
	}

	public void setPossibleMtd(BigDecimal possibleMtd)
	{
		this.possibleMtd = possibleMtd;
	}

	public BigDecimal getPossibleYtd()
	{
		return possibleYtd;
	}

	public void setPossibleYtd(BigDecimal possibleYtd)
	{
		this.possibleYtd = possibleYtd;
	}

	public BigDecimal getPossibleLtd()
	{
		return possibleLtd;
	}

	public void setPossibleLtd(BigDecimal possibleLtd)
	{
		this.possibleLtd = possibleLtd;
	}

	/**
	 * The percent fields are set by the caller like the rest; nothing here limits them to a range.
	 */
	public BigDecimal getPercentMtd()
	{
		return percentMtd;
	}

	public void setPercentMtd(BigDecimal percentMtd)
	{
		this.percentMtd = percentMtd;
	}

	public BigDecimal getPercentYtd()
	{
		return percentYtd;
	}

	public void setPercentYtd(BigDecimal percentYtd)
	{
		this.percentYtd = percentYtd;
	}

	public BigDecimal getPercentLtd()
	{
		return percentLtd;
	}

	public void setPercentLtd(BigDecimal percentLtd)
	{
		this.percentLtd = percentLtd;
	}
}
