/*
 * Builds a Swing form whose location, date, customer-type and checkbox choices are each pushed as
 * named values into one lazily created OutstandingContractsEnquiry through setObject. Each
 * control's listener writes to that shared enquiry as soon as the user changes it, so the enquiry
 * always holds the latest choices. The constructor also seeds the two checkbox values. The two
 * checkboxes also notify listeners registered through addChangeListener. Selected result rows are
 * printed as dockets by reading Chead beans back out of the enquiry's table model.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.Chead;
import ie.torletec.hire.contract.report.process.OutstandingContractsEnquiry;
import ie.torletec.util.depot.RestrictedDepotComboBoxFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Enquiry panel for "Outstanding Contracts".
 */
public class OutstandingContractsPanel extends JPanel implements IEnquiry
{	
	/**
	 * Created on first call to getEnquiryProcess; the constructor makes that call, so it is
	 * non-null once construction finishes.
	 */
	private OutstandingContractsEnquiry enquiry = null;
	private javax.swing.JRadioButton account;
	private javax.swing.JRadioButton both;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JRadioButton cash;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private OmniCombo location;

	
    /**
     * Carries the checkbox change notifications to listeners added through addChangeListener.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);	
    private beanDatePicker olderThan;
    private beanDatePicker dueBackBefore;
    private JCheckBox chkSimplifiedLayout;
    private JCheckBox chkPrommt;
	
	// End of Variables Definition
	public OutstandingContractsPanel() 
	{
		super();
		// Must run before the location setup below, because location is only created inside
		// initComponents.
		initComponents();
		
		location.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true);

		// Without the restriction flag the combo lists every Depot. With it, the combo is limited
		// to the depots the restricted factory returns. If that list is empty, it falls back to
		// the single depot from SystemInfo.getDepot.
		if (!SystemConfiguration.isRestrictDepotCBMtoLoggedInDepot())
		{
				location.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true);
		}
		else 
		{
			java.util.List<Depot> list = new ArrayList<Depot>();
			if(!RestrictedDepotComboBoxFactory.getDepots().isEmpty()){
				list.addAll(RestrictedDepotComboBoxFactory.getDepots());
			} else {
				 list.add (SystemInfo.getDepot());
			}
			location.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true, list);	
		}
		
		// "All" is shown for the combo's empty choice.
		location.setNullText("All");	
		
		// Seeds both checkbox keys so the enquiry has a value for them before the user clicks
		// either box.
		getEnquiryProcess().setObject("Simplified Layout", chkSimplifiedLayout.isSelected());
		getEnquiryProcess().setObject("Prommt", chkPrommt.isSelected());
	}
	
	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryName()
	 */
	@Override
	public String getEnquiryName()
	{
		return "Outstanding Contracts";
	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getReport()
	 */
	@Override
	public DCSReportJfree8 getReport()
	{		
		// No report object is supplied by this panel.
		return null;
	}

	@Override
	public void handleMultiDocuments(int type, int[] rows)
	{
		// Each entry in rows is a position in the enquiry's table model. The bean there is cast to
		// Chead, and one docket is printed from its contract and location. An empty array prints
		// nothing.
		for (int i = 0; i < rows.length; i++)
		{
			int position = rows[i];			
			BeanTableModel m =(BeanTableModel)enquiry.getTableModel();			
			Chead contract = (Chead) m.getBean( position );
		
			new IfrmDocketReview().printDocket(1, contract.getContract(), contract.getLocation());
		}

	}
	
	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
	 */
	@Override
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Lazy creation lets every listener and the constructor share one enquiry instance.
		if (enquiry == null)
		{
			enquiry = new OutstandingContractsEnquiry();
		}
		return enquiry;
	}

	/**
	 * Listeners here receive the "Simplified_Layout" and "Prommt" events fired by the checkbox
	 * handlers.
	 */
	public void addChangeListener( PropertyChangeListener l)
	{
		support.addPropertyChangeListener(l);
	}

	public void removeChangeListener( PropertyChangeListener l)
	{
		support.removePropertyChangeListener(l);
	}
	

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getGUI()
	 */
	@Override
	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * Not used.
	 */
	@Override
	public void prepareProcess()
	{		
	}

