package ie.torletec.hire.document;

/**
 * A disposal line of a hire document as the docket report reads it. Hmdisposal is one.
 */
public interface DocumentDisposalLine
{
	String getPdesc();

	String getDescription();

	int getContract();

	/**
	 * @return the line's number on its contract
	 */
	short getLineNumber();

	/**
	 * @return the location of the contract the line belongs to
	 */
	short getLineLocation();

	int getQty();
}
