package ie.torletec.hire.document;

import ie.galrirel.JData.JDataRow;

import java.util.Date;
import java.util.List;

/**
 * The head of a hire document as the docket reports read it (HireDocket, DocumentReport): its
 * type, number, date and time, depot, location, operator, customer, driver, status and dates, its
 * note, and its rental, sale and disposal lines. Hmhead is one, Chead (a contract)
 * another.
 */
public interface DocumentHeader
{
	JDataRow getRow();

	short getHeaderDocType();

	int getDocNumber();

	Date getDat();

	Date getTim();

	int getDocumentDepot();

	int getDocumentLocation();

	int getDocumentOperator();

	String getCust();

	int getDriver();

	int getStatus();

	int getInvoiced();

	Date getRequested();

	Date getPromised();

	Date getCompleted();

	/**
	 * @return the text of the document's note, or null when it has none
	 */
	String getNoteText();

	/**
	 * @return the rental lines, each a DocumentDetailLine
	 */
	List getRentalLines();

	/**
	 * @return the sale lines, each a DocumentSalesLine
	 */
	List getSaleLines();

	/**
	 * @return the disposal lines, each a DocumentDisposalLine
	 */
	List getDisposals();
}
