package ie.torletec.hire;

import java.math.BigDecimal;

/**
 * A line of a hire docket (hmhead): a rental (Hmdetail), a sale (Hmsales) or a disposal
 * (Hmdisposal), as the docket finder lists them.
 */
public interface DocketDetailLine
{
	short getDocType();

	int getDocNumber();

	short getLocation();

	/**
	 * @return the product code of the line
	 */
	String getCode();

	String getDescription();

	BigDecimal getBDQty();

	/**
	 * @return a short tag of the kind of line, such as "Disp"
	 */
	String getLineType();
}
