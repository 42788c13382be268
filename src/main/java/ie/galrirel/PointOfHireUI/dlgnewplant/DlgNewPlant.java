/*
 * Books a new plant item, or a quantity of one, into the plant register through a nominal batch
 * and a new-plant movement. The constructors build the form, then fill it from the values
 * NewEquipmentManagerSingleton remembers, then from a cost row or unmatched purchase when one is
 * given, so each later source overrides the earlier one. The Ok action checks and parses the
 * fields, processes the movement, and stores the supplier and costs back in the singleton for the
 * next dialog.
 */
package ie.galrirel.PointOfHireUI.dlgnewplant;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.UnmatchedPlant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Books new plant into the register: a new plant item (or a quantity of a bulk plant description)
 * received at a location from a supplier, with its unit cost and depreciation, through the new
 * plant movement process. Opened from a cost row or an unmatched purchase, the dialog starts from
 * that row's details; otherwise from the supplier and costs last entered (when the system keeps
 * them).
 */
public class DlgNewPlant extends DCSDialog
{
	/**
	 * Starting text of the plant number field; if left unchanged it is passed as the asset number
	 * just like a typed value.
	 */
	private static final String AUTO = "Auto";

	private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
	/**
	 * The combo box and the searches by register code share this model, and Ok reads the chosen
	 * register back through it with getSelectedShadow.
	 */
	private final DCSComboBoxModel assetRegCBM = AssetRegister.getCBM();
	private final JComboBox cboAssetReg = new JComboBox(assetRegCBM);
	private final JTextField txtAssetNumber = new JTextField(AUTO, 12);
	private final JTextField txtSerial = new JTextField(20);
	private final ComboDepot cboLocation = new ComboDepot();
	private final beanSupplierSearch beanSupplier = new beanSupplierSearch();
	/**
	 * Defaults to one; Ok ignores this field for single-item descriptions.
	 */
	private final JTextField txtQuantity = new JTextField("1", 6);
	private final JTextField txtUnitCost = new JTextField(10);
	private final JTextField txtUnitDepn = new JTextField(10);
	private final beanDatePicker beanDateReceived = new beanDatePicker();
	private final JTextField txtInvoiceRef = new JTextField(15);

	/**
	 * initComponents runs first, so location and date default to the system depot and operating
	 * date before the remembered supplier and costs are filled in.
	 */
	public DlgNewPlant()
	{
		super();
		setTitle("New Plant");
		initComponents();
		NewEquipmentManagerSingleton.getInstance();
		String supplier = NewEquipmentManagerSingleton.getSupplierCod();
		if (supplier != null && !supplier.isEmpty())
		{
			beanSupplier.setSupplier(supplier);
		}
		txtUnitCost.setText(NewEquipmentManagerSingleton.getUnitCost().toPlainString());
		txtUnitDepn.setText(NewEquipmentManagerSingleton.getUnitDepn().toPlainString());
	}

	public DlgNewPlant(PlantDesc plantDesc)
	{
		this();
		setPlantDesc(plantDesc);
	}

	/**
	 * New plant for a cost row that has no plant item yet.
	 */
	public DlgNewPlant(PlantDesc plantDesc, PlantCost cost)
	{
		this(plantDesc);
		// These row values replace the remembered supplier and costs, but a blank plant number or
		// supplier on the row leaves the field as it was.
		fill(cost.getAssetReg(), cost.getReg(), cost.getSupplier(), cost.getQty(), cost.getUnitCost(), cost.getUnitDepn(), cost.getDat());
		txtInvoiceRef.setText(cost.getInvoiceRef());
	}

	/**
	 * New plant for a purchase not yet matched to the register.
	 */
	public DlgNewPlant(PlantDesc plantDesc, UnmatchedPlant plant)
	{
		this(plantDesc);
		// Unmatched purchases carry no depreciation, so it starts at zero; the location comes from
		// the purchase, not the system depot.
		fill(plant.getAssetReg(), plant.getReg(), plant.getSupplier(), plant.getQtyLeft(), plant.getCostPerUnit(), BigDecimal.ZERO, plant.getDat());
		cboLocation.setDepot(Integer.valueOf(plant.getLocation()));
	}

	/**
	 * With a null description the search stays editable; otherwise it is locked so the user cannot
	 * book against a different description.
	 */
	private void setPlantDesc(PlantDesc plantDesc)
	{
		if (plantDesc != null)
		{
			beanPlantDesc.setObjectNF(plantDesc);
			beanPlantDesc.setEnabled(false);
			selectAssetReg(plantDesc.getAssetReg());
		}
	}

	/**
	 * Blank plant numbers or suppliers and a null date leave the current field value; null costs
	 * show as "0" rather than blank.
	 */
	private void fill(String assetReg, String reg, String supplier, int qty, BigDecimal unitCost, BigDecimal unitDepn, Date date)
	{
		selectAssetReg(assetReg);
		if (reg != null && !reg.trim().isEmpty())
		{
			txtAssetNumber.setText(reg.trim());
		}
		if (supplier != null && !supplier.trim().isEmpty())
		{
			beanSupplier.setSupplier(supplier.trim());
		}
		txtQuantity.setText(Integer.toString(qty));
		txtUnitCost.setText(unitCost == null ? "0" : unitCost.toPlainString());
		txtUnitDepn.setText(unitDepn == null ? "0" : unitDepn.toPlainString());
		if (date != null)
		{
			beanDateReceived.setDate(date);
		}
	}

