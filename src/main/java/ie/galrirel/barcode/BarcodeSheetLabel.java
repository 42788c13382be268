/*
 * Holds the values for one label on a barcode sheet: barcode, description, price, code and
 * quantity. The setters store values as given, with no checks.
 */
package ie.galrirel.barcode;

import java.math.BigDecimal;

public class BarcodeSheetLabel {

	String myBarcode = "";

	String myDescription = "";

	/**
	 * Price starts null while the text fields start empty and quantity starts at 0, so readers
	 * must allow for a missing price.
	 */
	BigDecimal myPrice = null;

	String myCode = "";

	int myQuantity = 0;

	/**
	 * *******************************************************************************
	 * 
	 * SETTERS AND GETTERS *
	 * *******************************************************************************
	 */

	public final void setBarcode(String iValue) {
		myBarcode = iValue;
	}

	public final String getBarcode() {
		return myBarcode;
	}

	public final void setDescription(String iValue) {
		myDescription = iValue;
	}

	public final String getDescription() {
		return myDescription;
	}

	public final void setPrice(BigDecimal iValue) {
		myPrice = iValue;
	}

	public final BigDecimal getPrice() {
		return myPrice;
	}

	public final void setCode(String iValue) {
		myCode = iValue;
	}

	public final String getCode() {
		return myCode;
	}

	public final void setQuantity(int iValue) {
		myQuantity = iValue;
	}

	public final int getQuantity() {
		return myQuantity;
	}
}
