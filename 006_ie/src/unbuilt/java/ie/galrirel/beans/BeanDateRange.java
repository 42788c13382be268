/*
 * Panel that lets the user pick a date and a range reaching back from it (a count of days, weeks,
 * months or years, or All), and derives the range's start date from them. The date picker, the
 * count field and the unit combo each route their change events into calculateStartDate. That
 * method recomputes _startDate, and the handler then fires a "Range" property change with the
 * start date as the old value. The back and forward buttons move the picked date one weekday at a
 * time. Callers read the end with getDate and the start with getStartDate.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * BeanDateRange.java
 * 
 * Allows user to enter a range of dates
 *
 */

public class BeanDateRange extends javax.swing.JPanel {
	
	/**
	 * Day selection
	 */
	public static final int DAYS 	= 0;
	public static final int WEEKS 	= 1;
	public static final int MONTHS	= 2;
	public static final int YEARS 	= 3;
	/**
	 * Indicates that the range has no start date
	 */
	public static final int ALL   	= 4;
	
	/**
	 * Indexed by the DAYS to YEARS codes, so the order here must match those constants; ALL (4)
	 * lies past the end and is filtered out in calculateStartDate before any lookup.
	 */
	private static final int[] INC_TYPES = new int[] {	Calendar.DAY_OF_MONTH, 
														Calendar.WEEK_OF_MONTH,
														Calendar.MONTH,
														Calendar.YEAR
													};
	
	/**
	 * Pairs each combo label with its range code as a shadow value, which calculateStartDate reads
	 * back through getSelectedShadow.
	 */
	private DCSComboBoxModel cbmDateRange = new DCSComboBoxModel();
	/**
	 * The start date of the range
	 */
	private Date _startDate = null;
	

    /** Creates new form BeanDateRange */
    public BeanDateRange() {
        // Must run first, because it creates the combo and the count field that the following
        // lines configure.
        initComponents();
        
        cbmDateRange.addElement("Days", new Integer(DAYS));
    	cbmDateRange.addElement("Weeks", new Integer(WEEKS));
    	cbmDateRange.addElement("Months", new Integer(MONTHS));
    	cbmDateRange.addElement("Years", new Integer(YEARS));
    	cbmDateRange.addElement("All", new Integer(ALL));
    	cboDateRange.setModel(cbmDateRange);
    	cbmDateRange.setSelectedViaShadow(DAYS);
    	// Starts on a range of one day; setting the value raises the field's "value" event, so a
    	// start date is computed as soon as the picker holds a date.
    	ftxtRange.setValue(1);
    }

    /**
     * We will pass this method on to the day selector
     */
    public Date getDate() 
    {
    	return beanSearchDate.getDate();
    }
    
    /**
     * We will pass this method on to the day selector
     */
    public void setDate(Date d) 
    {
        beanSearchDate.setDate(d);
    }

    /**
     * Null when no date is picked or All is selected; otherwise the result of the latest
     * recalculation, which runs only from the change handlers of the three input controls.
     */
    public Date getStartDate() 
    {
        return _startDate;
    }
    
    /**
     * Example: a Monday with count 1 and Days goes one day back to Sunday, and the weekend loop
     * then walks back to the Friday. Months with count 3 moves three calendar months back, then to
     * the previous Friday if that lands on a weekend.
     */
    private void calculateStartDate()
    {
    	Date d = beanSearchDate.getDate();
    	int rangeType = ((Integer)cbmDateRange.getSelectedShadow()).intValue();
       	
    	if (d == null || rangeType == ALL)
    	{
    		_startDate = null;
    		return;
    	}
    	Integer inc = (Integer)ftxtRange.getValue();
    	// An empty count field is treated as zero, which leaves the date unshifted apart from the
    	// weekend correction.
    	if (inc == null)
    		inc = 0;
    	
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.setTime(beanSearchDate.getDate());
    	
    	// Positive counts are negated so the range reaches back in time; a negative entry is used
    	// as it is, so 2 and -2 give the same start.
    	if  (inc.intValue() > 0)
    		inc = 0 - inc.intValue();
    	
    	// For WEEKS this shifts by whole weeks of seven days.
    	gc.add(INC_TYPES[rangeType], inc);
    	
    	/*
    	 *  Check and correct for a non working days
    	 */
    	int dow = gc.get(Calendar.DAY_OF_WEEK);
    	// Only Saturday and Sunday count as non-working here.
    	boolean isWorkingDay = (dow != Calendar.SATURDAY) && (dow != Calendar.SUNDAY);
    	while (!isWorkingDay)
    	{
    		// Steps back one day at a time, so a Saturday or Sunday ends on the Friday before it.
    		gc.add(Calendar.DAY_OF_MONTH, -1);
    		dow = gc.get(Calendar.DAY_OF_WEEK);
    		isWorkingDay = (dow != Calendar.SATURDAY) && (dow != Calendar.SUNDAY);
    	}
    	
    	_startDate = gc.getTime();
    }

