/*
 * Criteria panel for the group-suspend enquiry, taking a last transaction date and an optional
 * balance range. It defaults the date to six months before the current period and checks the
 * inputs. It copies them into a ProcessGroupSuspend that is created lazily, and passes the same
 * values and the process's table model to the report. getEnquiryProcess must run before
 * prepareProcess or getReport, since both use thisProcess, which stays null until then.
 */
package ie.galrirel.accounts.sales.procedure.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.procedure.process.ProcessGroupSuspend;
import ie.galrirel.accounts.sales.procedure.report.GroupSuspendReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupSuspendPanel extends JPanel implements IEnquiry
{
	private ProcessGroupSuspend thisProcess; 
	private GroupSuspendReport rpt; 

	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
	
    public GroupSuspendPanel()
    {
        initComponents();
        // init needs beanLastDate, so it must follow initComponents.
        init();
        
        rpt = new GroupSuspendReport();
    }
    
    private void init()
    {
    	Period curPeriod = Dparams.getCurrentPeriod();
    	// addMonths(-6) steps six periods back from the current period; the picker then gets that
    	// period's SQL date.
    	Period lastPeriod = curPeriod.addMonths(-6);
    	
    	beanLastDate.setDate(lastPeriod.getSQLDate());
    	
    }
    
    @Override
	public DCSReportJfree8 getReport()
	{
    	// The table model and map are read from the process at call time, so the report reflects
    	// its latest run.
    	rpt.setTableModel(thisProcess.getTM());
    	rpt.setMap(thisProcess.getMap());
    	
		// The same criteria shown on screen go to the report as properties, null where a field is
		// empty.
		rpt.addProperty("LastDate", beanLastDate.getDate());
		rpt.addProperty("FromBalance", ftxtFrom.getValue());
		rpt.addProperty("ToBalance", ftxtTo.getValue());
    	return rpt;
	}
    
    @Override
	public String getEnquiryName()
	{
		return "Group Suspend";
	}
    
    

    
    public void prepareProcess() 
    {       
    	
    	Date lastDate = null;
    	
    	
    	BigDecimal fromBalance = (BigDecimal)ftxtFrom.getValue();
    	BigDecimal toBalance = (BigDecimal)ftxtTo.getValue();
    	
       	lastDate = beanLastDate.getDate();
    	
       	// The range is checked only when both ends are given, and equal bounds pass: from 500 to
       	// 100 is rejected, while from 100 to 100 is accepted.
       	if(fromBalance != null && toBalance != null)
       	{
       		if(fromBalance.compareTo(toBalance) > 0)
       		{
       			throw new ApplicationException("Please ensure the 'from' balance is less than the 'to' balance!");
       		}
       	}
       	
       	// At least one criterion is required; with none, the query would match every customer who
       	// is neither suspended nor a bad debt.
       	if(lastDate == null && fromBalance == null && toBalance == null)
       	{
       		throw new ApplicationException("You must select a date and/or a balance range");
       	}
       
       	// Every key is set on each run, null included, so a criterion cleared since the previous
       	// run does not carry over into the query.
       	if(fromBalance != null)
    	{
    		thisProcess.setBigDecimal(ProcessGroupSuspend.FROM_BALANCE, fromBalance);
    	}
    	else
    	{
    		thisProcess.setBigDecimal(ProcessGroupSuspend.FROM_BALANCE, null);
    	}
    	
    	if(toBalance != null)
    	{
    		thisProcess.setBigDecimal(ProcessGroupSuspend.TO_BALANCE, toBalance);
    	}
    	else
    	{
    		thisProcess.setBigDecimal(ProcessGroupSuspend.TO_BALANCE, null);
    	}
    	
       	if(lastDate != null)
       	{
    		// The date goes in as java.sql.Date; prepareSQL reads it back under LAST_DATE and
    		// binds it as the ledger cutoff.
    		thisProcess.setDate(ProcessGroupSuspend.LAST_DATE, new java.sql.Date(lastDate.getTime()));
    	}
       	else
       	{
        	thisProcess.setDate(ProcessGroupSuspend.LAST_DATE, null);
    	}


    }

    public AbstractEnquiryProcess getEnquiryProcess()
    {
    	// Created once and then reused, so criteria set by prepareProcess and results read by
    	// getReport refer to the same process.
    	if (this.thisProcess == null)
        {
            this.thisProcess = new ProcessGroupSuspend();
        }
        return this.thisProcess;
    }
    
    public JComponent getGUI()
    {
    	return this;
    }
    
    

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        java.awt.GridBagConstraints gridBagConstraints;

        JLabel lblDateFrom = new JLabel();
        beanLastDate = new ie.galrirel.beans.beanDatePicker();
        jLabel261111 = new JLabel();
        // Both balance fields use the same currency format from Helper.
        ftxtFrom = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatCurrencyNeg());
        lblTo = new JLabel();
        ftxtTo = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatCurrencyNeg());

        setLayout(new java.awt.GridBagLayout());

        lblDateFrom.setText("Last Transaction Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(lblDateFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanLastDate, gridBagConstraints);

        // Font style 0 is Font.PLAIN.
        jLabel261111.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel261111.setText("Account Balance From");
        // Default constraints place the label after the previous component rather than in a fixed
        // cell.
        add(jLabel261111, new java.awt.GridBagConstraints());

        ftxtFrom.setColumns(8);
        // Alignment 4 is SwingConstants.RIGHT, which right-aligns the typed amount.
        ftxtFrom.setHorizontalAlignment(4);
        add(ftxtFrom, new java.awt.GridBagConstraints());

        lblTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(lblTo, gridBagConstraints);

        ftxtTo.setColumns(8);
        ftxtTo.setHorizontalAlignment(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(ftxtTo, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Multi-document handling has no effect on this panel.
     */
    @Override
	public void handleMultiDocuments(int invType, int[] selectedRows)
	{
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private ie.galrirel.JData.FocusFormattedTextField ftxtFrom;
    private ie.galrirel.JData.FocusFormattedTextField ftxtTo;
    private ie.galrirel.beans.beanDatePicker beanLastDate;
    private javax.swing.JLabel jLabel261111;
    private javax.swing.JLabel lblTo;
    // End of variables declaration//GEN-END:variables

}
