/*
 * Shows one product's stock status in a Swing internal frame. Enter in the PLU field resolves the
 * PLU through ProductType.findbyPlu, and the Search button takes a product from ProductSearch.
 * Both paths end in showProduct, which fetches a model from rptStockStatus.getDeptTableModel,
 * installs it in the table and right-aligns the numeric columns. The dtm field keeps that model,
 * and each report button hands this same model to a new rptStockStatus instead of querying again.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Enquiry of the stock status of one product, at every location: the product is found by a PLU
 * typed in, or chosen with the product search, and each of its active (non-redundant) product
 * types is listed with its quantities and value (the stock status report's layout, rptStockStatus).
 */
public class jifEnquiryStockStatusPLU extends DCSInternalFrame
{
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifEnquiryStockStatusPLU";

	/**
	 * Null until a product has been shown successfully; enableButtons keeps the report buttons off
	 * until then.
	 */
	private DCSTableModel dtm = null;

	private JTextField txt_PLU;
	private JLabel lbl_Product;
	private JTable tbl_Display;
	private JButton but_Print;
	private JButton but_Preview;
	private JButton but_Email;
	private JButton but_CSV;

	private jifEnquiryStockStatusPLU()
	{
		initComponents();
		enableButtons();
	}

	public static jifEnquiryStockStatusPLU newIFrame()
	{
		return new jifEnquiryStockStatusPLU();
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Enquiry Stock Status By PLU";
	}

	private void initComponents()
	{
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Enquiry - Stock Status by PLU");
		getContentPane().setLayout(new GridBagLayout());

		JToolBar tbar = new JToolBar();
		tbar.setFloatable(false);
		but_Print = toolButton("/ie/galrirel/icons/16x16/shadow/printer.png", "Print");
		but_Preview = toolButton("/ie/galrirel/icons/16x16/shadow/print_preview.png", "Preview");
		but_Email = toolButton("/ie/galrirel/icons/16x16/shadow/mail.png", "E-mail");
		but_CSV = toolButton("/ie/galrirel/icons/16x16/shadow/save.png", "Save as CSV");
		JButton but_Close = toolButton("/ie/galrirel/icons/16x16/shadow/delete2.png", "Close");
		tbar.add(but_Print);
		tbar.add(but_Preview);
		tbar.add(but_Email);
		tbar.add(but_CSV);
		tbar.add(new JSeparator(JSeparator.VERTICAL));
		tbar.add(but_Close);

		but_Print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().printPDF(false);
			}
		});
		but_Preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().previewPDF(697, 680);
			}
		});
		but_Email.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().sendByEmail(getDesktopPane());
			}
		});
		but_CSV.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().saveAsCSV(jifEnquiryStockStatusPLU.this);
			}
		});
		but_Close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(tbar, gbc);

		JPanel pnlSearch = new JPanel(new GridBagLayout());
		pnlSearch.setBorder(BorderFactory.createTitledBorder("Product"));
		txt_PLU = new JTextField(12);
		txt_PLU.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The text is trimmed and upper-cased before the lookup, so " abc1 " is looked up
				// as "ABC1".
				showPLU(txt_PLU.getText().trim().toUpperCase());
			}
		});
		JButton but_Search = new JButton("Search");
		but_Search.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ProductDB product = ProductSearch.getResult();
				// A search result is used only when it is non-null and its nsuk column is set;
				// otherwise the display is left unchanged.
				if (product != null && product.getColumn("nsuk") != null)
					showProduct(product.getNsuk(), product.getProductCode().trim() + " " + product.getDesc().trim());
			}
		});
		lbl_Product = new JLabel(" ");
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.anchor = GridBagConstraints.WEST;
		pnlSearch.add(new JLabel("PLU :"), gbc);
		gbc.gridx = 1;
		pnlSearch.add(txt_PLU, gbc);
		gbc.gridx = 2;
		pnlSearch.add(but_Search, gbc);
		gbc.gridx = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlSearch.add(lbl_Product, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 10, 0, 10);
		getContentPane().add(pnlSearch, gbc);

		tbl_Display = new JTable(new DefaultTableModel());
		JScrollPane scroll = new JScrollPane(tbl_Display);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(scroll, gbc);

		setSize(800, 450);
	}

	private JButton toolButton(String icon, String tip)
	{
		JButton b = new JButton();
		// A missing icon resource gives a text button labelled with its tip.
		java.net.URL url = getClass().getResource(icon);
		if (url != null)
			b.setIcon(new ImageIcon(url));
		else
			b.setText(tip);
		b.setToolTipText(tip);
		return b;
	}

	/**
	 * Finds the product type of the PLU and shows its product.
	 */
	private void showPLU(String plu)
	{
		// An empty field is ignored without a message.
		if (plu.length() == 0)
			return;
		ProductType pt;
		try
		{
			pt = ProductType.findbyPlu(plu);
		}
		catch (JDataNotFoundException e)
		{
			JOptionPane.showMessageDialog(this, "No product type has the PLU " + plu);
			return;
		}
		// The PLU picks out one product type, but the whole product is passed on, so the table
		// lists all the product's types, while the title shows the typed type's PLU and
		// description.
		showProduct(pt.getProduct(), pt.getPlu().trim() + " " + pt.getDescr().trim());
	}

	private void showProduct(int productNsuk, String title)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// If this call throws, dtm keeps the earlier model, and the table and product title
			// stay as they were, because none of the assignments below run.
			dtm = rptStockStatus.getDeptTableModel(-1, -1, null, null, true, false, false, new Integer(productNsuk), false, null, null, null, null);
			tbl_Display.setModel(dtm);
			alignColumns();
			lbl_Product.setText(title);
		}
		catch (DCException dce)
		{
			JOptionPane.showMessageDialog(this, "Cannot show the stock status\n" + dce.getMessage());
		}
		finally
		{
			// Runs on every path, so the wait cursor is cleared even when a runtime exception
			// escapes the catch.
			setCursor(Cursor.getDefaultCursor());
		}
		// Called after the try on both the success and the DCException paths. A failure after an
		// earlier success leaves the buttons enabled for the old model.
		enableButtons();
	}

	/**
	 * Right-aligns the quantities and values (columns 9 to 16 of the stock status layout).
	 */
	private void alignColumns()
	{
		CellAlignment rend = new CellAlignment();
		// One shared renderer is used, bounded by the column count: a model with 12 columns gets
		// only columns 9 to 11 aligned.
		for (int col = 9; col <= 16 && col < tbl_Display.getColumnCount(); col++)
		{
			TableColumn column = tbl_Display.getColumnModel().getColumn(col);
			rend.setValue(column);
			column.setCellRenderer(rend);
		}
	}

	private void enableButtons()
	{
		boolean on = dtm != null;
		but_CSV.setEnabled(on);
		but_Email.setEnabled(on);
		but_Preview.setEnabled(on);
		but_Print.setEnabled(on);
	}

	private rptStockStatus newReport()
	{
		rptStockStatus rpt = new rptStockStatus();
		// The report reuses the model on screen, so printing, e-mailing or saving gives exactly
		// what the table shows, without a new query.
		rpt.setTableModel(dtm);
		return rpt;
	}
}