    /**
     * Lays out two grid rows. Row 0 holds the Date label, the back button, the picker and the
     * forward button, and the forward button takes all spare width. Row 1 holds the Range label
     * and a panel with the count field and the unit combo spanning three columns, with weighty
     * pushing both rows to the top.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        beanSearchDate = new beanDatePicker();
        jLabel1 = new javax.swing.JLabel();
        btnBackDay = new javax.swing.JButton();
        btnForwardDay = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        // Uses the shared number format from Helper; calculateStartDate casts this field's value
        // to Integer.
        ftxtRange = new javax.swing.JFormattedTextField(Helper.getFormatNumber());
        cboDateRange = new javax.swing.JComboBox();

        setLayout(new java.awt.GridBagLayout());

        beanSearchDate.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                beanSearchDatePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(beanSearchDate, gridBagConstraints);

        jLabel1.setText("Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        btnBackDay.setText("<<");
        btnBackDay.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnBackDayActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(btnBackDay, gridBagConstraints);

        btnForwardDay.setText(">>");
        btnForwardDay.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnForwardDayActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(btnForwardDay, gridBagConstraints);

        jLabel2.setText("Range");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        add(jLabel2, gridBagConstraints);

        ftxtRange.setColumns(8);
        ftxtRange.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxtRangePropertyChange(evt);
            }
        });

        jPanel1.add(ftxtRange);

        cboDateRange.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cboDateRangeItemStateChanged(evt);
            }
        });

        jPanel1.add(cboDateRange);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

    private void cboDateRangeItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboDateRangeItemStateChanged
    {
    	// Combo item events arrive for both deselection and selection; reacting to SELECTED only
    	// avoids recalculating twice per change.
    	if (evt.getStateChange() == ItemEvent.SELECTED)
    	{
    		calculateStartDate();
    		// The start date goes out as the old value and the picked end date as the new one;
    		// PropertyChangeSupport drops the event when both are equal and non-null.
    		firePropertyChange(getPropertyName(), _startDate, beanSearchDate.getDate());
    	}
    }//GEN-LAST:event_cboDateRangeItemStateChanged

    private void ftxtRangePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtRangePropertyChange
    {
    	// The field raises many property events, and only its "value" property, set on committed
    	// edits, triggers a recalculation.
    	if ("value".equals(evt.getPropertyName()))
    	{
    		calculateStartDate();
    		firePropertyChange(getPropertyName(), _startDate, evt.getNewValue());
    	}
    }//GEN-LAST:event_ftxtRangePropertyChange

    private void beanSearchDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSearchDatePropertyChange
    {
	    // Reacts only to the picker's "Date" property, ignoring its other property events.
	    if ("Date".equals(evt.getPropertyName()))
    	{
    		calculateStartDate();
    		firePropertyChange(getPropertyName(), _startDate, evt.getNewValue());
    	}
	    
    }//GEN-LAST:event_beanSearchDatePropertyChange

    private void btnForwardDayActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnForwardDayActionPerformed
    {
		// Reads the picked date, steps one weekday forward and writes it back; from a Friday this
		// lands on the Monday.
		beanSearchDate.setDate(getWorkingDay(beanSearchDate.getDate(), 1));
		
    }//GEN-LAST:event_btnForwardDayActionPerformed

    private void btnBackDayActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnBackDayActionPerformed
    {
    	beanSearchDate.setDate(getWorkingDay(beanSearchDate.getDate(), -1));
    }//GEN-LAST:event_btnBackDayActionPerformed

    /**
     * Repeats steps of inc days until it lands on a weekday; with inc 1 from a Friday it visits
     * Saturday and Sunday, then returns Monday. Zero returns d at once, since with a weekend d the
     * loop could never leave the weekend.
     */
    private Date getWorkingDay(Date d, int inc)
    {
    	if (inc == 0)
    		return d;
    	
    	boolean isWorkingDay = false;
    
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.setTime(d);
    
    	int dow = 0;
    	
    	while (!isWorkingDay)
    	{
    		gc.add(Calendar.DAY_OF_MONTH, inc);
    		
    		dow = gc.get(Calendar.DAY_OF_WEEK);
    		isWorkingDay = (dow != Calendar.SATURDAY) && (dow != Calendar.SUNDAY);
    	}
    	
    	return gc.getTime();    	
    }
    
    /**
     * The name used for every property change this panel fires.
     */
    public String getPropertyName()
    {
        return "Range";
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanSearchDate;
    private javax.swing.JButton btnBackDay;
    private javax.swing.JButton btnForwardDay;
    private javax.swing.JComboBox cboDateRange;
    private javax.swing.JFormattedTextField ftxtRange;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
