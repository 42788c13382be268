package ie.torletec.hire.document;

import java.math.BigDecimal;

/**
 * A sale line of a hire document as the docket report reads it. Hmsales is one, Codetail (a
 * contract's) another.
 */
public interface DocumentSalesLine
{
	String getProduct();

	int getContract();

	short getContractLocation();

	short getContractLine();

	BigDecimal getQty();

	/**
	 * @return the text of the line's note, or null when it has none
	 */
	String getNoteText();
}
