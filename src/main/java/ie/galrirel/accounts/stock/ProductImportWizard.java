/*
 * Walks the user through three steps that turn a supplier's spreadsheet into product records.
 * FileStep records the supplier and file and loads that supplier's stored ImportMap, or starts a
 * blank one. MapStep fills the map from its fields, stores it with insert or update, then reads
 * the sheet into productItem objects held on the shared ImportWizard. ItemsStep shows those items
 * in a table and lets the user leave some out. On finish it gives new products the chosen
 * department group and saves each item with the map. Each step depends on the state the one before
 * it left in ImportWizard.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.galrirel.wizard.ui.WizardIFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

/**
 * Imports a supplier's price list from a spreadsheet into products: the supplier and file are
 * chosen, then the supplier's column map (ImportMap: where the code, description, cost, sell price
 * and barcode are, and how VAT and currency apply), then the items read (excelData) are reviewed
 * and saved (productItem.Save), new ones in the department group chosen.
 */
public class ProductImportWizard extends WizardIFrame
{
	/**
	 * The combo index is stored as costVat or sellVat, so 0 means no adjustment, 1 means VAT
	 * included and 2 means VAT excluded; reordering this array would change what stored maps mean.
	 */
	private static final String[] VAT_RULES = { "No VAT adjustment", "Price includes VAT", "Price excludes VAT" };

	private ProductImportWizard(ImportWizard wizard)
	{
		super(wizard);
		setSize(800, 550);
	}

	/**
	 * The constructor is private, so each frame is built here with its own fresh ImportWizard
	 * state.
	 */
	public static ProductImportWizard newIFrame()
	{
		return new ProductImportWizard(new ImportWizard());
	}

	/**
	 * The state the steps share: the supplier, the file, its column map and the items read.
	 */
	private static class ImportWizard extends AbstractWizard
	{
		private Supplier supplier;
		private String fileName;
		private ImportMap map;
		/**
		 * True once the map exists in storage, either loaded in FileStep or inserted in MapStep;
		 * it decides between update and insert.
		 */
		private boolean mapStored;
		/**
		 * Replaced by the list that MapStep reads; ItemsStep takes its reference from here in
		 * initialise.
		 */
		private List items = new ArrayList();

		ImportWizard()
		{
			super("Product Import Wizard");
			setSteps(new Step[] { new FileStep(), new MapStep(), new ItemsStep() });
		}
	}

	/**
	 * Step 1: the supplier and the spreadsheet; the supplier's stored column map is loaded.
	 */
	private static class FileStep extends Step
	{
		private final beanSupplierSearch beanSupplier = new beanSupplierSearch();
		private final JTextField txtFile = new JTextField(30);

