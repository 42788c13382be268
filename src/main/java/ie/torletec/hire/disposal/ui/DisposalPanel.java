/*
 * Builds the filter form for a disposals enquiry, or for a year-of-purchase enquiry when
 * constructed with yop true, and passes the user's choices to one lazily created DisposalEnquiry
 * under string keys. Item and property listeners send changes as they happen: item type, sales or
 * nominal, from and to dates, from and to periods, and the year. prepareProcess then copies the
 * period selections and the show-all checkbox once more, just before the process runs. The
 * constructors must call initComponents before init, because init fills combos that initComponents
 * creates. The yop flag sets the enquiry name, the process's mode and whether the year row is
 * visible.
 */
package ie.torletec.hire.disposal.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.disposal.process.DisposalEnquiry;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Disposal Enquiry panel
 * 
 */
public class DisposalPanel extends JPanel implements IEnquiry 
{

	private static final Logger log = Logger.getLogger(DisposalPanel.class);
	
	
	/**
	 * Created on the first getEnquiryProcess call and reused after that, so every handler and
	 * prepareProcess write their keys to the same process.
	 */
	private DisposalEnquiry enquiry = null;
	/**
	 * Fixed at construction; nothing changes it afterwards, so the name, the process mode and the
	 * year row stay consistent.
	 */
	private boolean yop = false;
	
	/** Creates new form DisposalPanel */
	public DisposalPanel()
	{
		// initComponents must run first, since init sets models on fromPeriod, toPeriod and
		// cboType, which are still null before it.
		initComponents();
		init();
		yopPanel.setVisible(false);
	}
	
	public DisposalPanel(boolean yop)
	{
		this.yop = yop;

		initComponents();
		init();
		// The year-of-purchase row shows only in yop mode; otherwise the form has just the type,
		// date and period filters.
		yopPanel.setVisible(yop);
	}

	private void init()
	{
		// Periods are read once, in descending order, so index 0 is the first entry of that order.
		// setSelectedIndex(0) needs at least one period, because JComboBox rejects index 0 on an
		// empty model with IllegalArgumentException.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);
		
		// Each combo gets its own Vector and model; one shared model would make choosing a from
		// period also move the to period.
		ComboBoxModel builtCombo = new DefaultComboBoxModel(new Vector(periods));
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel(new Vector(periods));
		
		fromPeriod.setModel(builtCombo);
		fromPeriod.setSelectedIndex(0);
		toPeriod.setModel(builtCombo2);
		toPeriod.setSelectedIndex(0);

		

		Vector v = new Vector();
		v.add(null); // for all and nothing selected.
		v.add(PlantItemType.SINGLE);
		v.add(PlantItemType.MULTIPLE);

		DefaultComboBoxModel modelType = new DefaultComboBoxModel(v);
		cboType.setModel(modelType);
		// The renderer is given the PlantItemType class, its "description" property and the
		// "Select All" text with which to draw these three entries.
		cboType.setRenderer(new BeanComboRenderer(PlantItemType.class, "description", "Select All"));
		
		
	}
	
	/**
	 * The window title follows the mode chosen at construction.
	 */
	public String getEnquiryName() 
	{
		if(!yop)
			return "Disposals";
		else
			return "Year of Purchase";
	}

	public DCSReportJfree8 getReport()
	{
		return null;
	}

	public void handleMultiDocuments(int index, int[] ids)
	{
	}


	/**
	 * The yop flag is passed on so the process runs in the same mode as the panel that feeds it.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		if (enquiry == null)
			enquiry = new DisposalEnquiry(yop);
		return enquiry;
	}


	public JComponent getGUI() {
		return this;
	}

	/**
	 * Both period selections are sent again here, so the process sees whatever is selected now,
	 * whether or not an item event fired for it.
	 */
	public void prepareProcess() {
		Period from_p = (Period) fromPeriod.getSelectedItem();
		getEnquiryProcess().setObject("From period", from_p);
		
		Period to_p = (Period) toPeriod.getSelectedItem();
		getEnquiryProcess().setObject("To period", to_p);

		// enquiry is non-null at this point because getEnquiryProcess ran just above. The checkbox
		// is read only here; its action handler does nothing.
		enquiry.setShowAllDisposals(cbxShowAllDisposals.isSelected());
		

	}

