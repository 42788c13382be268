package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.CellRendererPeriod;

import javax.swing.table.TableColumn;

/**
 * <p>Title: 	IfrmNominalEnquiry</p>
 *
 * <p>Description: DCS generic IFrame (Inner Frame) for nominal enquiries.</p>
 *
 * <p>NB  The IfrmEnquiry loads a preview panel of the object in the top portion of the frame.</p>
 */
public class IfrmNominalEnquiry extends IfrmEnquiry {

	/**
	 * Constructor
	 */
	public IfrmNominalEnquiry() {
		super(new PnlNominalEnquiry());	//DCS Enquiry Frame, containing a panel with a table of data
	}

	/**
	 * Static factory method
	 * @return a new nominal enquiry frame
	 */
	public static IfrmNominalEnquiry newIFrame()
	{
		return new IfrmNominalEnquiry();
	}

	private void initComponents()
	{
		this.pack();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IfrmEnquiry#handleRunQuery()
	 */
	protected void handleRunQuery() {
		// The query runs first so the table and its columns are in place. The renderer is then set
		// again after every run.
		super.handleRunQuery();

		// Render the Period column with the period renderer
		TableColumn tColumn = getTable().getColumn("Period");
		tColumn.setCellRenderer(new CellRendererPeriod());
	}




}