	private void initComponents()
	{

		buttonGroup1 = new javax.swing.ButtonGroup();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		olderThan = new beanDatePicker();
		dueBackBefore = new beanDatePicker();
		jPanel1 = new javax.swing.JPanel();
		cash = new javax.swing.JRadioButton();
		account = new javax.swing.JRadioButton();
		both = new javax.swing.JRadioButton();
		location = new OmniCombo<Depot>();
		chkSimplifiedLayout = new JCheckBox();
		chkPrommt = new JCheckBox();


		// Labels sit in column 0 and inputs in column 1. The radio-button sub-panel sits in row 3,
		// and the two checkboxes span both columns in rows 4 and 5.
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Location:");
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(jLabel1, gridBagConstraints1);

		jLabel2.setText("Older than:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(jLabel2, gridBagConstraints1);

		jLabel3.setText("Due back before:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(jLabel3, gridBagConstraints1);

		// Date changes are routed to olderThanPropertyChange, which stores them on the enquiry.
		olderThan.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				olderThanPropertyChange(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(olderThan, gridBagConstraints1);

		dueBackBefore.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				dueBackBeforePropertyChange(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(dueBackBefore, gridBagConstraints1);

		// The three radio buttons share buttonGroup1, so selecting one deselects the others. Their
		// grid positions are relative to jPanel1, not to this panel.
		jPanel1.setLayout(new java.awt.GridBagLayout());
		buttonGroup1.add(cash);
		// Cash is selected before its item listener is attached, so this default choice is not
		// sent to the enquiry through cashItemStateChanged.
		cash.setSelected(true);
		cash.setText("Cash customers");

		cash.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cash.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cash.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent evt) {
					cashItemStateChanged(evt);
				}
			});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cash, gridBagConstraints1);

		buttonGroup1.add(account);
		account.setText("Account");

		account.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		account.setMargin(new java.awt.Insets(0, 0, 0, 0));
		account.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent evt) {
					accountItemStateChanged(evt);
				}
			});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(account, gridBagConstraints1);

		buttonGroup1.add(both);
		both.setText("Both");

		both.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		both.setMargin(new java.awt.Insets(0, 0, 0, 0));
		both.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent evt) {
					bothItemStateChanged(evt);
				}
			});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(both, gridBagConstraints1);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(jPanel1, gridBagConstraints1);


		location.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent evt) {
					locationItemStateChanged(evt);
				}
			});
		gridBagConstraints1 = new java.awt.GridBagConstraints();

		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		this.add(location, gridBagConstraints1);

		chkSimplifiedLayout.setText("Use Simplified Layout");
		chkSimplifiedLayout.setHorizontalTextPosition(SwingConstants.LEADING);
		chkSimplifiedLayout.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chkSimplifiedLayoutActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;

		// A 20-pixel top inset separates each checkbox from the rows above it.
		gridBagConstraints1.insets = new java.awt.Insets(20, 00, 00, 00);
		this.add(chkSimplifiedLayout, gridBagConstraints1);

		chkPrommt.setText("Prommt");
		chkPrommt.setHorizontalTextPosition(SwingConstants.LEADING);
		chkPrommt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chkPrommtActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;

		gridBagConstraints1.insets = new java.awt.Insets(20, 00, 00, 00);
		this.add(chkPrommt, gridBagConstraints1);

	}

	/**
	 * Only SELECTED events act, because switching buttons also fires a DESELECTED event for the
	 * button being left. "Both" stores null under "Cash / Account", while Account stores "A" and
	 * Cash stores "C".
	 */
	private void bothItemStateChanged(final java.awt.event.ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			getEnquiryProcess().setObject("Cash / Account", null);
		}
	}

	private void accountItemStateChanged(final java.awt.event.ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			getEnquiryProcess().setObject("Cash / Account", "A");
		}
	}

	private void cashItemStateChanged(final java.awt.event.ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			getEnquiryProcess().setObject("Cash / Account", "C");
		}
	}

	/**
	 * Stores the picker's new value under the "Due back before" key. Events with another property
	 * name are not forwarded.
	 */
	private void dueBackBeforePropertyChange(final java.beans.PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "Date")
		{
			getEnquiryProcess().setObject("Due back before", evt.getNewValue());
		}

	}

	/**
	 * Stores the picker's new value under the "Older than" key. Events with another property name
	 * are not forwarded.
	 */
	private void olderThanPropertyChange(final java.beans.PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "Date")
		{
			getEnquiryProcess().setObject("Older than", evt.getNewValue());
		}

	}

	/**
	 * Stores the chosen item under "Location" only on selection, so the DESELECTED event for the
	 * previous item does not overwrite it.
	 */
	private void locationItemStateChanged(final java.awt.event.ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			getEnquiryProcess().setObject("Location", evt.getItem());
		}
	}

	/**
	 * Updates the enquiry first, then notifies listeners. Old and new values are both null, and
	 * PropertyChangeSupport only suppresses events whose old and new values are non-null and
	 * equal, so this event is always delivered.
	 */
	private void chkSimplifiedLayoutActionPerformed(ActionEvent evt)
	{
		getEnquiryProcess().setObject("Simplified Layout", chkSimplifiedLayout.isSelected());
		support.firePropertyChange("Simplified_Layout", null, null);
	}

	/**
	 * Same order as the simplified-layout handler: the enquiry gets the current checkbox state
	 * before listeners are told of a "Prommt" change.
	 */
	private void chkPrommtActionPerformed(ActionEvent evt)
	{
		getEnquiryProcess().setObject("Prommt", chkPrommt.isSelected());
		support.firePropertyChange("Prommt", null, null);
	}
}
