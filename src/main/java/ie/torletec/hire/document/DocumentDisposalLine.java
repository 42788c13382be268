package ie.torletec.hire.document;

/**
 * A disposal line of a hire document as the docket report reads it. Hmdisposal is one,
 * Cdisposal (a contract's) another.
 */
public interface DocumentDisposalLine
{
	String getPdesc();

	String getDescription();

	int getContract();

	/**
	 * @return the line's number on its contract
	 */
	int getLineNumber();

	/**
	 * @return the location of the contract the line belongs to
	 */
	short getLineLocation();

	int getQty();
}
