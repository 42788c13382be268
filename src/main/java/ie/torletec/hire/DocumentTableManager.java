package ie.torletec.hire;

import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds the two tables of a document finder (ProcessFindDocument): the documents found and the
 * lines found. For a docket or docket line (ifrmFindDocket) the shadow columns 0, 1 and 2 hold the
 * document type, number and location of the row's document, and shadow column 3 the docket or line
 * itself. For a sales-side document (ifrmFindDocument, DlgCustomerDocuments) shadow column 0 holds
 * the document itself and shadow column 1 whether it may be opened for editing.
 */
public class DocumentTableManager
{
	private static final String[] SHADOW_HEADINGS = {"type", "number", "location", "object"};

	private DCSTableModel documentTM = null;
	private DCSTableModel detailTM = null;

	public DocumentTableManager()
	{
		documentTM = new DCSTableModel(
				new String[] {"Location", "Document", "Date", "Customer"},
				new Class[] {Short.class, Integer.class, Date.class, String.class},
				SHADOW_HEADINGS,
				new Class[] {Object.class, Object.class, Object.class, Object.class});
		detailTM = new DCSTableModel(
				new String[] {"Location", "Document", "Type", "Code", "Description", "Qty"},
				new Class[] {Short.class, Integer.class, String.class, String.class, String.class, BigDecimal.class},
				SHADOW_HEADINGS,
				new Class[] {Object.class, Object.class, Object.class, Object.class});
	}

	/**
	 * Adds a document of the sales side (contract, order, quotation, invoice), which the finder may
	 * open for editing.
	 */
	public void addDocument(BusinessDocument document)
	{
		Short location = Short.valueOf((short) document.getLocation());
		Integer number = Integer.valueOf(document.getNumber());
		documentTM.addDataRow(
				new Object[] {location, number, document.getDate(), document.getCustomer()},
				new Object[] {document, Boolean.TRUE, location, number});
	}

	public void addDocument(Hmhead docket)
	{
		Short location = Short.valueOf(docket.getLocation());
		Integer number = Integer.valueOf(docket.getDocNumber());
		documentTM.addDataRow(
				new Object[] {location, number, docket.getDat(), docket.getCust()},
				new Object[] {Short.valueOf(docket.getDocType()), number, location, docket});
	}

	/**
	 * Adds a line of a sales-side document found without a business process; it is listed only,
	 * not opened for editing.
	 */
	public void addDetailLine(DetailLine line)
	{
		// an order's or quotation's line has no location of its own: its document gives both
		BusinessDocument head = line.getRow().getColumns().containsKey("location") ? null : line.getHead();
		Object location = head != null ? Integer.valueOf(head.getLocation()) : line.getRow().getColumnValue("location");
		Integer number = Integer.valueOf(head != null ? head.getNumber() : line.getDocumentNumber());
		String type = (line instanceof RentalLine) ? "Hire" : (line instanceof SaleLine) ? "Sale" : "Disp";
		detailTM.addDataRow(
				new Object[] {location == null ? null : Short.valueOf(((Number) location).shortValue()),
						number, type, line.getCode(), line.getDescription(), line.getBDQty()},
				new Object[] {line, Boolean.FALSE, location, number});
	}

	public void addDetailLine(DocketDetailLine line)
	{
		Short location = Short.valueOf(line.getLocation());
		Integer number = Integer.valueOf(line.getDocNumber());
		detailTM.addDataRow(
				new Object[] {location, number, line.getLineType(), line.getCode(), line.getDescription(), line.getBDQty()},
				new Object[] {Short.valueOf(line.getDocType()), number, location, line});
	}

	public DCSTableModel getDocumentTM()
	{
		return documentTM;
	}

	public DCSTableModel getDetailTM()
	{
		return detailTM;
	}

	public void setDetailTM(DCSTableModel detailTM)
	{
		this.detailTM = detailTM;
	}
}
