/*
 * Loads a spreadsheet into a table, lets the user tie sheet columns to product fields, checks the
 * rows, then writes them as products. The path is fixed by the buttons: choosing a file runs load,
 * which enables Validate; a successful validateFields enables Process; process saves what
 * validation built. The state these steps share is the sheet model, the items with their sheet
 * rows, the supplier and the ImportMap. Column choices come from the header scan, the right-click
 * popup or the combos themselves, and a row can be excluded by hand or skipped by validation.
 */
package ie.galrirel.accounts.stock.productimport;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ImportMap;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.productItem;
import ie.galrirel.accounts.stock.productimport.webdetail.ImportProductTypeWebImage;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;
import ie.torletec.util.filechooser.JPointFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Imports a supplier's products from a spreadsheet, the product counterpart of
 * salesUI.ImportCustomerSSIfrm. Each combo maps a sheet column; index 0 means no column. A row
 * whose supplier code (or our code, when that column is mapped) is already known updates that
 * product, any other row creates one in the department group chosen; both are written by
 * productItem.Save. A row with an image location also gets that image as the product type's
 * default web image.
 */
public class ImportProductSSFrame extends DCSInternalFrame
{
	/**
	 * This key is used both to look up an open frame in newIFrame and as this frame's string key,
	 * so the two always match.
	 */
	private static final String PAGENAME = ImportProductSSFrame.class.toString();
	/**
	 * The cell last right-clicked, used by the popup actions; -1 until a click, or when the click
	 * misses every column or row.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	private SpreadsheetModel model = null;
	/** The items built by validation, with the sheet row of each, saved by process. */
	private List items = new ArrayList();
	/**
	 * Runs in step with items: the entry at each index is the 0-based sheet row of the item at
	 * that index, used by process for messages and to read the image cell.
	 */
	private List itemRows = new ArrayList();
	/**
	 * Set by validateFields and read by readExisting and process, so Process depends on a
	 * validation having run.
	 */
	private Supplier supplier = null;
	private ImportMap map = null;

	public ImportProductSSFrame()
	{
		initComponents();
		// An empty model keeps the table blank until a file is loaded.
		tblSS.setModel(new DefaultTableModel());
	}

	/** Reuses an open instance if there is one, otherwise creates a new one. */
	public static final ImportProductSSFrame newIFrame()
	{
		// When reuseFrame gives null, no frame is open under this key and a new one is made.
		ImportProductSSFrame ifrm = (ImportProductSSFrame) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new ImportProductSSFrame();
		return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Import Products";
	}

