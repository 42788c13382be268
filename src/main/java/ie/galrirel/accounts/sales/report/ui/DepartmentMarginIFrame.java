/*
 * Internal frame for the department margin enquiry, wrapping a DepartmentMarginPanel. runQuery
 * puts the process's current table model on the grid, enables the report icons and lets the
 * process check for confirmation. It then starts a Query whose "cancelled" event drops the
 * database connection and raises an error telling the user to log in again. Once loading ends,
 * postLoad puts the process's getTM model back and hides the second column unless the panel
 * reports a department group. BigDecimal cells are shown right-aligned at two decimals.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class DepartmentMarginIFrame extends IfrmEnquiry
{
	private DepartmentMarginIFrame()
	{
		super(new DepartmentMarginPanel());
		setPrintSelectedButtonVisible(false);
		getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
		this.setSize(650,500);
	}
	
	@Override
	public void runQuery()
	{
		refreshTableModel();
		panelReportIcons.setEnabled(true);
		// The confirmation check runs before the query starts, so it happens first.
		thisEnquiry.getEnquiryProcess().checkForConfirmation();

		Query query = new Query();
		query.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				// All other property changes are ignored.
				if (e.getPropertyName().equals("cancelled"))
				{
					// Drop the database connection to abandon the running query
					DBConnection.close();
					// The exception is thrown inside the listener, after the shared connection is
					// closed, so it reaches whatever fired the cancelled event.
					throw new ApplicationException(
							"Search cancelled! Please use Help - Login to reconnect!");

				}

			}
		});
		query.go();

  }

  private void refreshTableModel() {
    AbstractEnquiryProcess proc = thisEnquiry.getEnquiryProcess();
    TableModel model = proc.getTableModel();
    getTable().setModel(model);
    
    // If there were no rows in model, then remove the sorter
    if (model.getRowCount() == 0) {
        // Only an empty model clears the sorter. A non-empty model keeps whatever sorter setModel
        // left on the table.
        getTable().setRowSorter(null);
    }
  }
  
  @Override
  protected void postLoad()
  {
      // The constructor passes a DepartmentMarginPanel to the superclass, and this cast depends on
      // that. Column index 1 is hidden only after setModel, because on a default JTable setModel
      // rebuilds the columns and would show it again.
      DepartmentMarginPanel panel = (DepartmentMarginPanel) getThisEnquiry();
      // Reset the model from the enquiry process
      getTable().setModel(panel.getEnquiryProcess().getTM());
      
      
      // hide column 1 unless this is the department group report
      if(!panel.isDepartmentGroupReport())
        DCSUtils.hideColumn(getTable(), 1);
       
  }
	
	/**
	 * The constructor is private, so frames are made only through this factory.
	 */
	public static DepartmentMarginIFrame newIFrame()
	{
		return new DepartmentMarginIFrame();
	}
	
	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	public class Renderer extends DefaultTableCellRenderer 
	{
	   @Override
	    public Component getTableCellRendererComponent(JTable table, Object
	        value, boolean isSelected, boolean hasFocus, int row, int column) 
	    {
	        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	        BigDecimal b = (BigDecimal) value;
	        // Half-up rounding to two places, so 3.005 shows as 3.01 and -2 shows as -2.00.
	        b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
	        this.setText(b.toString());
	        
	        this.setHorizontalAlignment(SwingConstants.RIGHT);
	        return this;
	    }   
	}
}
