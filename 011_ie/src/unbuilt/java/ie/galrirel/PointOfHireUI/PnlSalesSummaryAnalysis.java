/*
 * Provides the detailed sales-summary enquiry panel, which has only a start date and an end date.
 * Two property listeners keep the range in order by moving the end date whenever it would fall
 * before the start. prepareProcess passes whichever dates are set to the process as "startDate"
 * and "endDate". getEnquiryProcess must be called before prepareProcess or getReport, because only
 * it creates the process.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.ProcessSalesSummaryEnquiry;
import ie.torletec.hire.RptSalesPlantAnalysis;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlSalesSummaryAnalysis extends JPanel implements IEnquiry
{
    private ProcessSalesSummaryEnquiry      	thisProcess;
    private RptSalesPlantAnalysis				rpt;
    private DCSComboBoxModel					thisAssetRegCBM;
    
    /** Creates new form PnlSalesSummaryAnalysis */
    public PnlSalesSummaryAnalysis() 
    {
        initComponents();
        init();
        // A single report instance, which getReport refills from the process on each call.
        rpt	= new RptSalesPlantAnalysis();
    }
    
    private void init()
    {
    }

	/**
	 * Two rows, with labels in column 0 and date pickers in column 1. Both pickers send their date
	 * changes to the handlers below.
	 */
	private void initComponents()
	  {
	    this.jLabel1 = new JLabel();
	    this.jLabel2 = new JLabel();
	    this.beanStartDate = new beanDatePicker();
	    this.beanEndDate = new beanDatePicker();
	 
	    setLayout(new GridBagLayout());
	 
	    this.jLabel1.setText("Start Date");
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = 12;
	    gridBagConstraints.insets = new Insets(3, 0, 3, 3);
	    add(this.jLabel1, gridBagConstraints);
	 
	    this.jLabel2.setText("End Date");
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.anchor = 12;
	    gridBagConstraints.insets = new Insets(3, 0, 3, 3);
	    add(this.jLabel2, gridBagConstraints);
	 
	    this.beanStartDate.addPropertyChangeListener(new PropertyChangeListener()
	      {
	        public void propertyChange(PropertyChangeEvent evt) {
	          beanStartDatePropertyChange(evt);
	        }
	      });
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.anchor = 18;
	    // Together with the weighty on the end picker, this gives column 1 all spare width and row
	    // 1 all spare height.
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(3, 3, 0, 0);
	    add(this.beanStartDate, gridBagConstraints);
	 
	    this.beanEndDate.addPropertyChangeListener(new PropertyChangeListener()
	      {
	        public void propertyChange(PropertyChangeEvent evt) {
	          beanEndDatePropertyChange(evt);
	        }
	      });
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.anchor = 18;
	    gridBagConstraints.weighty = 1.0D;
	    gridBagConstraints.insets = new Insets(3, 3, 0, 0);
	    add(this.beanEndDate, gridBagConstraints);
	  }
	 
	  /**
	   * When a new start date is later than the current end date, as judged by Helper.compareDate,
	   * the end date is moved up to match. For example, setting the start to day 12 while the end
	   * is day 10 leaves both on day 12. A cleared start or an unset end changes nothing.
	   */
	  private void beanStartDatePropertyChange(PropertyChangeEvent evt)
	  {
		    if ("Date".equals(evt.getPropertyName()))
		    {
		      Date newDate = (Date)evt.getNewValue();
		      if (newDate != null)
		      {
		        Date endDate = this.beanEndDate.getDate();
		        if ((endDate != null) && (Helper.compareDate(newDate, endDate) > 0))
		        {
		          this.beanEndDate.setDate(newDate);
		        }
		      }
		    }
	  }

	  /**
	   * When a new end date falls before the start date, the end is reset to the start. For
	   * example, picking day 3 as the end while the start is day 5 gives an end of day 5. The
	   * start date is never changed here. After the reset the two dates are equal, so the
	   * comparison no longer exceeds 0.
	   */
	  private void beanEndDatePropertyChange(PropertyChangeEvent evt)
	  {
	    if ("Date".equals(evt.getPropertyName()))
	    {
	      Date newDate = (Date)evt.getNewValue();
	      if (newDate != null)
	      {
	        Date startDate = this.beanStartDate.getDate();
	        if ((startDate != null) && (Helper.compareDate(startDate, newDate) > 0))
	        {
	          this.beanEndDate.setDate(startDate);
	        }
	      }
	    }
	 }
	  
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private beanDatePicker beanStartDate;
    private beanDatePicker beanEndDate;


	@Override
	public String getEnquiryName() 
	{
		return "Sales Summary (detailed)";
	}
	
	@Override
	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		if (thisProcess == null)
			thisProcess = new ProcessSalesSummaryEnquiry();
		
		return thisProcess;
	}

	@Override
	public JComponent getGUI() 
	{
		return this;
	}

	@Override
	public DCSReportJfree8 getReport() 
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	@Override
	public void prepareProcess() 
	{
	    // Each date is sent only if it is set, so a range left open on one side leaves that key
	    // unset.
	    if(beanStartDate.getDate() != null)
	    {
		    thisProcess.setDate("startDate", beanStartDate.getDate());
	    }
	    if(beanEndDate.getDate() != null)
	    {
		    thisProcess.setDate("endDate", beanEndDate.getDate());
	    }
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#handleMultiDocuments(int, int[])
	 */
	@Override
	public void handleMultiDocuments(int typ, int[] rows) 
	{
	}	
}
