/*
 * Instructed amount in which the currency is an XML attribute and the BigDecimal is the element
 * text. For example, currency EUR with value 12.50 is written as text 12.50 with attribute Ccy set
 * to EUR.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class InstdAmt {

	@XmlAttribute(name = "Ccy")
	private String Ccy;

	/**
	 * The amount is the element's own text rather than a child element.
	 */
	@XmlValue
	private BigDecimal value;

	public String getCcy() {
		return Ccy;
	}

	public void setCcy(String Ccy) {
		this.Ccy = Ccy;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
