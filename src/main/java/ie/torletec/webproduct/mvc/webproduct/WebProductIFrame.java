/*
 * Keeps one Row per product type returned by load's query and shows them through ProductModel,
 * whose listing and category columns are edited in place. Edits only mark rows as changed; Save
 * writes each changed row back by deleting and reinserting its pt_web_detail and pt_web_category
 * rows. The category combo and the categories list share one order, offset by a leading blank
 * item, which is how a chosen index becomes a category id. Send To Web copies the selected rows'
 * nsuk values and posts each product type from a background worker.
 */
package ie.torletec.webproduct.mvc.webproduct;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.dao.CategoryTreeDAO;
import ie.torletec.dao.ProductTypeListingDAO;
import ie.torletec.webproduct.mvc.webdetail.WebDetailSingleProductUpdate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Stock - Procedures - Web Products: which product types are listed on the web shop
 * (pt_web_detail), the web category each is listed under (pt_web_category) and its default image
 * (pt_web_image). Product types are found by PLU or description; listing and category are edited
 * in the table and saved with Save. Send To Web sends the selected product types to the web shop.
 */
public class WebProductIFrame extends DCSInternalFrame
{
	/**
	 * Index order must match the switch in getValueAt and the editors set on columns 2 and 3.
	 */
	private static final String[] HEADERS = { "PLU", "Description", "Listing", "Web Category", "Default Image" };
	private static final String NOT_LISTED = "Not listed";
	private static final String WEB_ONLY = "Web only";
	private static final String WEB_AND_LOCAL = "Web and local";
	/**
	 * Bound to the image sub-select, so the last column shows only the URL of an image stored with
	 * this image type.
	 */
	private static final int DEFAULT_IMAGE = 1;

	private final List<Row> rows = new ArrayList<Row>();
	private final ProductModel model = new ProductModel();
	private final JTable table = new JTable(model);
	private final JTextField txtSearch = new JTextField(20);
	private final JCheckBox chkListedOnly = new JCheckBox("Listed on the web only", true);
	/**
	 * Same order as cboCategory after its leading blank item: combo index i is categories.get(i -
	 * 1).
	 */
	private final List<CategoryTreeDAO> categories = new ArrayList<CategoryTreeDAO>();
	private final JComboBox cboCategory = new JComboBox();

