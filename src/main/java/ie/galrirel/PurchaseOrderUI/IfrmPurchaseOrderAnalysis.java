/*
 * Builds a dialog-style internal frame that collects purchase-order report parameters and turns
 * them into a purchase order report on request. The parameters are supplier, date range, status,
 * the outstanding and by-department flags, and optionally a plant item or equipment type. The
 * constructor lays out the Swing widgets, hides the plant rows when the system configuration
 * disallows plant item detail, then calls init. init links the display beans to their search
 * beans, fills the status combo and gives the report icon panel a Reportable. That Reportable
 * reads the widgets only inside getReport, so the report reflects whatever is on screen at that
 * moment.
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

public class IfrmPurchaseOrderAnalysis extends DCSInternalFrame {
  /**
   * Created during field initialisation, before initComponents has set any widget; this is
   * harmless because MyReportable touches the widgets only inside getReport.
   */
  private Reportable reportable = new MyReportable();

  /**
   * Asks reuseFrame for a frame registered under PAGENAME and builds a new one only when that
   * returns null; the cast assumes anything stored under that key is this class.
   */
  public static IfrmPurchaseOrderAnalysis newIFrame()
  {
    IfrmPurchaseOrderAnalysis newFrame = (IfrmPurchaseOrderAnalysis) reuseFrame(PAGENAME);
    if (null == newFrame)
    {
      newFrame = new IfrmPurchaseOrderAnalysis();
    }

    return newFrame;
  }

  /**
   * initComponents must run first, because every widget field is null until it does, and both the
   * visibility calls and init dereference them.
   */
  public IfrmPurchaseOrderAnalysis()
  {
    initComponents();
    if(SystemConfiguration.isPODetailPlantItemAllowed())
    {
      // With plant item detail allowed, the frame is sized 340x440 so the equipment type, item
      // code and description rows fit.
      setPreferredSize(340, 440);
    }
	else
    {
      // The five plant widgets are hidden, not removed; getReport still queries beanPlantSearch
      // and beanPlantDescCode, and nothing here clears them.
      lblTruck.setVisible(false);
      lblPlant.setVisible(false);
      beanPlantSearch.setVisible(false);
      beanPlantDescCode.setVisible(false);
      beanPlantDescription.setVisible(false);
      // The smaller 340x310 size plus a second pack lets the layout shrink to the rows that remain
      // visible.
      setPreferredSize(340, 310);
      pack();
    }
    init();
  } 

  /**
   * Returns the same PAGENAME string that newIFrame passes to reuseFrame.
   */
  public String getStringKey()
  {
    return PAGENAME;
  }

  public String getMenuName()
  {
    return "Purchase Orders Report";
  }

  /**
   * beanPlantDescription is attached to both plant searches, so either one can feed the read-only
   * description box.
   */
  private void init()
  {
   beanNameAddress.attachTo(beanSupp);
   beanPlantDescription.attachTo(beanPlantDescCode);
   beanPlantDescription.attachTo(beanPlantSearch);
   // getReport casts the combo's selected item to PoStatus, so the model set here must hold
   // PoStatus items.
   boxStatus.setModel(PoStatus.comboGetFull());
   // The report source is set before the panel is enabled, so the panel has a Reportable whenever
   // it is active.
   panelReporting.setReportSource(reportable);
   panelReporting.setEnabled(true);
  }

  /**
   * The content pane stacks the report icons, then the parameter panel at (0,1), then the Close
   * button at (0,6) spanning three columns. Only the parameter panel has weights, so it takes all
   * extra space.
   */
  private void initComponents()
  {
    panelReporting = new PanelReportIcons();
    panelParams = new JPanel();
    lblSupp = new JLabel();
    beanSupp = new beanSupplierSearch();
    lblFromDate = new JLabel();
    beanFromDate = new beanDatePicker();
    lblToDate = new JLabel();
    beanToDate = new beanDatePicker();
    lblStatus = new JLabel();
    boxStatus = new JComboBox();
    beanNameAddress = new beanNameAddress();
    chkOutstanding = new JCheckBox();
    beanPlantSearch = new beanPlantSearch();
    beanPlantDescription = new beanDescription();
    lblPlant = new JLabel();
    beanPlantDescCode = new beanPlantDescSearch();
    lblTruck = new JLabel();
    chkDept = new JCheckBox();
    btnClose = new JButton();

    setTitle("Purchase Orders Report");
    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(panelReporting, gridBagConstraints);

    panelParams.setBorder(BorderFactory.createTitledBorder("Report Selection Parameters"));
    panelParams.setLayout(new GridBagLayout());

    // Rows inside panelParams are as follows: 0 supplier, 1 name and address, 3 to 5 dates and
    // status, 6 equipment type, 7 item code, 8 description, 9 the two check boxes. Row 2 holds
    // nothing, so GridBagLayout gives it no height.
    lblSupp.setText("Supplier");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(2, 0, 0, 1);
    panelParams.add(lblSupp, gridBagConstraints);

    // Equal minimum, preferred and maximum sizes pin each 150x20 field so the grid does not
    // stretch or squash it.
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

    // The name and address box only displays the supplier chosen in beanSupp; it is kept out of
    // the focus cycle and spans columns 1 and 2.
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

    // Starts ticked, so reports are limited to outstanding orders unless the user clears it.
    chkOutstanding.setSelected(true);
    chkOutstanding.setText("Outstanding Only");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 9;
    panelParams.add(chkOutstanding, gridBagConstraints);

    // The item code search has no fixed size; it fills across columns 1 and 2 of row 7.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    panelParams.add(beanPlantSearch, gridBagConstraints);

    // Read-only with a pale yellow background, marking it as a display field filled by the
    // attached searches.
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

    beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        beanPlantDescCodePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    panelParams.add(beanPlantDescCode, gridBagConstraints);

    // Labels row 6, the beanPlantDescCode equipment type search, whereas lblPlant labels the item
    // code search in row 7.
    lblTruck.setText("Equipment Type");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(6, 4, 0, 1);
    panelParams.add(lblTruck, gridBagConstraints);

    chkDept.setText("By Dept");
    chkDept.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        chkDeptPropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 9;
    panelParams.add(chkDept, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(panelParams, gridBagConstraints);

    btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    btnClose.setText("Close");
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCloseActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.insets = new Insets(10, 6, 7, 0);
    getContentPane().add(btnClose, gridBagConstraints);

    // First pack sizes the frame to its preferred layout; the constructor may resize and pack
    // again afterwards.
    pack();
  }

  private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt)
  {
    if(evt.getPropertyName().equals("PlantDesc"))
    {
    	
    }
  }

  private void btnCloseActionPerformed(ActionEvent evt)
  {
    dispose();
  }

  private void chkDeptPropertyChange(PropertyChangeEvent evt)
  {

  }

  /**
   * An inner class, so each getReport call reads the frame's current widget values, not values
   * captured when the frame was built.
   */
  private class MyReportable extends AbstractReportable
  {
    public DCSReportJfree8 getReport()
    {
      // A new report object is built on every call, so nothing carries over between runs.
      rptPurchaseOrderReport rpt = new rptPurchaseOrderReport();
      // If the combo has no selection, getSelectedItem returns null and status is passed on as
      // null.
      PoStatus status = (PoStatus)boxStatus.getSelectedItem();
	  boolean osOnly = chkOutstanding.isSelected();
      boolean byDept = chkDept.isSelected();
	  SingleItem aSingle = null;
	  PlantDesc aPlantDesc = null;
	  // The plant search may return a SingleItem or a PlantDesc. Only the variable matching the
	  // actual type is set; without a PlantDesc there, the equipment type search gives it.
	  if (beanPlantSearch.getSelectedObject() instanceof SingleItem)
		  aSingle = (SingleItem)beanPlantSearch.getSelectedObject();
	  // Example: when a SingleItem is selected in the item code search and a type is chosen in the
	  // equipment search, both aSingle and aPlantDesc are passed. When the item code search holds
	  // a PlantDesc, that PlantDesc wins and the equipment search is ignored.
	  if (beanPlantSearch.getSelectedObject() instanceof PlantDesc)
		  aPlantDesc = (PlantDesc)beanPlantSearch.getSelectedObject();
	  else
		  aPlantDesc = beanPlantDescCode.getPlantDesc();
      // Arguments in order: supplier, status, from date, to date, outstanding flag, by-department
      // flag, single item, then equipment type. Both dates are passed exactly as picked.
      rpt.generateReport(beanSupp.getSupplier(), status, 
			  beanFromDate.getDate(), beanToDate.getDate(), osOnly, byDept, aSingle, aPlantDesc);
      // Returns the filled report to whoever asked the icon panel's report source for it.
      return rpt;
    }
  }

  /**
   * The fully qualified class name, used as the key for frame reuse and returned by getStringKey.
   */
  private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.IfrmPurchaseOrderAnalysis";
  private beanDatePicker beanFromDate;
  private beanNameAddress beanNameAddress;
  /**
   * The equipment type search shown in row 6; its getPlantDesc supplies the fallback equipment
   * type in getReport.
   */
  private beanPlantDescSearch beanPlantDescCode;
  private beanDescription beanPlantDescription;
  /**
   * The item code search in row 7; its selection can be a SingleItem or a PlantDesc.
   */
  private beanPlantSearch beanPlantSearch;
  private beanSupplierSearch beanSupp;
  private beanDatePicker beanToDate;
  /**
   * Raw JComboBox whose model comes from PoStatus.comboGetFull in init.
   */
  private JComboBox boxStatus;
  private JButton btnClose;
  private JCheckBox chkDept;
  private JCheckBox chkOutstanding;
  private JLabel lblFromDate;
  private JLabel lblPlant;
  private JLabel lblStatus;
  private JLabel lblSupp;
  private JLabel lblToDate;
  private JLabel lblTruck;
  private JPanel panelParams;
  private PanelReportIcons panelReporting;

}
