/*
 * Nominal enquiry window that wraps a PnlNominalEnquiry in the shared enquiry frame and, after
 * each query run, draws the Period column with CellRendererPeriod.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.CellRendererPeriod;

import javax.swing.table.TableColumn;

public class IfrmNominalEnquiry extends IfrmEnquiry
{       
	public IfrmNominalEnquiry()
	{
		super(new PnlNominalEnquiry());
	}
	  
	public static IfrmNominalEnquiry newIFrame()
	{
		IfrmNominalEnquiry iFrame = new IfrmNominalEnquiry();
		
		return iFrame;
	}

    private void initComponents() {
        pack();
    }
    
    protected void handleRunQuery()
    {
    	super.handleRunQuery();
    	
        // JTable.getColumn throws IllegalArgumentException when no column has the identifier
        // "Period", so the query results must include that column.
        TableColumn tColumn = this.getTable().getColumn("Period");
        tColumn.setCellRenderer(new CellRendererPeriod());
    }    
}