	public WebProductIFrame()
	{
		setTitle("Web Products");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// Loader shows the frame at the size it already has (showMe(false)).
		setSize(850, 500);

		JPanel search = new JPanel(new FlowLayout(FlowLayout.LEFT));
		search.add(new JLabel("PLU or description"));
		search.add(txtSearch);
		search.add(chkListedOnly);
		JButton find = new JButton("Find");
		search.add(find);
		JButton send = new JButton("Send To Web");
		search.add(send);
		find.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				load();
			}
		});
		txtSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				load();
			}
		});
		send.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendSelected();
			}
		});
		getContentPane().add(search, BorderLayout.NORTH);

		table.getColumnModel().getColumn(2).setCellEditor(
				new DefaultCellEditor(new JComboBox(new String[] { NOT_LISTED, WEB_ONLY, WEB_AND_LOCAL })));
		table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(cboCategory));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

		setActions(new Action[] { SAVE_ACTION, CLOSE_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, SAVE_ACTION))
				{
					save();
				}
				else
				{
					dispose();
				}
			}
		});
		loadCategories();
		load();
	}

	public String getMenuName()
	{
		return "Web Products";
	}

	private void loadCategories()
	{
		categories.clear();
		cboCategory.removeAllItems();
		cboCategory.addItem("");
		for (Object o : CategoryTreeDAO.getET().listAll())
		{
			CategoryTreeDAO category = (CategoryTreeDAO) o;
			// The root is its own parent and is never offered as a category to list a product
			// under.
			if (category.getParent() == category.getId())
				continue; // the root
			categories.add(category);
			cboCategory.addItem(category.getDescr());
		}
	}

	private void load()
	{
		// A pending edit is finished before the rows are replaced, so the editor does not write
		// into the new list.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		rows.clear();
		String text = txtSearch.getText().trim();
		// The left outer join keeps product types with no pt_web_detail row; getInt reads the null
		// listing as 0, shown as Not listed. min() picks one category and one default image URL
		// where several exist.
		StringBuilder sql = new StringBuilder("select pt.nsuk, pt.plu, pt.descr, d.pt_listing_id, "
				+ "(select min(c.web_cat_id) from pt_web_category c where c.product_type_id = pt.nsuk), "
				+ "(select min(i.image_url) from pt_web_image i where i.product_type_id = pt.nsuk and i.image_type_id = ?) "
				+ "from product_type pt left outer join pt_web_detail d on (d.product_type_id = pt.nsuk) "
				+ "where (pt.redundant is null or pt.redundant <> 'Y') ");
		// Listing ids are appended as numbers from constants; only the search text is bound as
		// parameters.
		if (chkListedOnly.isSelected())
			sql.append("and d.pt_listing_id in (").append(ProductTypeListingDAO.WEB_ONLY).append(',')
					.append(ProductTypeListingDAO.WEB_AND_LOCAL).append(") ");
		if (text.length() > 0)
			sql.append("and (upper(pt.plu) like ? or upper(pt.descr) like ?) ");
		sql.append("order by pt.plu");
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql.toString());
			// Parameter 1 is always the image type; parameters 2 and 3 exist only when search text
			// was given, e.g. "ab" binds "%AB%" to both.
			stat.setInt(1, DEFAULT_IMAGE);
			if (text.length() > 0)
			{
				String like = "%" + text.toUpperCase() + "%";
				stat.setString(2, like);
				stat.setString(3, like);
			}
			rs = stat.executeQuery();
			while (rs.next())
			{
				Row row = new Row();
				row.nsuk = rs.getInt(1);
				row.plu = rs.getString(2);
				row.descr = rs.getString(3);
				row.listing = rs.getInt(4);
				row.category = rs.getInt(5);
				row.image = rs.getString(6);
				rows.add(row);
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		// Redraws the whole table, since the row count may have changed.
		model.fireTableDataChanged();
	}

	private void save()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		try
		{
			PreparedStatement delDetail = DBConnection.getConnection().prepareStatement(
					"delete from pt_web_detail where product_type_id = ?");
			PreparedStatement insDetail = DBConnection.getConnection().prepareStatement(
					"insert into pt_web_detail (product_type_id, pt_listing_id) values (?, ?)");
			PreparedStatement delCategory = DBConnection.getConnection().prepareStatement(
					"delete from pt_web_category where product_type_id = ?");
			PreparedStatement insCategory = DBConnection.getConnection().prepareStatement(
					"insert into pt_web_category (web_cat_id, product_type_id) values (?, ?)");
			try
			{
				// Each changed row is rewritten in full; details and category are reinserted only
				// when non-zero, so Not listed or the blank category leaves no row. A row set to
				// Web only with category 7 gets a detail row (nsuk, WEB_ONLY) and a category row
				// (7, nsuk).
				for (Row row : rows)
				{
					if (!row.changed)
						continue;
					delDetail.setInt(1, row.nsuk);
					Helper.executeUpdate(delDetail);
					if (row.listing != 0)
					{
						insDetail.setInt(1, row.nsuk);
						insDetail.setInt(2, row.listing);
						Helper.executeUpdate(insDetail);
					}
					delCategory.setInt(1, row.nsuk);
					Helper.executeUpdate(delCategory);
					if (row.category != 0)
					{
						insCategory.setInt(1, row.category);
						insCategory.setInt(2, row.nsuk);
						Helper.executeUpdate(insCategory);
					}
					// Cleared only once this row's writes succeed; an SQLException leaves this row
					// and later ones marked for the next Save.
					row.changed = false;
				}
			}
			finally
			{
				// Closed in finally so the four statements are released whether or not the loop
				// completed.
				delDetail.close();
				insDetail.close();
				delCategory.close();
				insCategory.close();
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Helper.msgBoxI(this, "Web products saved.", "Web Products");
	}

	private void sendSelected()
	{
		int[] selected = table.getSelectedRows();
		if (selected.length == 0)
		{
			Helper.msgBoxI(this, "Please select the product types to send.", "Web Products");
			return;
		}
		final List<Integer> nsuks = new ArrayList<Integer>();
		for (int i : selected)
			nsuks.add(Integer.valueOf(rows.get(table.convertRowIndexToModel(i)).nsuk));
		new DCSSwingWorker()
		{
			@Override
			public Object nonGui()
			{
				// Runs off the event thread, one request per product type in selection order; an
				// exception from one request leaves the later ones unsent.
				for (Integer nsuk : nsuks)
					new WebDetailSingleProductUpdate(ProductType.findbyPK(nsuk.intValue())).updateProducts();
				return null;
			}

			@Override
			public void postGui()
			{
				// Reports how many were selected, not a count confirmed by the web shop.
				Helper.msgBoxI(WebProductIFrame.this, nsuks.size() + " product type(s) sent to the web.", "Web Products");
			}
		}.go();
	}

	/**
	 * Any id other than the two web listings, 0 included, is shown as Not listed.
	 */
	private static String listingText(int listing)
	{
		if (listing == ProductTypeListingDAO.WEB_ONLY)
			return WEB_ONLY;
		if (listing == ProductTypeListingDAO.WEB_AND_LOCAL)
			return WEB_AND_LOCAL;
		return NOT_LISTED;
	}

	private String categoryText(int id)
	{
		for (CategoryTreeDAO category : categories)
		{
			if (category.getId() == id)
				return category.getDescr();
		}
		// An id of 0, the root's id or one not in categories shows as blank.
		return "";
	}

	/** One product type and its web details. */
	private static class Row
	{
		int nsuk;
		String plu;
		String descr;
		int listing;
		int category;
		String image;
		/**
		 * Set by setValueAt on any edit and cleared by save once the row is written.
		 */
		boolean changed;
	}

	private class ProductModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return HEADERS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return HEADERS[column];
		}

		public Object getValueAt(int r, int column)
		{
			Row row = rows.get(r);
			switch (column)
			{
			case 0:
				return row.plu;
			case 1:
				return row.descr;
			case 2:
				return listingText(row.listing);
			case 3:
				return categoryText(row.category);
			default:
				return row.image;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Only Listing and Web Category have editors; the other columns are read-only.
			return column == 2 || column == 3;
		}

		@Override
		public void setValueAt(Object value, int r, int column)
		{
			Row row = rows.get(r);
			if (column == 2)
			{
				// Maps the combo text back to a listing id; any other value, Not listed included,
				// becomes 0, which save turns into no pt_web_detail row.
				row.listing = WEB_ONLY.equals(value) ? ProductTypeListingDAO.WEB_ONLY
						: WEB_AND_LOCAL.equals(value) ? ProductTypeListingDAO.WEB_AND_LOCAL : 0;
			}
			else
			{
				// Reads the shared combo's index rather than the description passed in; index 0 is
				// the blank item, so index 3 maps to categories.get(2) and 0 clears the category.
				int index = cboCategory.getSelectedIndex();
				row.category = index > 0 ? categories.get(index - 1).getId() : 0;
			}
			row.changed = true;
			// Repaints just this row so the new text replaces the edited value.
			fireTableRowsUpdated(r, r);
		}
	}
}
