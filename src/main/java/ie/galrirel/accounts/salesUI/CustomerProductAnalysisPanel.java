/*
 * Selection panel for the customer product analysis frame. The user picks a customer through the
 * search bean and a period from the combo, and the Run action reloads the frame's table and
 * report. propertyChange stores the chosen customer's code and name and shows its name and
 * address. Both listeners enable Run only while a period is selected and the search bean holds a
 * customer. The frame reads the choices back through getCustomer, getPeriod and getNam when it
 * runs the process.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.Period;
import ie.galrirel.common.StandardDecimalRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class CustomerProductAnalysisPanel
extends JPanel implements PropertyChangeListener, ItemListener{

	// The Iframe
	private CustomerProductAnalysisIFrame frame;

	/**
	 * Back-reference that Run uses to load the table and build the report. It is set once, in the
	 * constructor.
	 */
	private Customer myCustomer = null;
	/**
	 * Code of the last customer reported by the search bean. It is not cleared when the bean later
	 * reports no customer, but Run is disabled in that case.
	 */
	private String cod = null;
	private String nam;
	
	// CONSTRUCTOR
	public CustomerProductAnalysisPanel(CustomerProductAnalysisIFrame frame) {
		this.frame = frame;
		// initComponents must come first, because init configures periodCombo and beanSearch,
		// which it creates.
		initComponents();
		init();
	}
	
	// INIT
	//
	private void init() {
		// TIME
		Dparams myParams = Dparams.findbyPK(null);
		// The period choices run from 36 months before the current period in the parameters up to
		// that period.
		Period fromPeriod = myParams.getPeriod_().addMonths(-36);
		Period toPeriod = myParams.getPeriod_();
		
		ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod,toPeriod);
		periodCombo.setModel(builtCombo);

		// Hide customer depot
		beanSearch.setDepotVisible(false);
		beanSearch.addPropertyChangeListener(this);
		
		periodCombo.addItemListener(this);
	}
	
	public class Run extends DCSAction{
		public Run(){
			super(	"Run",
					new ImageIcon( CustomerProductAnalysisPanel.class.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // 16x16
		}						
		/**
		 * Order matters here. setReport reads the frame's model, so it must follow setModel.
		 * Column 1 is Description in the frame's column list. BigDecimal cells are shown with two
		 * decimals.
		 */
		public void postGui(){
			frame.setModel(frame.loadModel());
			frame.getTable().getColumnModel().getColumn(1).setMinWidth(200);
			frame.getTable().setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true,2));
			frame.setReport();
		}
	}
	public Period getPeriod(){
		// Returns null when nothing is selected, and the frame's getData rejects that.
		return (Period)periodCombo.getSelectedItem();
	}
	public String getCustomer(){
		// Null until a customer has been chosen in the search bean.
		return cod;
	}
	
	
	public String getNam() {
		return nam;
	}
	public void setNam(String string) {
		nam = string;
	}
	/**
	 * Listener for customer bean
	 */
	public void propertyChange( PropertyChangeEvent evt ){
		System.out.println( evt.getPropertyName() );
		// Events for any other property name from the search bean are ignored.
		if (evt.getPropertyName().equals("Customer")) {
			myCustomer = beanSearch.getCustomer();
			if( myCustomer != null ){
				cod = myCustomer.getCod();
				setNam(myCustomer.getNam());
				// Name and address are filled only for a non-null customer. Otherwise the previous
				// values stay on screen.
				beanNameAddress.setAddress(myCustomer.getAddress());
				beanNameAddress.setNameText(myCustomer.getName());
			}

			if( periodCombo.getSelectedItem() != null && beanSearch.getCustomer() != null ){
				runButton.setEnabled(true);
			}else{
				runButton.setEnabled(false);
			}
		}
	}
	/**
	 * Listener for period combobox
	 */
	public void itemStateChanged(ItemEvent e) {
		// Deselection events are skipped, so the button state is decided by the SELECTED event for
		// the new item.
		if( e.getStateChange() == ItemEvent.SELECTED  ){
			if( periodCombo.getSelectedItem() != null && beanSearch.getCustomer() != null ){
				runButton.setEnabled(true);
			}else{
				runButton.setEnabled(false);
			}
		}
	}

	private javax.swing.JLabel jLabel1;
	private javax.swing.JComboBox periodCombo;
	private javax.swing.JButton runButton;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel15;
	private beanCustomerSearch beanSearch;
	private beanNameAddress beanNameAddress;

	private void initComponents() {//GEN-BEGIN:initComponents
		jLabel1 = new javax.swing.JLabel();
		periodCombo = new javax.swing.JComboBox();
		runButton = new javax.swing.JButton();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel12 = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		beanSearch = new beanCustomerSearch();
		beanNameAddress = new ie.galrirel.beans.beanNameAddress();
		setLayout(new java.awt.GridBagLayout());
		setBorder(javax.swing.BorderFactory.createTitledBorder("Select"));
		jLabel1.setText("Period:");
			java.awt.GridBagConstraints gridBagConstraints1;
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			// The period label, combo and Run button share row 7. The customer search sits in rows
			// 1 and 2, and the name and address block in rows 3 to 6.
			gridBagConstraints1.gridy = 7;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			add(jLabel1, gridBagConstraints1);
	
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 7;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			add(periodCombo, gridBagConstraints1);

		runButton.setAction(new Run());
		// Starts disabled until the listeners see both a customer and a period.
		runButton.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 7;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			add(runButton, gridBagConstraints1);
	
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(jLabel2, gridBagConstraints1);
	
		jLabel3.setText("Customer:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		add(jLabel3, gridBagConstraints1);
		
			jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
			jLabel12.setText("Name");
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints1.insets = new java.awt.Insets(2, 6, 2, 2);
			add(jLabel12, gridBagConstraints1);
	
			jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
			jLabel15.setText("Address");
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints1.insets = new java.awt.Insets(2, 6, 2, 2);
			add(jLabel15, gridBagConstraints1);
	
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridheight = 2;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints1.weightx = 0.9;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			add(beanSearch, gridBagConstraints1);
	
			beanNameAddress.setMinimumSize(new java.awt.Dimension(200, 100));
			beanNameAddress.setPreferredSize(new java.awt.Dimension(200, 100));
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.gridheight = 4;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints1.weightx = 0.5;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			add(beanNameAddress, gridBagConstraints1);
	
	}//GEN-END:initComponents
}
