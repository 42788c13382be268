package ie.torletec.hire.document;

import java.util.Date;

/**
 * A rental line of a hire document as the docket report reads it: the contract line it moves,
 * the plant, the quantity, the days charged and its note. Hmdetail is one, Chdetail (a
 * contract's line) another.
 */
public interface DocumentDetailLine
{
	/**
	 * @return the location of the contract the line belongs to
	 */
	short getDetailLocation();

	int getContract();

	/**
	 * @return the line's number on its contract
	 */
	short getLin();

	short getDocType();

	int getQty();

	int getDayes();

	int getTotalDays();

	String getPdesc();

	String getReg();

	Date getDat();

	Date getTim();

	/**
	 * @return the line's note group, 0 for none
	 */
	int getLineNotes();
}