	/**
	 * Linear scan for the entry whose code equals the one given; with no match the current
	 * selection stays.
	 */
	private void selectAssetReg(String assetReg)
	{
		for (int i = 0; i < assetRegCBM.getSize(); i++)
		{
			Object shadow = assetRegCBM.getShadowElementAt(i);
			if (shadow != null && ((AssetRegister) shadow).getCod().equals(assetReg))
			{
				cboAssetReg.setSelectedIndex(i);
				return;
			}
		}
	}

	private void initComponents()
	{
		// The depot list is loaded before a depot is selected, so there are entries to select
		// from.
		cboLocation.loadModel();
		cboLocation.setDepot(SystemInfo.getDepot());
		beanDateReceived.setDate(SystemInfo.getOperatingDate());
		JPanel fields = new JPanel(new GridBagLayout());
		// Each addRow call takes the next grid row, so the eleven fields fill rows 0 to 10 in this
		// order.
		int row = 0;
		addRow(fields, row++, "Plant Description", beanPlantDesc);
		addRow(fields, row++, "Register", cboAssetReg);
		addRow(fields, row++, "Plant Number", txtAssetNumber);
		addRow(fields, row++, "Serial No", txtSerial);
		addRow(fields, row++, "Location", cboLocation);
		addRow(fields, row++, "Supplier", beanSupplier);
		addRow(fields, row++, "Quantity", txtQuantity);
		addRow(fields, row++, "Unit Cost", txtUnitCost);
		addRow(fields, row++, "Unit Depreciation", txtUnitDepn);
		addRow(fields, row++, "Date Received", beanDateReceived);
		addRow(fields, row++, "Invoice Ref", txtInvoiceRef);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
		setPreferredSize(350, 550);
		setSize(350, 550);
	}

	/**
	 * Label sits right-aligned in column 0; the field fills column 1 and, with weightx 1.0, takes
	 * any extra width.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 5, 2, 5);
		panel.add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 5);
		panel.add(field, c);
	}

	/**
	 * Blank text counts as zero, so "" gives 0 and "12.50" gives 12.50; anything else unparseable
	 * throws NumberFormatException for Ok to catch.
	 */
	private BigDecimal amount(JTextField field)
	{
		String text = field.getText().trim();
		return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			PlantDesc plantDesc = beanPlantDesc.getPlantDesc();
			AssetRegister register = (AssetRegister) assetRegCBM.getSelectedShadow();
			// Returning after the message keeps the dialog open with the user's entries.
			if (plantDesc == null || register == null || cboLocation.getDepot() == null || beanDateReceived.getDate() == null)
			{
				Helper.msgBoxI(DlgNewPlant.this, "Please enter the plant description, register, location and date received.", "New Plant");
				return;
			}
			int quantity;
			BigDecimal unitCost;
			BigDecimal unitDepn;
			try
			{
				// Single-item descriptions always book one, so a typed "5" is ignored; otherwise a
				// blank or non-integer quantity throws and shows the message below.
				quantity = PlantDesc.SINGLE_ITEM.equalsIgnoreCase(plantDesc.getTyp()) ? 1 : Integer.parseInt(txtQuantity.getText().trim());
				unitCost = amount(txtUnitCost);
				unitDepn = amount(txtUnitDepn);
			}
			catch (NumberFormatException ex)
			{
				Helper.msgBoxI(DlgNewPlant.this, "Please enter numbers for the quantity and costs.", "New Plant");
				return;
			}
			// no supplier is a blank code (DlgViewSingle reads the cost row's supplier as a string)
			String supplier = beanSupplier.getSupplier() == null ? "" : beanSupplier.getSupplier().getCod();
			try
			{
				// The batch is saved before the movement is posted into it and completed only
				// after the posting returns.
				NominalBatch nBatch = ProcessPlantMovement.getBatch();
				nBatch.save();
				ProcessPlantMovement.processNewPlant(nBatch, plantDesc, null, txtAssetNumber.getText().trim(), register.getCod(),
						txtSerial.getText().trim(), cboLocation.getDepot().getCod(), supplier, quantity, unitCost, unitDepn,
						beanDateReceived.getDate(), txtInvoiceRef.getText().trim());
				nBatch.CompleteBatch();
			}
			catch (JDataUserException ex)
			{
				// Rethrown unchecked, so the lines below do not run: nothing is remembered and the
				// dialog is not disposed.
				throw new WrappedException(ex);
			}
			// Remembered only after a successful posting, so the next dialog opened with the
			// no-argument constructor starts from these values.
			NewEquipmentManagerSingleton.setSupplierCod(supplier);
			NewEquipmentManagerSingleton.setUnitCost(unitCost);
			NewEquipmentManagerSingleton.setUnitDepn(unitDepn);
			dispose();
		}
	}
}