	/**
	 * Lays out three GridBag rows: type and checkbox at the top, then the stacked date and period
	 * boxes, then the year-of-purchase row.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel3 = new JPanel();
        jPanel6 = new JPanel();
        lblType = new JLabel();
        cboType = new JComboBox<>();
        jPanel5 = new JPanel();
        cbxShowAllDisposals = new JCheckBox();
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        from = new beanDatePicker();
        to = new beanDatePicker();
        jPanel2 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        JLabel lblPeriodFrom = new JLabel();
        JLabel lblPeriodFrom1 = new JLabel();
        toPeriod = new JComboBox<>();
        fromPeriod = new JComboBox<>();
        yopPanel = new JPanel();
        jLabel3 = new JLabel();
        yearOfPurchase = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());

        setMinimumSize(new Dimension(100, 200));
        setLayout(new GridBagLayout());

        jPanel3.setMinimumSize(new Dimension(100, 43));
        jPanel3.setPreferredSize(new Dimension(356, 83));
        // 0 is FlowLayout.LEFT, so the children line up from the left edge.
        jPanel3.setLayout(new FlowLayout(0));

        jPanel6.setPreferredSize(new Dimension(200, 30));
        jPanel6.setLayout(new FlowLayout(0));

        lblType.setText("Item Type");
        // 1 is SwingConstants.TOP.
        lblType.setVerticalAlignment(1);
        jPanel6.add(lblType);

        cboType.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cboTypeItemStateChanged(evt);
            }
        });

        jPanel6.add(cboType);

        jPanel3.add(jPanel6);

        jPanel5.setMinimumSize(new Dimension(100, 33));
        jPanel5.setPreferredSize(new Dimension(413, 33));
        jPanel5.setLayout(new FlowLayout(0));

        cbxShowAllDisposals.setText("Show Disposal Entrys with no Invoice");
        cbxShowAllDisposals.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbxShowAllDisposalsActionPerformed(evt);
            }
        });

        jPanel5.add(cbxShowAllDisposals);

        jPanel3.add(jPanel5);

        add(jPanel3, new GridBagConstraints());

        jPanel4.setMinimumSize(new Dimension(100, 180));
        // Zero rows and one column let the grid hold any number of children in a single column, so
        // the date box sits above the period box.
        jPanel4.setLayout(new GridLayout(0, 1));

        jPanel1.setBorder(BorderFactory.createTitledBorder("Select Dates"));
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setText("From date");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The labels use rows 4 and 5, which are the only rows in this box. GridBag gives empty
        // rows no height, so the pair still starts at the top.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText("To date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints);

        from.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                fromPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(from, gridBagConstraints);

        to.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                toPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(to, gridBagConstraints);

        jPanel4.add(jPanel1);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Select Period"));
        jPanel2.setMinimumSize(new Dimension(100, 90));
        jPanel2.setLayout(new GridBagLayout());

        buttonGroup2.add(jRadioButton1);
        // Sales is selected before its listener is attached below, so no event fires and the
        // process gets no "sales" key until the user toggles the buttons.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Sales");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRadioButton1ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jRadioButton1, gridBagConstraints);

        // Both buttons share a group, so selecting one deselects the other, and its handler then
        // sets its key to null. For example, clicking Nominal leaves "nominal" as true and "sales"
        // as null.
        buttonGroup2.add(jRadioButton2);
        jRadioButton2.setText("Nominal");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRadioButton2ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jRadioButton2, gridBagConstraints);

        lblPeriodFrom.setText("From period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(lblPeriodFrom, gridBagConstraints);

        lblPeriodFrom1.setText("To period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(lblPeriodFrom1, gridBagConstraints);

        // Period combos have listeners like the date pickers, but prepareProcess also re-reads
        // them, so the values sent last are the ones that count.
        toPeriod.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                toPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(toPeriod, gridBagConstraints);

        fromPeriod.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                fromPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(fromPeriod, gridBagConstraints);

        jPanel4.add(jPanel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(jPanel4, gridBagConstraints);

        yopPanel.setMinimumSize(new Dimension(100, 30));
        yopPanel.setPreferredSize(new Dimension(293, 63));
        yopPanel.setLayout(new FlowLayout(0));

        jLabel3.setText("Year of Purchase:");
        yopPanel.add(jLabel3);

        yearOfPurchase.setColumns(5);
        // Five columns, right-aligned, fit a four-digit year typed as a number.
        yearOfPurchase.setHorizontalAlignment(SwingConstants.RIGHT);
        yearOfPurchase.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                yearOfPurchasePropertyChange(evt);
            }
        });

        yopPanel.add(yearOfPurchase);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(yopPanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void jRadioButton2ItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButton2ItemStateChanged
    {//GEN-HEADEREND:event_jRadioButton2ItemStateChanged
        // A deselected button clears its key to null rather than false.
        if (evt.getStateChange() == ItemEvent.SELECTED)
            getEnquiryProcess().setObject("nominal", true);
        else
            getEnquiryProcess().setObject("nominal", null);
    }//GEN-LAST:event_jRadioButton2ItemStateChanged

    private void jRadioButton1ItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButton1ItemStateChanged
    {//GEN-HEADEREND:event_jRadioButton1ItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED)
            getEnquiryProcess().setObject("sales", true);
        else
            getEnquiryProcess().setObject("sales", null);
    }//GEN-LAST:event_jRadioButton1ItemStateChanged

    private void cbxShowAllDisposalsActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbxShowAllDisposalsActionPerformed
    {//GEN-HEADEREND:event_cbxShowAllDisposalsActionPerformed
    }//GEN-LAST:event_cbxShowAllDisposalsActionPerformed

    private void toPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_toPropertyChange
    {//GEN-HEADEREND:event_toPropertyChange
        String name = evt.getPropertyName();
        // Only "Date" changes from the picker are handled. The java.util.Date it reports is
        // converted to a java.sql.Date with the same milliseconds before being stored under "To
        // date".
        if (name.equals("Date"))
        {
            this.getEnquiryProcess().setDate("To date", new Date(((java.util.Date) evt.getNewValue()).getTime()));
        }
    }//GEN-LAST:event_toPropertyChange

    private void fromPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_fromPropertyChange
    {//GEN-HEADEREND:event_fromPropertyChange
        String name = evt.getPropertyName();
        // Same as the to-date handler, but stores its value under "From date".
        if (name.equals("Date"))
        {
            this.getEnquiryProcess().setDate("From date", new Date(((java.util.Date) evt.getNewValue()).getTime()));
        }
    }//GEN-LAST:event_fromPropertyChange

    private void cboTypeItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboTypeItemStateChanged
    {//GEN-HEADEREND:event_cboTypeItemStateChanged
        // A newly selected item is forwarded. Choosing the null "Select All" entry fires only
        // DESELECTED, so the type is cleared when nothing non-null is selected.
        if (evt.getStateChange() == ItemEvent.SELECTED)
            getEnquiryProcess().setObject("Type", evt.getItem());
        else if (cboType.getSelectedItem() == null)
            getEnquiryProcess().setObject("Type", null);
    }//GEN-LAST:event_cboTypeItemStateChanged

    private void cboCostedItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboCostedItemStateChanged
    {//GEN-HEADEREND:event_cboCostedItemStateChanged
        
    }//GEN-LAST:event_cboCostedItemStateChanged

    private void toPeriodItemStateChanged(ItemEvent evt)//GEN-FIRST:event_toPeriodItemStateChanged
    {//GEN-HEADEREND:event_toPeriodItemStateChanged
        // JComboBox fires DESELECTED for the old item and then SELECTED for the new one. The
        // period lists contain no null, so every change ends with a SELECTED event, and ignoring
        // DESELECTED loses nothing.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            Period p = (Period) evt.getItem();
            getEnquiryProcess().setObject("To period", p);
        }
        else
        {
            // don't bother with the unselect event.
        }
    }//GEN-LAST:event_toPeriodItemStateChanged

    private void fromPeriodItemStateChanged(ItemEvent evt)//GEN-FIRST:event_fromPeriodItemStateChanged
    {//GEN-HEADEREND:event_fromPeriodItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            Period p = (Period) evt.getItem();
            getEnquiryProcess().setObject("From period", p);
        }
        else
        {
            // don't bother with the unselect event.
        }
    }//GEN-LAST:event_fromPeriodItemStateChanged

    private void yearOfPurchasePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_yearOfPurchasePropertyChange
    {//GEN-HEADEREND:event_yearOfPurchasePropertyChange
        // The formatted field also fires other property changes; only a committed "value" is
        // logged and stored under "yop".
        if(evt.getPropertyName().equals("value"))
        {
            Integer year = (Integer) evt.getNewValue();
            log.info(year);
            this.getEnquiryProcess().setObject("yop", year);
        }
    }//GEN-LAST:event_yearOfPurchasePropertyChange
				// Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * Holds null for all types, followed by the two PlantItemType constants set up in init.
     */
    private JComboBox cboType;
    private JCheckBox cbxShowAllDisposals;
    private beanDatePicker from;
    private JComboBox fromPeriod;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JLabel lblType;
    private beanDatePicker to;
    private JComboBox toPeriod;
    private FocusFormattedTextField yearOfPurchase;
    private JPanel yopPanel;
    // End of variables declaration//GEN-END:variables
}
