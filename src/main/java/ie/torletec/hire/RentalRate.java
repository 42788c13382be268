/*
 * Declares a stored rate record. Each of Hr, HalfDay, Same, Day1 to Day6, Weekend, Week, Month and
 * MinCharge is a BigDecimal with a getter, setter and isnull check. It also carries a description
 * and a package, plus copy, delete marking and a save that can throw JDataUserException.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

public interface RentalRate {

	public BigDecimal getMonth();
	public void setMonth(BigDecimal newValue);
	public boolean isnullMonth();
	public BigDecimal getMinCharge();
	public void setMinCharge(BigDecimal newValue);
	public boolean isnullMinCharge();
	public BigDecimal getDay4();
	public void setDay4(BigDecimal newValue) ;
	public boolean isnullDay4();
	public String getPdesc();
	public void setPdesc(String newValue);
	public BigDecimal getDay6();
	public void setDay6(BigDecimal newValue);
	public boolean isnullDay6();
	public BigDecimal getSame();
	public void setSame(BigDecimal newValue);
	public boolean isnullSame();
	public BigDecimal getWeek();
	public void setWeek(BigDecimal newValue);
	public boolean isnullWeek();
	public BigDecimal getDay1();
	public void setDay1(BigDecimal newValue);
	public boolean isnullDay1();
	public BigDecimal getHalfDay();
	public void setHalfDay(BigDecimal newValue);
	public boolean isnullHalfDay();
	public BigDecimal getDay5();
	public void setDay5(BigDecimal newValue);
	public boolean isnullDay5();
	public BigDecimal getDay2();
	public void setDay2(BigDecimal newValue);
	public boolean isnullDay2();
	public BigDecimal getWeekend();
	public void setWeekend(BigDecimal newValue);
	public boolean isnullWeekend();
	public BigDecimal getHr();
	public void setHr(BigDecimal newValue);
	public boolean isnullHr();
	public BigDecimal getDay3();
	public void setDay3(BigDecimal newValue);
	public boolean isnullDay3();
	public String getPackage();
	public void setPackage(String newValue);
	public boolean isnullPackage();
	/**
	 * Returns another RentalRate; nothing in the signature ties it to this instance.
	 */
	public RentalRate copy() ;
	/**
	 * Separate from setPdesc and has no matching getter on this interface.
	 */
	public void setPDescDesc(String newValue) ;
	public boolean isPersistent();
	/**
	 * Takes no argument, so a rate can only be marked deleted here, never unmarked.
	 */
	public void setDeleted();	
	public boolean isDeleted();
	public void save() throws JDataUserException;
}
