/*
 * Builds an internal window where the user picks a supplier, a date range, a purchase-order
 * status, an outstanding-only flag and, where the system configuration allows, a plant item and
 * equipment type, and then hands them to a purchase-order report. The constructor lays out the
 * controls, hides the plant rows when the configuration forbids them, then links the beans and
 * registers the inner report source with the reporting icon panel. The equipment type reaches the
 * report through a field set by a property-change listener. The other values are read straight
 * from the controls each time getReport runs.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.rptPurchaseOrderReport;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IfrmPurchaseOrderAnalysis extends DCSInternalFrame
{
	/**
	 * Created with the frame and handed to panelReporting in init; its getReport reads this
	 * enclosing frame's controls on every call.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Key passed to reuseFrame and returned by getStringKey, so both lookups rely on this one
	 * string.
	 */
	private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmReportPurchaseOrders";

	private beanDatePicker beanFromDate;
	private beanNameAddress beanNameAddress;
	private beanPlantDescSearch beanPlantDescCode;
	/**
	 * Last equipment type sent in the PlantDesc property of beanPlantDescCode. It is null until
	 * one is chosen, and is cleared again by any non-PlantDesc value. getReport passes it on
	 * unchanged.
	 */
	private PlantDesc selectedPlantDesc;
	private beanDescription beanPlantDescription;
	private beanPlantSearch beanPlantSearch;
	private beanSupplierSearch beanSupp;
	private beanDatePicker beanToDate;
	private JComboBox boxStatus;
	private JButton btnClose;
	private JCheckBox chkOutstanding;
	private JLabel lblFromDate;
	private JLabel lblPlant;
	private JLabel lblStatus;
	private JLabel lblSupp;
	private JLabel lblToDate;
	private JLabel lblTruck;
	private JPanel panelParams;
	private PanelReportIcons panelReporting;

	
	/**
	 * Creates new form
	 */
	public IfrmPurchaseOrderAnalysis() 
	{
		// initComponents must run first, because it assigns every component field that the
		// visibility calls and init use; before it they are all null.
		initComponents();

		// When plant detail is allowed the window is sized 340 by 440 to fit the plant rows.
		// Otherwise the four plant controls are hidden and the smaller 340 by 310 size is packed.
		if(SystemConfiguration.isPODetailPlantItemAllowed())
		{
			setPreferredSize( 340, 440 );			
		}
		else
		{
			lblPlant.setVisible(false);
			beanPlantSearch.setVisible(false);
			beanPlantDescCode.setVisible(false);
			beanPlantDescription.setVisible(false);			
			
			setPreferredSize( 340, 310 );
			pack();
		}
		
		// Runs last so the beans it links and the combo it fills already exist.
		init();
	}
	
	/**
	 * Asks reuseFrame for a frame stored under PAGENAME and casts it. A fresh
	 * ifrmReportPurchaseOrders is built only when none comes back, so repeated calls can return
	 * the same window.
	 */
	public static ifrmReportPurchaseOrders newIFrame()
	{
		ifrmReportPurchaseOrders ifrm = (ifrmReportPurchaseOrders)reuseFrame( PAGENAME );
		if( ifrm == null )
			return new ifrmReportPurchaseOrders();
		return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Purchase Orders Report";
	}
	
	private void init()
	{
		// The name-address panel is attached to the supplier search, and the one description bean
		// is attached to both the equipment-type search and the plant search.
		beanNameAddress.attachTo( beanSupp );
		beanPlantDescription.attachTo(beanPlantDescCode);
		beanPlantDescription.attachTo(beanPlantSearch);
		// Status choices come from PoStatus.comboGetFull; getReport casts the selected item back
		// to PoStatus.
		boxStatus.setModel( PoStatus.comboGetFull() );
		
		// Once registered here, the icon panel builds each report through MyReportable.getReport.
		panelReporting.setReportSource( reportable );
		panelReporting.setEnabled( true );
	}
	

    /**
     * Builds every component and places it by grid coordinates. The parameter rows are supplier 0,
     * name and address 1, from date 3, to date 4, status 5, equipment type 6, item code 7,
     * description 8 and outstanding flag 9. Row 2 holds nothing, and an empty GridBag row takes no
     * height.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints;

        panelReporting = new PanelReportIcons();
        panelParams = new JPanel();
        lblSupp = new JLabel();
        beanSupp = new beanSupplierSearch(); 
         lblFromDate = new JLabel();
        beanFromDate = new beanDatePicker(); 
         lblToDate = new JLabel();
        beanToDate = new beanDatePicker(); 
         lblStatus = new JLabel();
        boxStatus = new JComboBox<>();
        beanNameAddress = new beanNameAddress();
        chkOutstanding = new JCheckBox();
        beanPlantSearch = new beanPlantSearch(); 
         beanPlantDescription = new beanDescription(); 
         lblPlant = new JLabel();
        beanPlantDescCode = new beanPlantDescSearch(); 
         lblTruck = new JLabel();
        btnClose = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Purchase Orders Report");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // No gridx or gridy is set, so the icon panel takes the default relative position in the
        // first row, above panelParams at gridy 1.
        getContentPane().add(panelReporting, gridBagConstraints);

        panelParams.setLayout(new GridBagLayout());

        panelParams.setBorder(BorderFactory.createTitledBorder("Report Selection Parameters"));
        lblSupp.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 1);
        panelParams.add(lblSupp, gridBagConstraints);

        beanSupp.setMaximumSize(new Dimension(150, 20));
        beanSupp.setMinimumSize(new Dimension(150, 20));
        beanSupp.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        panelParams.add(beanSupp, gridBagConstraints);

        lblFromDate.setText("From Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 1);
        panelParams.add(lblFromDate, gridBagConstraints);

        beanFromDate.setMaximumSize(new Dimension(150, 20));
        beanFromDate.setMinimumSize(new Dimension(150, 20));
        beanFromDate.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        panelParams.add(beanFromDate, gridBagConstraints);

        lblToDate.setText("To Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 1);
        panelParams.add(lblToDate, gridBagConstraints);

        beanToDate.setMaximumSize(new Dimension(150, 20));
        beanToDate.setMinimumSize(new Dimension(150, 20));
        beanToDate.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        panelParams.add(beanToDate, gridBagConstraints);

        lblStatus.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 1);
        panelParams.add(lblStatus, gridBagConstraints);

        boxStatus.setMaximumSize(new Dimension(150, 20));
        boxStatus.setMinimumSize(new Dimension(150, 20));
        boxStatus.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        panelParams.add(boxStatus, gridBagConstraints);

        beanNameAddress.setFocusable(false);
        beanNameAddress.setMinimumSize(new Dimension(240, 71));
        beanNameAddress.setPreferredSize(new Dimension(240, 71));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 5);
        panelParams.add(beanNameAddress, gridBagConstraints);

        // Starts ticked, so a report run without touching it asks for outstanding orders only.
        chkOutstanding.setSelected(true);
        chkOutstanding.setText("Outstanding Only");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        panelParams.add(chkOutstanding, gridBagConstraints);

        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelParams.add(beanPlantSearch, gridBagConstraints);

        // Set non-editable, so its text comes through the searches it is attached to in init
        // rather than from typing.
        beanPlantDescription.setBackground(new Color(255, 255, 204));
        beanPlantDescription.setEditable(false);
        beanPlantDescription.setMinimumSize(new Dimension(104, 70));
        beanPlantDescription.setPreferredSize(new Dimension(104, 70));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.7;
        gridBagConstraints.insets = new Insets(5, 5, 1, 5);
        panelParams.add(beanPlantDescription, gridBagConstraints);

        lblPlant.setText("Item Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 4, 0, 1);
        panelParams.add(lblPlant, gridBagConstraints);

        // Every property change on the equipment-type search is forwarded; the handler acts only
        // on the PlantDesc property.
        beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanPlantDescCodePropertyChange(evt);
            }
        }

        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelParams.add(beanPlantDescCode, gridBagConstraints);

        lblTruck.setText("Equipment Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 4, 0, 1);
        panelParams.add(lblTruck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Weights of 1.0 give panelParams all spare space in both directions when the window
        // grows.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelParams, gridBagConstraints);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCloseActionPerformed(evt);
            }
        }

        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 6 of the content pane. Rows 2 to 5 are empty, so the button sits straight under the
        // parameter panel and spans three columns.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(10, 6, 7, 0);
        getContentPane().add(btnClose, gridBagConstraints);

        // Packs to the preferred sizes set above; the constructor then sets a preferred size for
        // the chosen configuration.
        pack();
    }//GEN-END:initComponents

	private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanPlantDescCodePropertyChange
	{//GEN-HEADEREND:event_beanPlantDescCodePropertyChange
		// Other property names are ignored and leave the selection as it was. A null or
		// non-PlantDesc new value clears the selection, so a cleared search drops the equipment
		// type from the next report.
		if (evt.getPropertyName().equals("PlantDesc")){
			selectedPlantDesc = evt.getNewValue() instanceof PlantDesc ? (PlantDesc)evt.getNewValue() : null;
		}
	}//GEN-LAST:event_beanPlantDescCodePropertyChange

	private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
	{//GEN-HEADEREND:event_btnCloseActionPerformed
		// Closes this internal frame only; the values chosen in it are not kept anywhere else by
		// this class.
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	/**
	 * Report source for panelReporting. As an inner class it reads the enclosing frame's controls
	 * and selectedPlantDesc on each call, so every report reflects what is on screen at that
	 * moment.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptPurchaseOrderReport rpt = new rptPurchaseOrderReport();

			// Cast straight from the combo; an empty selection passes null through to the report.
			PoStatus status = (PoStatus)boxStatus.getSelectedItem();

			// Mirrors the checkbox: ticked gives true, unticked gives false.
			boolean osOnly = true;
 
			if (!chkOutstanding.isSelected())
				osOnly = false; 
 

			// Both start null, so a control that is empty, or hidden by configuration, passes null
			// to the report.
			SingleItem aSingle = null;
			PlantDesc aPlantDesc = null;
			
			// The single item comes from the plant search and the equipment type from the
			// equipment-type search. Each stays null when nothing of its type is selected.
			if (beanPlantSearch.getSelectedObject() instanceof SingleItem)
			{
				aSingle = (SingleItem)beanPlantSearch.getSelectedObject();
			}
			if (selectedPlantDesc != null)
			{
				aPlantDesc = selectedPlantDesc;
			}
			
			// The arguments are, in order: supplier, status, from date, to date, outstanding flag,
			// single item, and then the equipment type in the last place.
			rpt.generateReport( 
					beanSupp.getSupplier(),
					status,
					beanFromDate.getDate(), 
					beanToDate.getDate(),
					osOnly,
					aSingle,
					aPlantDesc);
			// Returned only after generateReport has run with the parameters read above.
			return rpt;
		}
	}
}