		FileStep()
		{
			super("Supplier and file", "Choose the supplier and the spreadsheet (.xls) of its products.", new JPanel(new GridLayout(2, 1)));
			JButton btnBrowse = new JButton("Browse...");
			btnBrowse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JFileChooser chooser = new JFileChooser();
					if (chooser.showOpenDialog(getPanel()) == JFileChooser.APPROVE_OPTION)
						txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			});
			JPanel row1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row1.add(new JLabel("Supplier"));
			row1.add(beanSupplier);
			JPanel row2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row2.add(new JLabel("Spreadsheet"));
			row2.add(txtFile);
			row2.add(btnBrowse);
			getPanel().add(row1);
			getPanel().add(row2);
		}

		public String isValid()
		{
			if (beanSupplier.getSupplier() == null)
				return "Please choose the supplier.";
			// The trimmed path must name an existing regular file, so a directory or a path that
			// no longer exists is refused.
			if (txtFile.getText().trim().length() == 0 || !new java.io.File(txtFile.getText().trim()).isFile())
				return "Please choose the spreadsheet file.";
			return null;
		}

		public void process()
		{
			ImportWizard w = (ImportWizard) getWizard();
			w.supplier = beanSupplier.getSupplier();
			w.fileName = txtFile.getText().trim();
			// The map is looked up by the supplier's code under the key "supplier", so each
			// supplier has one column map.
			HashMap key = new HashMap();
			key.put("supplier", w.supplier.getCod());
			try
			{
				w.map = new ImportMap(key);
				w.mapStored = true;
			}
			catch (DCException notFound)
			{
				// Any DCException while loading leads to a blank map tied to this supplier, marked
				// not stored, so MapStep will insert it.
				w.map = new ImportMap();
				w.map.setSupplier(w.supplier.getCod());
				w.mapStored = false;
			}
		}
	}

	/**
	 * Step 2: where each field is in the sheet (first row, column letter) and the VAT and
	 * currency rules; moving on stores the map and reads the items.
	 */
	private static class MapStep extends Step
	{
		/**
		 * The five arrays are indexed alike: 0 code, 1 description, 2 cost, 3 sell, 4 barcode.
		 */
		private final JSpinner[] rows = new JSpinner[5];
		private final JTextField[] cols = new JTextField[5];
		private final JCheckBox[] imports = new JCheckBox[5];
		private final JComboBox cboDescOn = new JComboBox(new String[] { "Product", "Product Type" });
		private final JComboBox cboCostVat = new JComboBox(VAT_RULES);
		private final JComboBox cboSellVat = new JComboBox(VAT_RULES);
		private final JSpinner spnVatCode = new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));
		private final JTextField txtFXRate = new JTextField("1.0", 8);
		/**
		 * A value of 0 means no last row; process stores it as -1.
		 */
		private final JSpinner spnLastRow = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));

		MapStep()
		{
			super("Columns", "Give the first row and the column of each field; the last row is 0 to read to the first empty code.", new JPanel(new GridLayout(11, 1)));
			String[] fields = { "Supplier code", "Description", "Cost price", "Sell price", "Barcode" };
			for (int i = 0; i < fields.length; i++)
			{
				rows[i] = new JSpinner(new SpinnerNumberModel(1, 1, 65535, 1));
				cols[i] = new JTextField(3);
				imports[i] = new JCheckBox("Import", true);
				JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JLabel l = new JLabel(fields[i]);
				l.setPreferredSize(new java.awt.Dimension(100, 20));
				p.add(l);
				p.add(new JLabel("Row"));
				p.add(rows[i]);
				p.add(new JLabel("Column"));
				p.add(cols[i]);
				p.add(imports[i]);
				getPanel().add(p);
			}
			getPanel().add(labelled("Description is that of the", cboDescOn));
			getPanel().add(labelled("Cost price", cboCostVat));
			getPanel().add(labelled("Sell price", cboSellVat));
			getPanel().add(labelled("VAT code", spnVatCode));
			getPanel().add(labelled("Exchange rate", txtFXRate));
			getPanel().add(labelled("Last row", spnLastRow));
		}

		private static JPanel labelled(String label, java.awt.Component c)
		{
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p.add(new JLabel(label));
			p.add(c);
			return p;
		}

		public void initialise()
		{
			// Depends on FileStep.process having set map and mapStored first; a blank map leaves
			// the fields at their defaults.
			ImportMap m = ((ImportWizard) getWizard()).map;
			if (!((ImportWizard) getWizard()).mapStored)
				return;
			int[] r = { m.getCodeRow(), m.getDescRow(), m.getCostRow(), m.getSellRow(), m.getBarcodeRow() };
			String[] c = { m.getCodeCol(), m.getDescCol(), m.getCostCol(), m.getSellCol(), m.getBarcodeCol() };
			boolean[] im = { m.getCodeImport(), m.getDescImport(), m.getCostImport(), m.getSellImport(), m.getBarcodeImport() };
			for (int i = 0; i < 5; i++)
			{
				// The map holds 0-based rows and the spinner shows 1-based ones, so a stored 0
				// appears as row 1.
				rows[i].setValue(Integer.valueOf(r[i] + 1));
				cols[i].setText(c[i] == null ? "" : c[i].trim());
				imports[i].setSelected(im[i]);
			}
			// A stored 1 selects "Product Type"; any other value selects "Product".
			cboDescOn.setSelectedIndex(m.getDescProd() == 1 ? 1 : 0);
			// Clamped because setSelectedIndex rejects indices outside the three VAT_RULES; a
			// stored 5 shows as 2, and -1 shows as 0.
			cboCostVat.setSelectedIndex(Math.max(0, Math.min(2, m.getCostVat())));
			cboSellVat.setSelectedIndex(Math.max(0, Math.min(2, m.getSellVat())));
			spnVatCode.setValue(Integer.valueOf(m.getVatCode()));
			txtFXRate.setText(String.valueOf(m.getFXRate()));
			// Reverses the 0-to--1 mapping in process, so a stored -1 shows as 0.
			spnLastRow.setValue(Integer.valueOf(m.getProcessRow() > -1 ? m.getProcessRow() : 0));
		}

		public String isValid()
		{
			// Only the first four fields are checked, so the barcode column may be left blank or
			// hold anything.
			for (int i = 0; i < 4; i++)
			{
				// The column must be exactly one letter: "c" passes, while "AB" or "3" fail.
				if (!cols[i].getText().trim().matches("[A-Za-z]"))
					return "Give the column letter of each field.";
			}
			try
			{
				if (Double.parseDouble(txtFXRate.getText().trim()) <= 0)
					return "The exchange rate must be above 0.";
			}
			catch (NumberFormatException e)
			{
				return "The exchange rate must be a number.";
			}
			return null;
		}

		public void process()
		{
			ImportWizard w = (ImportWizard) getWizard();
			ImportMap m = w.map;
			int[] r = new int[5];
			String[] c = new String[5];
			for (int i = 0; i < 5; i++)
			{
				// Converts back to 0-based, so row 2 in the spinner is stored as 1.
				r[i] = ((Integer) rows[i].getValue()).intValue() - 1;
				// Upper-cased so "c" and "C" are stored the same way.
				c[i] = cols[i].getText().trim().toUpperCase();
			}
			m.setCodeRow(r[0]);
			m.setCodeCol(c[0]);
			m.setCodeImport(imports[0].isSelected());
			m.setDescRow(r[1]);
			m.setDescCol(c[1]);
			m.setDescImport(imports[1].isSelected());
			m.setDescProd(cboDescOn.getSelectedIndex());
			m.setCostRow(r[2]);
			m.setCostCol(c[2]);
			m.setCostImport(imports[2].isSelected());
			m.setCostVat(cboCostVat.getSelectedIndex());
			m.setSellRow(r[3]);
			m.setSellCol(c[3]);
			m.setSellImport(imports[3].isSelected());
			m.setSellVat(cboSellVat.getSelectedIndex());
			m.setBarcodeRow(r[4]);
			m.setBarcodeCol(c[4]);
			m.setBarcodeImport(imports[4].isSelected());
			m.setVatCode(((Integer) spnVatCode.getValue()).intValue());
			m.setFXRate(Double.parseDouble(txtFXRate.getText().trim()));
			int last = ((Integer) spnLastRow.getValue()).intValue();
			// Spinner 0 is stored as -1. Any positive row is stored unchanged.
			m.setProcessRow(last > 0 ? last : -1);
			try
			{
				// Running this step again after going back updates the map instead of inserting a
				// second copy.
				if (w.mapStored)
					m.update();
				else
				{
					m.insert();
					// Set right after the insert, so a later failure in reading the sheet still
					// leaves the map marked stored.
					w.mapStored = true;
				}
				excelData sheet = new excelData();
				sheet.setLongFileName(w.fileName);
				// Replaces any items read before, so going back and changing the map rereads the
				// whole sheet.
				w.items = sheet.readAllExcelData(m);
				sheet.closeExcel();
			}
			catch (DCException e)
			{
				// Wraps DCException as unchecked because process declares no checked exception;
				// the message joins the description with the extra info when there is any.
				throw new RuntimeException(e.getDescription() + (e.getExtraInfo() == null ? "" : e.getExtraInfo()), e);
			}
		}
	}

	/**
	 * Step 3: the items read, to tick off those to leave out; new products go into the department
	 * group chosen. Finish saves them.
	 */
	private static class ItemsStep extends Step
	{
		private final ItemsModel model = new ItemsModel();
		private final JComboBox cboDept = new JComboBox();
		private final JComboBox cboDeptGroup = new JComboBox();
		private final JLabel lblResult = new JLabel(" ");
		/**
		 * The table model reads this list, so it must be reassigned before fireTableDataChanged.
		 */
		private List items = new ArrayList();

		ItemsStep()
		{
			super("Items", "Tick the items to leave out, and choose the department group of new products.", new JPanel(new BorderLayout()));
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
			top.add(new JLabel("New products in department"));
			top.add(cboDept);
			top.add(new JLabel("group"));
			top.add(cboDeptGroup);
			cboDept.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The department's shadow value is taken as its Integer id. With no
					// department, the group list is emptied, which also clears any chosen group.
					Object dept = cboDept.getModel() instanceof DCSComboBoxModel ? ((DCSComboBoxModel) cboDept.getModel()).getSelectedShadow() : null;
					cboDeptGroup.setModel(dept == null ? new DefaultComboBoxModel() : DepartmentGroup.getComboModel(((Integer) dept).intValue()));
				}
			});
			getPanel().add(top, BorderLayout.NORTH);
			getPanel().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
			getPanel().add(lblResult, BorderLayout.SOUTH);
		}

		public void initialise()
		{
			items = ((ImportWizard) getWizard()).items;
			// Loads the department list only the first time, so returning to this step keeps the
			// user's choice; the selection starts empty.
			if (!(cboDept.getModel() instanceof DCSComboBoxModel))
			{
				cboDept.setModel(Department.getComboModel());
				cboDept.setSelectedIndex(-1);
			}
			// Needed because items may now be a different list from the last visit.
			model.fireTableDataChanged();
			lblResult.setText(items.size() + " items read");
		}

		private int getDeptGroup()
		{
			// 0 stands for no group chosen: no selection, a model without shadows, or a null
			// shadow.
			if (cboDeptGroup.getSelectedIndex() < 0 || !(cboDeptGroup.getModel() instanceof DCSComboBoxModel))
				return 0;
			Object shadow = ((DCSComboBoxModel) cboDeptGroup.getModel()).getSelectedShadow();
			// The shadow's text is parsed, so a shadow that is not a whole number throws
			// NumberFormatException.
			return shadow == null ? 0 : Integer.parseInt(shadow.toString().trim());
		}

		public String isValid()
		{
			for (int i = 0; i < items.size(); i++)
			{
				productItem item = (productItem) items.get(i);
				// A group is needed only if at least one new product is kept; if every new item is
				// left out, no group is needed.
				if (item.getInsert() && !item.getIgnore() && getDeptGroup() == 0)
					return "Choose the department group of the new products.";
			}
			return null;
		}

		public void process()
		{
			ImportWizard w = (ImportWizard) getWizard();
			int group = getDeptGroup();
			int failed = 0;
			for (int i = 0; i < items.size(); i++)
			{
				productItem item = (productItem) items.get(i);
				// Only new items without their own group get the chosen one; a group already set
				// on the item is kept.
				if (item.getInsert() && item.getDeptGroup() == 0)
					item.setDeptGroup(group);
				// Failures are counted rather than stopping the loop, so every item gets a save
				// attempt before the step reports.
				if (!item.Save(w.map))
					failed++;
			}
			// Throws after all saves, so items that saved stay saved even when this step reports
			// failure.
			if (failed > 0)
				throw new RuntimeException(failed + " items could not be saved; see the error log.");
		}

		private class ItemsModel extends AbstractTableModel
		{
			/**
			 * The column order must match the getValueAt switch and the indices used in
			 * getColumnClass and isCellEditable.
			 */
			private final String[] columns = { "Leave out", "New", "Supplier Code", "Our Code", "Description", "Cost", "Sell", "Barcode", "Old Cost", "Old Sell" };

			public int getRowCount()
			{
				return items.size();
			}

			public int getColumnCount()
			{
				return columns.length;
			}

			public String getColumnName(int column)
			{
				return columns[column];
			}

			public Class getColumnClass(int column)
			{
				// Boolean makes JTable show the first two columns as checkboxes; BigDecimal
				// right-aligns the two prices.
				if (column < 2)
					return Boolean.class;
				if (column == 5 || column == 6)
					return BigDecimal.class;
				return String.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				// Only "Leave out" can be edited; the "New" flag and all values come from the
				// sheet and stored products.
				return column == 0;
			}

			public Object getValueAt(int row, int column)
			{
				productItem item = (productItem) items.get(row);
				switch (column)
				{
				case 0:
					return Boolean.valueOf(item.getIgnore());
				case 1:
					return Boolean.valueOf(item.getInsert());
				case 2:
					return item.getTheirCode();
				case 3:
					return item.getOurCode();
				case 4:
					return item.getDesc();
				case 5:
					return item.getCostPrice();
				case 6:
					return item.getSellPrice();
				case 7:
					return item.getBarcode();
				case 8:
					return item.getCostOld();
				// Covers column 9, Old Sell, the last of the ten columns.
				default:
					return item.getSellOld();
				}
			}

			/**
			 * Only column 0 is editable, so this always sets the ignore flag; it is true only for
			 * Boolean.TRUE, and any other value clears it.
			 */
			public void setValueAt(Object value, int row, int column)
			{
				((productItem) items.get(row)).setIgnore(Boolean.TRUE.equals(value));
				fireTableCellUpdated(row, column);
			}
		}
	}
}
