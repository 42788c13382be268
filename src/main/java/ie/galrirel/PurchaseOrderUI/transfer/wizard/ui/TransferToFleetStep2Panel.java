/*
 * Shows one wizard step in which the user picks which serial numbers of a plant item to transfer
 * and, for single items, an asset register, a location and an asset number. A card layout switches
 * between a table of serial beans ("tracked") and a notice or free serial field ("untracked"),
 * while the bottom strip of combos and the asset number field is shown only for single items. Each
 * user change is reported through firePropertyChange under one of the four public keys, always
 * with a null old value. The caller must supply the table data through initModel before table
 * selections can be reported, and then picks the card with showTracked or showUntracked.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard.ui;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TransferToFleetStep2Panel extends JPanel
implements ListSelectionListener
{
	/**
	 * Keys of the property changes this panel fires. _SERIAL carries either a Collection of
	 * PtSerial from the table or the plain text of the serial field, depending on which card
	 * raised it.
	 */
	public final static String _SINGLE = "single";
	public final static String _SERIAL = "serial";
	public final static String _REGISTER = "register";
	public final static String _LOCATION = "location";

	/**
	 * Set by initModel. valueChanged reads the selected beans through it, so it must be set before
	 * the user can select rows.
	 */
	private TableModel model = null;
	/**
	 * One selection model is kept for the panel's whole life, so switching between single and
	 * multiple selection only changes its mode.
	 */
	private ListSelectionModel selection = new DefaultListSelectionModel();
    
	private JCheckBox autoAssign;
    private ButtonGroup buttonGroup1;
    private ButtonGroup grpCustomerList;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private OmniCombo location;
    private JPanel main;
    private OmniCombo register;
    private JFormattedTextField serial;
    private JTable serialTable;
    private JPanel single;
    private JFormattedTextField singleNumber;
    private JPanel tracked;
    private JPanel untracked;

    public TransferToFleetStep2Panel()
    {
        // init configures the combos that initComponents creates, so this order is required.
        initComponents();
        
        init();
    }
    
    public void init()
    {
    	register.init(AssetRegister.class, new String[] { "description" }, new DescriptionComparator(), false);
    	location.init(Location.class, new String[] { "descr" }, new DescriptionComparator(), false);
        
		// Run on the event queue so the selections happen after the combos have been filled and
		// the listeners attached.
		EventQueue.invokeLater(new Runnable() {
		    @Override
			public void run()
		    {
			    // Selecting the last entry first means that, when there is more than one item, the
			    // later selection of the first register or the depot location is a real change, so
			    // the item listeners fire _REGISTER and _LOCATION with the starting values.
			    int i = register.getItemCount() - 1;
			    register.setSelectedIndex(i);
			    i = location.getItemCount() - 1;
			    location.setSelectedIndex(i);
			    register.setSelectedIndex(0);
			    try
                {
	                // The default location is the one keyed by the current depot's code. If no
	                // such location exists, the first entry is used instead.
	                Location myLocation = Location.findbyPK(SystemInfo.getDepot().getCod());
			    	location.setSelectedItem(myLocation);
                } 
			    catch (JDataNotFoundException nf)
                {
		    	    location.setSelectedIndex(0);     
                }

		    }
		});
    }
    
    public void initMultipleSelection()
    {
		// Removing the listener before adding it keeps this panel registered once, however often
		// either selection method is called.
		selection.removeListSelectionListener(this);
		selection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		serialTable.setSelectionModel(selection);
		selection.addListSelectionListener(this);
    }
    
    public void initSingleSelection()
    {
		selection.removeListSelectionListener(this);
		selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		serialTable.setSelectionModel(selection);
		selection.addListSelectionListener(this);
    }
    
    /**
     * The register/location strip is shown only when type equals PlantDesc.SINGLE_ITEM. type must
     * not be null.
     */
    public void showTracked(String type)
    {
    	CardLayout layout = (CardLayout)main.getLayout();
    	layout.show(main, "tracked");
    	setSinglePanelVisible(type);
    }   
    
    public void setSinglePanelVisible(String type)
    {
		if (type.equals(PlantDesc.SINGLE_ITEM))
		{
			single.setVisible(true);
		}
		else
		{
			single.setVisible(false);
		}
    }
    
    public void showUntracked(String type)
    {
    	// For MULTIPLE only the notice is shown. For SINGLE_ITEM only the prompt and the serial
    	// field are shown. For any other type the label visibility is left as it was.
    	CardLayout layout = (CardLayout)main.getLayout();
    	
    	if (type.equals(PlantDesc.MULTIPLE))
    	{
    		jLabel4.setVisible(false);
    		serial.setVisible(false);
    		jLabel3.setVisible(true);
    	}
    	else if (type.equals(PlantDesc.SINGLE_ITEM))
    	{
    		jLabel3.setVisible(false);
    		jLabel4.setVisible(true);
    		serial.setVisible(true);
    	}
    	setSinglePanelVisible(type);
    	layout.show(main, "untracked");
    }  
    
    @Override
	public void valueChanged(ListSelectionEvent event) 
    {
    	// The selection is reported only once the user has finished adjusting it, for example at
    	// the end of a drag.
    	if (!event.getValueIsAdjusting()) //Ignore extra messages.
    	{
    		Collection<PtSerial> serials = new ArrayList<PtSerial>();
    		// Selected rows are view indices. convertRowIndexToModel maps them through any sorter:
    		// if the table is sorted descending over five rows, view row 0 is model row 4.
    		int[] rows = serialTable.getSelectedRows();
    		
    		for (int i = 0; i < rows.length; i++) 
    		{
    			PtSerial serial = (PtSerial)((BeanTableModel)model).getBean(serialTable
    					.convertRowIndexToModel(rows[i]));
    			serials.add(serial);
    		}
    		// The whole current selection is sent each time, and an empty collection is sent when
    		// it is cleared. Because the old value is null, the event is never dropped as
    		// unchanged.
    		firePropertyChange(_SERIAL, null, serials);
    	}
	}
    
    public void removeSorter()
    {
    	// With no sorter, view and model row indices are the same.
    	serialTable.setRowSorter(null);
    }
    
    /**
     * setText does not change the field's value property, so unlike the checkbox handler this
     * raises no _SINGLE event. When auto is false the field is re-enabled, but its text is left as
     * it is.
     */
    public void setAutoGenerateAssetNo(boolean auto)
    {
    	if(auto)
    	{
    		singleNumber.setText("Auto");
    		singleNumber.setEnabled(false);
    	}
    	else
    	{
    		singleNumber.setEnabled(true);
    	}
    }
    
    public void addTableSorter()
    {
    }
    
    public void initModel(WrappedList data)
    {
		// One column headed "Serial", shown from each bean's serialNo property, as getColumns
		// builds it.
		TableModel model = new BeanTableModel(data, getColumns());
		serialTable.setModel(model);
		this.model = model;
		// This replaces the selection mode on whatever selection model the table currently has.
		// initSingleSelection can narrow it afterwards.
		serialTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
	
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("Serial", "serialNo");
		
		return map;
	}


    /**
     * Builds the component tree. The card names "tracked" and "untracked" given to main must match
     * the strings that showTracked and showUntracked pass to CardLayout.show.
     */
    private void initComponents() {
        grpCustomerList = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        main = new JPanel();
        tracked = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        serialTable = new JTable();
        untracked = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        serial = new JFormattedTextField();
        jPanel2 = new JPanel();
        single = new JPanel();
        jLabel5 = new JLabel();
        register = new OmniCombo();
        jLabel6 = new JLabel();
        location = new OmniCombo();
        jLabel2 = new JLabel();
        singleNumber = new JFormattedTextField();
        autoAssign = new JCheckBox();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());

        main.setLayout(new CardLayout());

        tracked.setLayout(new BorderLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("<html>Select the serial numbers on the single items you wish to transfer. (You can select more than one<br/>by using Control and left clicking</html>");
        jPanel3.add(jLabel1);

        tracked.add(jPanel3, BorderLayout.NORTH);

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel1.setMaximumSize(new Dimension(200, 180));
        jPanel1.setPreferredSize(new Dimension(200, 180));
        jPanel1.setLayout(new BorderLayout());

        // An empty model with no columns that initModel later replaces.
        serialTable.setModel(new DefaultTableModel(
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

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel6.add(jPanel1);

        tracked.add(jPanel6, BorderLayout.CENTER);

        main.add(tracked, "tracked");

        untracked.setLayout(new GridBagLayout());

        jLabel3.setText("<html>This is a multiple item and does not need any serial information.<br/>Just press 'Finish' to complete the transfer...</html>");
        // The multiple-item notice is placed in row 1 of the untracked card, below the prompt and
        // serial field, which use default constraints.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        
        untracked.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Please enter the serial number for the item to be transferred:");
        untracked.add(jLabel4, new GridBagConstraints());

        serial.setColumns(10);
        // The serial typed on the untracked card is reported when the field loses focus, not on
        // every keystroke.
        serial.addFocusListener(new FocusAdapter() {
            @Override
			public void focusLost(FocusEvent evt) {
                serialFocusLost(evt);
            }
        });
        serial.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                serialPropertyChange(evt);
            }
        });
        untracked.add(serial, new GridBagConstraints());

        main.add(untracked, "untracked");

        add(main, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        single.setLayout(new GridBagLayout());

        jLabel5.setText("Asset register:");
        gridBagConstraints1 = new GridBagConstraints();
        
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(jLabel5, gridBagConstraints1);

        // The register combo sits to the right of its label in the first row of the single-item
        // strip.
        register.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                registerItemStateChanged(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        single.add(register, gridBagConstraints1);

        jLabel6.setText("Location:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(jLabel6, gridBagConstraints1);

        location.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                locationItemStateChanged(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(location, gridBagConstraints1);

        jLabel2.setText("Asset number:");
        gridBagConstraints1 = new GridBagConstraints();
        // The asset number label, the field and the checkbox take columns 0, 1 and 2 of the second
        // row, under the register and location controls.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(jLabel2, gridBagConstraints1);

        singleNumber.setColumns(5);
        singleNumber.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                singleNumberPropertyChange(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(singleNumber, gridBagConstraints1);

        autoAssign.setText("Auto Assign");
        autoAssign.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        autoAssign.setMargin(new Insets(0, 0, 0, 0));
        autoAssign.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                autoAssignItemStateChanged(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        single.add(autoAssign, gridBagConstraints1);

        jPanel2.add(single);

        add(jPanel2, BorderLayout.SOUTH);
    }

    /**
     * Only SELECTED events are forwarded. The DESELECTED event for the previous item is ignored,
     * so each change produces one _LOCATION event.
     */
    private void locationItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) 
        {
        	firePropertyChange(_LOCATION, null, evt.getItem());
        }
    }

    /**
     * Same filtering as for location, so each change of register produces one _REGISTER event
     * carrying the newly selected item.
     */
    private void registerItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) 
        {
        	firePropertyChange(_REGISTER, null, evt.getItem());
        }
    }

    private void serialPropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * setValue changes the field's value property, so singleNumberPropertyChange then fires
     * _SINGLE with "Auto" when checked, or with an empty string when unchecked.
     */
    private void autoAssignItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
        	singleNumber.setEnabled(false);
        	singleNumber.setValue("Auto");	
        }
        else
        {
        	singleNumber.setEnabled(true);
        	singleNumber.setValue("");	
        }
    }

    /**
     * Only changes to the "value" property are acted on, and the field's current text is what is
     * sent under _SINGLE.
     */
    private void singleNumberPropertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        Object val = evt.getNewValue();
        
        if(name.equals("value"))
        {           
        	firePropertyChange(_SINGLE, null, singleNumber.getText());
        }
    }

    /**
     * Fires on every loss of focus, whether or not the text changed, and the text is sent as
     * typed, even when empty.
     */
    private void serialFocusLost(FocusEvent evt) {
    	firePropertyChange(_SERIAL, null, serial.getText());
    }
}
