/*
 * Holds one set of hire rates identified by pdesc, tender and packge. The amounts are same, day1
 * to day6, week, hour, minCharge and halfDay, all as BigDecimal. No arithmetic is done on them
 * here; the bean only stores them and derives a _id key from pdesc, tender and id.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

public class SimpleHRatesBean {

	private String pdesc;
	private String tender;
	private String packge;
	/**
	 * BigDecimal keeps the amounts exact in decimal, so 0.10 stays 0.10 rather than becoming a
	 * binary approximation; any of them may be null until set.
	 */
	private BigDecimal same;
	private BigDecimal day1;
	private BigDecimal day2;
	private BigDecimal day3;
	private BigDecimal day4;
	private BigDecimal day5;
	private BigDecimal day6;
	private BigDecimal week;
	private BigDecimal hour;
	private BigDecimal minCharge;
	private BigDecimal halfDay;
	private Integer id;

	public SimpleHRatesBean() {
	}

	/**
	 * Takes fifteen positional arguments: three Strings, then eleven BigDecimals in a row, then
	 * the Integer id. Swapping two day rates compiles and stores each value in the other's field.
	 */
	public SimpleHRatesBean(String pdesc, String tender, String packge, BigDecimal same, BigDecimal day1, BigDecimal day2, BigDecimal day3, BigDecimal day4, BigDecimal day5, BigDecimal day6, BigDecimal week, BigDecimal hour, BigDecimal minCharge, BigDecimal halfDay, Integer id) {
		this.pdesc = pdesc;
		this.tender = tender;
		this.packge = packge;
		this.same = same;
		this.day1 = day1;
		this.day2 = day2;
		this.day3 = day3;
		this.day4 = day4;
		this.day5 = day5;
		this.day6 = day6;
		this.week = week;
		this.hour = hour;
		this.minCharge = minCharge;
		this.halfDay = halfDay;
		this.id = id;
	}

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String get_Id() {
		// Each part has toString called on it, so a null pdesc, tender or id throws
		// NullPointerException. With pdesc "A", tender "B" and id 7 the key is "A_B_7". packge
		// plays no part, so rows that differ only in packge share a key.
		return getPdesc().toString() + "_" + getTender().toString() + "_" + getId().toString();
	}

	/**
	 * The argument is discarded; the key is always recomputed by get_Id.
	 */
	public void set_Id(String nsuk) {
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getTender() {
		return tender;
	}

	public void setTender(String tender) {
		this.tender = tender;
	}

	public String getPackge() {
		return packge;
	}

	public void setPackge(String packge) {
		this.packge = packge;
	}

	public BigDecimal getSame() {
		return same;
	}

	public void setSame(BigDecimal same) {
		this.same = same;
	}

	public BigDecimal getDay1() {
		return day1;
	}

	public void setDay1(BigDecimal day1) {
		this.day1 = day1;
	}

	public BigDecimal getDay2() {
		return day2;
	}

	public void setDay2(BigDecimal day2) {
		this.day2 = day2;
	}

	public BigDecimal getDay3() {
		return day3;
	}

	public void setDay3(BigDecimal day3) {
		this.day3 = day3;
	}

	public BigDecimal getDay4() {
		return day4;
	}

	public void setDay4(BigDecimal day4) {
		this.day4 = day4;
	}

	public BigDecimal getDay5() {
		return day5;
	}

	public void setDay5(BigDecimal day5) {
		this.day5 = day5;
	}

	public BigDecimal getDay6() {
		return day6;
	}

	public void setDay6(BigDecimal day6) {
		this.day6 = day6;
	}

	public BigDecimal getWeek() {
		return week;
	}

	public void setWeek(BigDecimal week) {
		this.week = week;
	}

	public BigDecimal getHour() {
		return hour;
	}

	public void setHour(BigDecimal hour) {
		this.hour = hour;
	}

	public BigDecimal getMinCharge() {
		return minCharge;
	}

	public void setMinCharge(BigDecimal minCharge) {
		this.minCharge = minCharge;
	}

	public BigDecimal getHalfDay() {
		return halfDay;
	}

	public void setHalfDay(BigDecimal halfDay) {
		this.halfDay = halfDay;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