	private void initComponents()
	{
		JPanel panelTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelTop.add(new JLabel("File"));
		txtFile.setColumns(50);
		txtFile.setEditable(false);
		panelTop.add(txtFile);
		btnPick.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
		btnPick.setPreferredSize(new java.awt.Dimension(21, 21));
		btnPick.addActionListener(e -> handleChooseFile());
		panelTop.add(btnPick);
		// Validate stays off until a file has loaded, and Process until a validation succeeds,
		// which enforces the load, validate, process order.
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(e -> handleValidate());
		panelTop.add(btnValidate);
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(e -> handleProcess());
		panelTop.add(btnProcess);
		btnClose.addActionListener(e -> dispose());
		panelTop.add(btnClose);

		JMenuItem menuSCode = new JMenuItem("Set Supplier Code");
		menuSCode.addActionListener(e -> handleMouseSelection(comboSCode));
		popup.add(menuSCode);
		JMenuItem menuDesc = new JMenuItem("Set Description");
		menuDesc.addActionListener(e -> handleMouseSelection(comboDesc));
		popup.add(menuDesc);
		popup.addSeparator();
		JMenuItem menuExclude = new JMenuItem("Exclude/Include this row");
		menuExclude.addActionListener(e -> toggleExclude());
		popup.add(menuExclude);

		// Columns keep their own widths instead of being squeezed to fit, so a wide sheet scrolls
		// sideways.
		tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblSS.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// Right click opens the popup on the clicked cell; column 0 is the row number.
				if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
				{
					currentCol = tblSS.columnAtPoint(evt.getPoint());
					currentRow = tblSS.rowAtPoint(evt.getPoint());
					// The clicked row and column are stored even when no popup opens, such as on
					// the row-number column.
					if (currentCol > 0)
						popup.show(tblSS, evt.getX(), evt.getY());
				}
			}
		});
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Spreadsheet", new JScrollPane(tblSS));
		tabs.addTab("Messages/Errors", new JScrollPane(paneMessages));

		JPanel panelSupp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelSupp.setBorder(BorderFactory.createTitledBorder("Supplier"));
		panelSupp.add(beanSupplier);
		panelSupp.add(new JLabel("VAT"));
		comboVat.setModel(Vat.getCBM());
		panelSupp.add(comboVat);
		panelSupp.add(new JLabel("New products in department"));
		comboDept.setModel(Department.getComboModel());
		// No department is selected at first, so the group combo stays empty until
		// handleDeptChange runs on a choice.
		comboDept.setSelectedIndex(-1);
		comboDept.addActionListener(e -> handleDeptChange());
		panelSupp.add(comboDept);
		panelSupp.add(new JLabel("group"));
		panelSupp.add(comboDeptGroup);
		chkIgnore.setText("Skip Errors");
		panelSupp.add(chkIgnore);

		JPanel panelProd = new JPanel(new GridBagLayout());
		panelProd.setBorder(BorderFactory.createTitledBorder("Products"));
		// Each mapping takes two grid columns, label then combo, giving four mappings on the first
		// row and three on the second.
		addMapping(panelProd, 0, 0, "Supplier Code", comboSCode);
		addMapping(panelProd, 1, 0, "Our Code", comboOurCode);
		addMapping(panelProd, 2, 0, "Description", comboDesc);
		addMapping(panelProd, 3, 0, "Barcode", comboBarcode);
		addMapping(panelProd, 0, 1, "Cost", comboCost);
		addMapping(panelProd, 1, 1, "Sell (inc VAT)", comboSell);
		addMapping(panelProd, 2, 1, "Image", comboImage);

		JPanel south = new JPanel(new GridBagLayout());
		// With gridx fixed at 0 and gridy left at its relative default, each panel goes below the
		// last, stretched to the full width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		south.add(panelSupp, c);
		south.add(panelProd, c);
		south.add(progress, c);

		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		setTitle("Product Import Utility");
		getContentPane().add(panelTop, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * For x=2, y=1 the label goes in grid column 4 and the combo in column 5, both on row 1.
	 */
	private static void addMapping(JPanel panel, int x, int y, String label, JComboBox combo)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x * 2;
		c.gridy = y;
		panel.add(new JLabel(label), c);
		combo.setPreferredSize(new java.awt.Dimension(80, 19));
		c = new GridBagConstraints();
		c.gridx = x * 2 + 1;
		c.gridy = y;
		panel.add(combo, c);
	}

	/**
	 * Gives the seven mapping combos in one place so load can reset them together; a new array is
	 * made on each call.
	 */
	private JComboBox[] mappingCombos()
	{
		return new JComboBox[] {comboSCode, comboOurCode, comboDesc, comboBarcode, comboCost, comboSell, comboImage};
	}

	private void handleDeptChange()
	{
		// The shadow is the selected department's key, trimmed before parsing, so " 12" becomes
		// 12; with no department the group combo gets a plain empty model.
		Object dept = ((DCSComboBoxModel) comboDept.getModel()).getSelectedShadow();
		comboDeptGroup.setModel(dept == null ? new DefaultComboBoxModel()
				: DepartmentGroup.getComboModel(Integer.parseInt(dept.toString().trim())));
	}

	/** The department group chosen for new products, 0 when none. */
	private int getDeptGroup()
	{
		// Returns 0 with no selection or while the group combo still has the plain model that
		// handleDeptChange sets when no department is chosen.
		if (comboDeptGroup.getSelectedIndex() < 0 || !(comboDeptGroup.getModel() instanceof DCSComboBoxModel))
			return 0;
		Object shadow = ((DCSComboBoxModel) comboDeptGroup.getModel()).getSelectedShadow();
		return shadow == null ? 0 : Integer.parseInt(shadow.toString().trim());
	}

	private void load()
	{
		// Runs from the worker's construct in handleChooseFile, after the chosen path is placed in
		// txtFile.
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		Helper.fixTable(tblSS, "0=30");
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		// Loading a file resets every mapping to the new sheet's columns; scanHeader must run
		// after this, as it selects indexes in these models.
		JComboBox[] combos = mappingCombos();
		for (int i = 0; i < combos.length; i++)
			combos[i].setModel(model.getColumnComboModel());
		scanHeader();
	}

	/**
	 * Row-0 headers select their columns; when any is recognised the header row is ignored.
	 */
	private void scanHeader()
	{
		// A sheet of two rows or fewer, or two columns or fewer, gets no header scan, and the
		// mappings stay as load left them.
		if (model.getRowCount() <= 2 || model.getColumnCount() <= 2)
			return;
		// Starts at 1 since column 0 holds row numbers; a combo index equals a table column index,
		// so setSelectedIndex(col) picks that column.
		for (int col = 1; col < model.getColumnCount(); col++)
		{
			Object o = model.getValueAt(0, col);
			if (!(o instanceof String))
				continue;
			String s = o.toString().trim().toUpperCase();
			JComboBox combo = null;
			// The order of tests decides the field: "SUPPLIER CODE" matches SUPP before CODE,
			// "BARCODE" is kept out of our code, and "COST PRICE" meets COST before PRICE. When
			// two columns match one field, the later column wins.
			if (s.indexOf("SUPP") >= 0 || s.indexOf("REF") >= 0)
				combo = comboSCode;
			else if ((s.indexOf("CODE") >= 0 && s.indexOf("BARCODE") < 0 && s.indexOf("EAN") < 0) || s.indexOf("PLU") >= 0)
				combo = comboOurCode;
			else if (s.indexOf("DESC") >= 0)
				combo = comboDesc;
			else if (s.indexOf("BARCODE") >= 0 || s.indexOf("EAN") >= 0)
				combo = comboBarcode;
			else if (s.indexOf("COST") >= 0)
				combo = comboCost;
			else if (s.indexOf("SELL") >= 0 || s.indexOf("PRICE") >= 0)
				combo = comboSell;
			else if (s.indexOf("IMAGE") >= 0 || s.indexOf("URL") >= 0)
				combo = comboImage;
			if (combo != null)
			{
				combo.setSelectedIndex(col);
				// Marks the header row ignored so validation skips it; a sheet with no recognised
				// heading keeps row 0 as data.
				model.setIgnored(0, true);
			}
		}
	}

	private void handleChooseFile()
	{
		JPointFileChooser chooser = new JPointFileChooser();
		chooser.setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				// Matches any name holding ".xls", such as "stock.xlsx"; folders are accepted so
				// the user can browse into them.
				return f.isDirectory() || f.getName().toLowerCase().matches(".*\\.xls.*");
			}

			public String getDescription()
			{
				return "Spreadsheet Files";
			}
		});
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			// construct loads the sheet; finished then enables Validate and shows the file name in
			// the title.
			new SwingWorker()
			{
				public Object construct()
				{
					ImportProductSSFrame.this.load();
					return null;
				}

				public void finished()
				{
					btnValidate.setEnabled(true);
					setTitle("Product Import <" + txtFile.getText() + ">");
				}
			}.start();
		}
	}

	private void handleMouseSelection(JComboBox combo)
	{
		// Ignores clicks on the row-number column or outside any column.
		if (currentCol < 1)
			return;
		combo.setSelectedIndex(currentCol);
	}

	private void toggleExclude()
	{
		if (currentRow == -1)
			return;
		// Flips the row's ignored mark; validation skips every ignored row.
		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}

	private void handleValidate()
	{
		try
		{
			// Process is turned off first, so a failed validation leaves it off and only a full
			// pass turns it back on.
			btnProcess.setEnabled(false);
			validateFields();
			btnProcess.setEnabled(true);
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(null, e, "Validation Problem");
		}
	}

	private void handleProcess()
	{
		progress.setMinimum(0);
		// The bar counts items, and process moves it to i + 1 after each item it starts.
		progress.setMaximum(items.size());
		progress.setValue(0);
		// Process stays off after a run until another validation turns it on, so the same items
		// are not saved twice.
		btnProcess.setEnabled(false);
		new SwingWorker()
		{
			public Object construct()
			{
				ImportProductSSFrame.this.process();
				return null;
			}
		}.start();
	}

	/**
	 * With Skip Errors on, the problem is logged with a 1-based row (row 4 gives "5 : ...") and
	 * the row is marked ignored so later validations skip it; otherwise validation stops at this
	 * row by throwing.
	 */
	private void messageIgnore(StringBuffer b, String message, int row) throws JDataUserException
	{
		if (chkIgnore.isSelected())
		{
			b.append("" + (row + 1) + " : " + message + "\n");
			model.setIgnored(row, true);
		}
		else
			throw new JDataUserException("Error on row " + (row + 1) + "\n" + message);
	}

	/**
	 * Checks the mapping and every row not ignored, and builds the item of each row: new when
	 * neither our code nor the supplier code is known, otherwise the known product with its
	 * current department group and barcode, as excelData reads them.
	 */
	private void validateFields() throws JDataUserException
	{
		supplier = beanSupplier.getSupplier();
		if (supplier == null)
			throw new JDataUserException("You must select the Supplier");
		Vat vat = (Vat) ((DCSComboBoxModel) comboVat.getModel()).getSelectedShadow();
		if (vat == null)
			throw new JDataUserException("You must select the VAT code");
		// Index 0 means no column, so supplier code, description, cost and sell are required,
		// while our code, barcode and image are optional.
		if (comboSCode.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Supplier Code column");
		if (comboDesc.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Description column");
		if (comboCost.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Cost column");
		if (comboSell.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Sell column");

		map = new ImportMap();
		map.setSupplier(supplier.getCod());
		map.setVatCode(vat.getCod());
		// Both the product and the product type descriptions take the sheet's.
		map.setDescProd(2);

		int colSCode = comboSCode.getSelectedIndex();
		int colOurCode = comboOurCode.getSelectedIndex();
		int colDesc = comboDesc.getSelectedIndex();
		int colBarcode = comboBarcode.getSelectedIndex();
		int colCost = comboCost.getSelectedIndex();
		int colSell = comboSell.getSelectedIndex();
		StringBuffer b = new StringBuffer();
		// Supplier codes already seen in this pass; the first row with a code is kept and later
		// ones are flagged. A code is recorded before the other checks, so a row rejected later
		// still counts as its first use.
		Set codes = new HashSet();
		ProductTypeDB ptDB = new ProductTypeDB();
		// Both lists are rebuilt on each validation, so a repeat replaces the earlier result.
		items = new ArrayList();
		itemRows = new ArrayList();
		boolean anyNew = false;
		for (int row = 0; row < model.getRowCount(); row++)
		{
			if (model.isIgnored(row))
				continue;
			String theirCode = model.getStringFromModel(row, colSCode);
			if (theirCode.length() == 0)
			{
				messageIgnore(b, "Blank Supplier code", row);
				continue;
			}
			if (!codes.add(theirCode))
			{
				messageIgnore(b, "Supplier code[" + theirCode + "] has already been found", row);
				continue;
			}
			String desc = model.getStringFromModel(row, colDesc);
			if (desc.length() == 0)
			{
				messageIgnore(b, "Blank Description", row);
				continue;
			}
			// isNumber accepts a blank cell, so only text that will not parse fails here.
			if (!isNumber(row, colCost) || !isNumber(row, colSell))
			{
				messageIgnore(b, "Cost or Sell is not a number", row);
				continue;
			}
			productItem item = new productItem();
			item.setTheirCode(theirCode);
			item.setDesc(desc);
			item.setType(map.getDescProd());
			item.setCostPrice(model.getBigDecimalFromModel(row, colCost));
			item.setSellPrice(model.getBigDecimalFromModel(row, colSell));
			if (colBarcode > 0)
				item.setBarcode(model.getStringFromModel(row, colBarcode));
			// Our code comes from its column when mapped and filled, otherwise from the code
			// already mapped to this supplier's reference.
			String ourCode = colOurCode > 0 ? model.getStringFromModel(row, colOurCode) : "";
			if (ourCode.length() == 0)
				ourCode = ptDB.mappedSupplierRef(supplier.getCod(), theirCode);
			// With no code found, a new product needs generated codes; without them the row is
			// rejected.
			if (ourCode.length() == 0 && !SystemConfiguration.isAutoGenerateProductCodes())
			{
				messageIgnore(b, "No Our Code for the new product and product codes are not generated", row);
				continue;
			}
			// An empty code or one that is not an existing product means a new item, marked "Auto"
			// when empty; an existing code updates that product.
			if (ourCode.length() == 0 || !Product.exists(ourCode))
			{
				item.setInsert(true);
				item.setOurCode(ourCode.length() == 0 ? "Auto" : ourCode);
				anyNew = true;
			}
			else
			{
				item.setInsert(false);
				item.setOurCode(ourCode);
				readExisting(ptDB, item);
			}
			items.add(item);
			itemRows.add(Integer.valueOf(row));
		}
		// Messages are shown before the group check, so skipped rows are listed even when that
		// check throws.
		paneMessages.setText(b.toString());
		// A group is required only when at least one new item exists; the throw leaves Process
		// off.
		if (anyNew && getDeptGroup() == 0)
			throw new JDataUserException("You must select the department group of the new products");
		// Only new items take the chosen group; known ones keep the group readExisting read.
		for (int i = 0; i < items.size(); i++)
		{
			productItem item = (productItem) items.get(i);
			if (item.getInsert())
				item.setDeptGroup(getDeptGroup());
		}
	}

	private boolean isNumber(int row, int col)
	{
		Object o = model.getValueAt(row, col);
		// Numeric cells and blanks pass; text must parse as a BigDecimal once trimmed, so " 12.50
		// " passes and "12,50" fails.
		if (o == null || o instanceof Number)
			return true;
		try
		{
			new java.math.BigDecimal(o.toString().trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** Keeps the known product's department group and barcode, so Save leaves them as they are. */
	private void readExisting(ProductTypeDB ptDB, productItem item)
	{
		ResultSet rs = ptDB.getItemDetail(supplier.getCod(), item.getOurCode());
		if (rs == null)
			return;
		try
		{
			// Only the first detail row is read.
			if (rs.next())
			{
				if (rs.getString("barcode") != null)
					item.setBarcodeOld(rs.getString("barcode").trim());
				// When the item's barcode is empty, the stored barcode, if any, is carried over so
				// it is kept.
				if (item.getBarcode().length() == 0)
					item.setBarcode(item.getBarcodeOld());
				item.setDept(rs.getInt("dept"));
				item.setDeptGroup(rs.getInt("dept_group"));
			}
		}
		catch (SQLException e)
		{
			// The department group stays unset, as excelData leaves it.
		}
		finally
		{
			// Releases the result set and its statement whether or not reading succeeded.
			Helper.killResultSetandStatement(rs);
		}
	}

	/**
	 * Saves each item, then its image; the rows that fail are listed with the messages.
	 */
	private void process()
	{
		int colImage = comboImage.getSelectedIndex();
		// Starts from validation's messages so skipped rows stay listed above the save results.
		StringBuffer b = new StringBuffer(paneMessages.getText());
		int failed = 0;
		for (int i = 0; i < items.size(); i++)
		{
			// A final copy of the count for the lambda; the bar is updated through invokeLater,
			// which runs it on the event thread.
			final int current = i + 1;
			SwingUtilities.invokeLater(() -> progress.setValue(current));
			productItem item = (productItem) items.get(i);
			int row = ((Integer) itemRows.get(i)).intValue();
			// A failed save counts as a failure and skips the image, as the product may not exist.
			if (!item.Save(map))
			{
				failed++;
				b.append("" + (row + 1) + " : [" + item.getTheirCode() + "] could not be saved; see the error log\n");
				continue;
			}
			// An image is fetched only when the image column is mapped and this row's cell is not
			// blank.
			String image = colImage > 0 ? model.getStringFromModel(row, colImage) : "";
			if (image.length() == 0)
				continue;
			try
			{
				new ImportProductTypeWebImage(ProductType.findbyPlu(item.getOurCode()), image, supplier).processWebImage();
			}
			catch (JDataNotFoundException e)
			{
				failed++;
				b.append("" + (row + 1) + " : product [" + item.getOurCode() + "] not found for its image\n");
			}
			catch (JDataUserException e)
			{
				failed++;
				b.append("" + (row + 1) + " : image [" + image + "] " + e.getMessage() + "\n");
			}
		}
		// A row whose save worked but whose image failed counts as failed too, so 10 items with 2
		// failures give "8 of 10 products imported".
		final String messages = b.append(items.size() - failed + " of " + items.size() + " products imported\n").toString();
		SwingUtilities.invokeLater(() -> paneMessages.setText(messages));
	}

	/**
	 * These fields are initialised before the constructor body runs, so initComponents can use
	 * them even though they are declared last.
	 */
	private final JPopupMenu popup = new JPopupMenu();
	private final JTextField txtFile = new JTextField();
	private final JButton btnPick = new JButton();
	private final JButton btnValidate = new JButton("Validate");
	private final JButton btnProcess = new JButton("Process");
	private final JButton btnClose = new JButton("Close");
	private final JTable tblSS = new JTable();
	private final JTextPane paneMessages = new JTextPane();
	private final JCheckBox chkIgnore = new JCheckBox();
	private final beanSupplierSearch beanSupplier = new beanSupplierSearch();
	private final JComboBox comboVat = new JComboBox();
	private final JComboBox comboDept = new JComboBox();
	private final JComboBox comboDeptGroup = new JComboBox();
	private final JComboBox comboSCode = new JComboBox();
	private final JComboBox comboOurCode = new JComboBox();
	private final JComboBox comboDesc = new JComboBox();
	private final JComboBox comboBarcode = new JComboBox();
	private final JComboBox comboCost = new JComboBox();
	private final JComboBox comboSell = new JComboBox();
	private final JComboBox comboImage = new JComboBox();
	private final JProgressBar progress = new JProgressBar();
}
