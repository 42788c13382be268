/*
 * A step panel of a transfer wizard that gathers serial, asset register, location and asset number
 * choices and reports each one to outside listeners as a property change named by one of the
 * public constants. The main panel is a CardLayout with two cards. The "tracked" card has a table
 * of PtSerial beans that initModel binds, and its selected rows are forwarded through
 * valueChanged. The "untracked" card shows either a message or a typed serial field. The bottom
 * single panel appears only for single-item types. Row selections reach valueChanged only after
 * initSingleSelection or initMultipleSelection has installed the shared selection model.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard.ui;

import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;

import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class TransferToFleetStep2Panel extends JPanel implements ListSelectionListener {
	/**
	 * Property names passed to firePropertyChange. _SERIAL carries either a typed String from the
	 * serial field or a Collection of PtSerial from the table, so listeners must check the value's
	 * type; _SINGLE carries the asset number text, and _REGISTER and _LOCATION carry the newly
	 * selected combo item.
	 */
	public static final String _SINGLE = "single";
	public static final String _SERIAL = "serial";
	public static final String _REGISTER = "register";
	public static final String _LOCATION = "location";
		
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JCheckBox autoAssign;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup grpCustomerList;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private ie.galrirel.accounts.common.OmniCombo location;
	private javax.swing.JPanel main;
	private ie.galrirel.accounts.common.OmniCombo register;
	private javax.swing.JFormattedTextField serial;
	private javax.swing.JTable serialTable;
	private javax.swing.JPanel single;
	private javax.swing.JFormattedTextField singleNumber;
	private javax.swing.JPanel tracked;
	private javax.swing.JPanel untracked;
	// End of variables declaration//GEN-END:variables
	
	private TableModel model = null;
	/**
	 * A single shared model that both selection-mode methods reconfigure and install on
	 * serialTable; until one of them is called, the table keeps its own model and this panel hears
	 * no row selections.
	 */
	private ListSelectionModel selection = new DefaultListSelectionModel();
	

	/**
	 * initComponents must run first, because init calls methods on the register and location
	 * combos that it creates.
	 */
	public TransferToFleetStep2Panel() {
		this.initComponents();
		this.init();
	}
	
	/**
	 * Loads both combos with description-sorted AssetRegister and Location entries, then schedules
	 * a selection pass that picks the last entry and then the first. For example, with three
	 * registers it selects index 2 and then 0. The move away from and back to index 0 produces a
	 * SELECTED item event for the first entry, which the item handlers forward as _REGISTER and
	 * _LOCATION defaults.
	 */
	public void init() {
		register.init(AssetRegister.class, new String[]{"description"}, new DescriptionComparator(), false);		
		location.init(Location.class, new String[]{"descr"}, new DescriptionComparator(), false);		
		// Queued on the event thread so it runs after the constructor returns, when callers have
		// had a chance to add property change listeners; fired inside the constructor, the
		// defaults would reach no one.
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run(){
				int i = register.getItemCount()-1;
				register.setSelectedIndex(i);
				i = location.getItemCount()-1;
				location.setSelectedIndex(i);
				// set back to first record
				register.setSelectedIndex(0);
				location.setSelectedIndex(0);
			}
		});
	}
	
	public void initMultipleSelection() {
		// Removing first keeps repeated calls from registering this listener twice, which would
		// fire every _SERIAL event twice.
		selection.removeListSelectionListener(this);
		selection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		serialTable.setSelectionModel(selection);
		// attach listener
		selection.addListSelectionListener(this);
	}

	
	/**
	 * Same steps as initMultipleSelection, but here each _SERIAL collection holds at most one
	 * PtSerial.
	 */
	public void initSingleSelection() {
		selection.removeListSelectionListener(this);
		selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		serialTable.setSelectionModel(selection);
		// attach listener
		selection.addListSelectionListener(this);
	}
	
	
	/**
	 * Card name "tracked" must match the constraint used in initComponents; type must be non-null,
	 * since equals is called on it.
	 */
	public void showTracked(String type) {
		CardLayout layout = (CardLayout)main.getLayout();
		layout.show(main, "tracked");
		setSinglePanelVisible(type);
	}
	

	/**
	 * Only PlantDesc.SINGLE_ITEM shows the register, location and asset number row; every other
	 * type, including MULTIPLE, hides it.
	 */
	public void setSinglePanelVisible(String type) {
		if (type.equals(PlantDesc.SINGLE_ITEM)) {
			single.setVisible(true);
		} else {
			single.setVisible(false);
		}
	}

	
	public void showUntracked(String type) {
		CardLayout layout = (CardLayout)main.getLayout();
		// MULTIPLE shows the no-serial message and hides the input, and SINGLE_ITEM does the
		// reverse; any other type leaves both as they were but still switches to the untracked
		// card.
		if (type.equals(PlantDesc.MULTIPLE)) {
			jLabel4.setVisible(false);
			serial.setVisible(false);
			jLabel3.setVisible(true);
		} else if (type.equals(PlantDesc.SINGLE_ITEM)) {
			jLabel3.setVisible(false);
			jLabel4.setVisible(true);
			serial.setVisible(true);
					
		}
		setSinglePanelVisible(type);
		layout.show(main, "untracked");
	}
		
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Skips intermediate events while a drag or shift-click is still changing the selection,
		// so listeners get one event per finished selection.
		if (!event.getValueIsAdjusting()){
			// A fresh collection for each event; with no rows selected it stays empty, and
			// listeners receive that empty collection.
			Collection<PtSerial> serials = new ArrayList<PtSerial>();
			int[] rows = serialTable.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				// Maps the view row to the model row so a sorted table yields the right bean. For
				// example, when the rows are sorted in reverse, view row 0 of five is model row 4.
				PtSerial serial = (PtSerial)((BeanTableModel)model).getBean(serialTable.convertRowIndexToModel(rows[i]));
				serials.add(serial);
			}
			// A null old value means the event is always delivered, because PropertyChangeSupport
			// suppresses an event only when old and new values are equal and non-null.
			firePropertyChange(_SERIAL, null, serials);
		}
	}

	
	public void removeSorter() {
		// With no sorter, view and model row indexes coincide.
		serialTable.setRowSorter(null);
	}

	
	/**
	 * Uses setText, which changes only the displayed text, unlike setValue in
	 * autoAssignItemStateChanged, so no _SINGLE event follows. Passing false re-enables the field
	 * but leaves its text, such as "Auto", in place.
	 */
	public void setAutoGenerateAssetNo(boolean auto) {
		if (auto) {
			singleNumber.setText("Auto");
			singleNumber.setEnabled(false);
		} else {
			singleNumber.setEnabled(true);
		}
	}
	
	
	public void addTableSorter() {
	}
	
	
	/**
	 * The local variable shadows the field, and the field is assigned only after the table has the
	 * new model.
	 */
	public void initModel(WrappedList data) {
		TableModel model = new BeanTableModel(data, getColumns());
		serialTable.setModel(model);
		this.model = model;
		// This changes whichever selection model the table holds at that moment. If
		// initSingleSelection ran earlier, the shared model becomes multiple-interval, so the
		// single-selection call has to come after this method.
		serialTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	
	/**
	 * Maps the column header "Serial" to the bean property "serialNo" read by BeanTableModel.
	 */
	private LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Serial", "serialNo");
		return map;
	}
	
	
	/**
	 * Puts main in the centre, holding the "tracked" and "untracked" cards, and the single-item
	 * panel in the south. The card names must match the strings passed to CardLayout.show in
	 * showTracked and showUntracked.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        grpCustomerList = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        main = new javax.swing.JPanel();
        tracked = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        serialTable = new javax.swing.JTable();
        untracked = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        serial = new javax.swing.JFormattedTextField();
        jPanel2 = new javax.swing.JPanel();
        single = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        register = new ie.galrirel.accounts.common.OmniCombo();
        jLabel6 = new javax.swing.JLabel();
        location = new ie.galrirel.accounts.common.OmniCombo();
        jLabel2 = new javax.swing.JLabel();
        singleNumber = new javax.swing.JFormattedTextField();
        autoAssign = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        main.setLayout(new java.awt.CardLayout());

        tracked.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("<html>Select the serial numbers on the single items you wish to transfer. (You can select more than one<br/>by using Control and left clicking</html>");
        jPanel3.add(jLabel1);

        tracked.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(200, 180));
        jPanel1.setPreferredSize(new java.awt.Dimension(200, 180));
        // An empty placeholder with four rows and no columns; initModel replaces it.
        serialTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(serialTable);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel1);

        tracked.add(jPanel6, java.awt.BorderLayout.CENTER);

        main.add(tracked, "tracked");

        untracked.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("<html>This is a multiple item and does not need any serial information.<br/>Just press 'Finish' to complete the transfer...</html>");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        untracked.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Please enter the serial number for the item to be transferred:");
        untracked.add(jLabel4, new java.awt.GridBagConstraints());

        serial.setColumns(10);
        // Every property change of the field reaches serialPropertyChange, which filters for the
        // "value" property.
        serial.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                serialPropertyChange(evt);
            }
        });

        untracked.add(serial, new java.awt.GridBagConstraints());

        main.add(untracked, "untracked");

        add(main, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        single.setLayout(new java.awt.GridBagLayout());

        jLabel5.setText("Asset register:");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(jLabel5, gridBagConstraints2);

        // The register, location and autoAssign listeners all forward their item events to the
        // handlers defined below.
        register.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                registerItemStateChanged(evt);
            }
        });
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(register, gridBagConstraints2);

        jLabel6.setText("Location:");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(jLabel6, gridBagConstraints2);

        location.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                locationItemStateChanged(evt);
            }
        });
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(location, gridBagConstraints2);

        jLabel2.setText("Asset number:");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(jLabel2, gridBagConstraints2);

        singleNumber.setColumns(5);
        singleNumber.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                singleNumberPropertyChange(evt);
            }
        });
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(singleNumber, gridBagConstraints2);

        autoAssign.setText("Auto Assign");
        autoAssign.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        autoAssign.setMargin(new java.awt.Insets(0, 0, 0, 0));
        autoAssign.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                autoAssignItemStateChanged(evt);
            }
        });
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(autoAssign, gridBagConstraints2);

        jPanel2.add(single);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

	private void locationItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_locationItemStateChanged
		// A change of item produces DESELECTED for the old item and SELECTED for the new one, so
		// filtering on SELECTED yields one _LOCATION event per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			firePropertyChange(_LOCATION, null, evt.getItem());
		}
	}//GEN-LAST:event_locationItemStateChanged

	private void registerItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_registerItemStateChanged
		// Same filtering as the location handler, giving one _REGISTER event per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			firePropertyChange(_REGISTER, null, evt.getItem());
		}
	}//GEN-LAST:event_registerItemStateChanged

	/**
	 * JFormattedTextField reports "value" when an edit is committed. The cast requires that value
	 * to be a String or null.
	 */
	private void serialPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_serialPropertyChange
		String name = evt.getPropertyName();
		Object object = evt.getNewValue();
		if (name.equals("value")) {
			firePropertyChange(_SERIAL, null, (String)object);
		}
	}//GEN-LAST:event_serialPropertyChange

	/**
	 * Checking the box sets the value "Auto", which makes singleNumberPropertyChange fire _SINGLE
	 * with "Auto". Unchecking sets "" and fires _SINGLE with "", so listeners always learn the new
	 * state.
	 */
	private void autoAssignItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_autoAssignItemStateChanged
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			singleNumber.setEnabled(false);
			singleNumber.setValue("Auto");
		} else {
			singleNumber.setEnabled(true);
			singleNumber.setValue("");
		}
	}//GEN-LAST:event_autoAssignItemStateChanged

	/**
	 * Forwards only committed "value" changes of the asset number field as _SINGLE; other property
	 * changes, such as enabled state, are ignored.
	 */
	private void singleNumberPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_singleNumberPropertyChange
		String name = evt.getPropertyName();
		Object object = evt.getNewValue();
		if (name.equals("value")) {
			firePropertyChange(_SINGLE, null, (String)object);
		}
	}//GEN-LAST:event_singleNumberPropertyChange

}
