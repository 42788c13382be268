/*
 * Edits one PriceList: its code, description, discountable flag and optional parent list, plus two
 * tables of child rows, product prices (PriceListDetail) and plant rental rates (RentalRate). The
 * constructor builds the widgets and selects the current parent in the combo box. display() then
 * copies the list's values into the fields and builds both table models from the list's own detail
 * and rate collections. The New, Edit and Delete actions of each table panel change the PriceList
 * in memory and the matching table model together, so rows and list stay in step. OK validates,
 * copies the fields back and saves; Cancel or closing the window reverts a stored list, and ok()
 * tells the caller whether a save happened.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.SalesOrder.rptPriceList;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.text.AlphaTextField;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.RentalRate;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

public class DlgPriceList extends DCSDialog
{
	/**
	 * The list being edited; the row actions change it in place, and it is written only by save()
	 * in handleOK.
	 */
	private PriceList 		pricelist = null;
	/**
	 * Looked up in the constructor from the stored parent key, and replaced in handleOK by the
	 * combo box selection.
	 */
	private PriceList		parentPriceList = null;	// parent price list
	/**
	 * Built by display() from pricelist.listDetails(); handleDelete reads each row's
	 * PriceListDetail back as the shadow value of column 0.
	 */
	private DCSTableModel	details_model = null;
	/**
	 * Holds ChargeRate or Hrates rows depending on usingNewContractStyle(); rows are read back as
	 * RentalRate through the shadow value of column 0.
	 */
	private DCSTableModel	crates_model = null;
	private DCSComboBoxModel	thisPriceListCBM = null;	// Lookup of the possible parent price lists ( for cboPriceList )

	
	
	/**
	 * Set true only after save() succeeds in handleOK; Cancel and closing the window leave it
	 * false.
	 */
	private boolean			ok_pressed = false;
	/**
	 * Report source handed to panelReportIcons at the end of the constructor.
	 */
	private Reportable reportable = new MyReportable();

	
	
	public DlgPriceList(PriceList list)
	{
		setPreferredSize(650, 450);
		// The widgets must exist before the list is attached, because the combo box and tables are
		// filled below.
		initComponents();
		this.pricelist = list;
		
		
		
		
		thisPriceListCBM = pricelist.getParentCBM();
		cboPriceList.setModel(thisPriceListCBM);
		// A parent key of 0 means the list has no parent, so the combo box starts with nothing
		// selected.
		if (pricelist.getParent() != 0)
		{	
			try
			{
				parentPriceList =  PriceList.findbyPK(pricelist.getParent());
				thisPriceListCBM.setSelectedViaShadow(parentPriceList);
			}
			catch(Throwable t)
			{
				// Any failure while loading or selecting the parent leaves the combo box empty
				// instead of stopping the dialog; handleOK then keeps the stored parent key as it
				// is.
				cboPriceList.setSelectedIndex(-1);
			}					
		}
		else
		{
			cboPriceList.setSelectedIndex(-1);
		}
		
		
		// display() replaces the empty placeholder table models from initComponents with models
		// built from the list.
		display();
		panelReportIcons.setReportSource(reportable);
	}


	/**
	 * Lays out the content pane as one GridBag column: report icons in row 0, header fields in row
	 * 1, the Product and Plant tabs in row 2 (the only row that grows vertically) and the buttons
	 * in row 3.
	 */
	private void initComponents()
	{
		paneltop = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		chkDisc = new JCheckBox();
		txtCode = new AlphaTextField();
		txtDesc = new AlphaTextField();
		lbl_PriceList = new JLabel();
		cboPriceList = new JComboBox<>();
		panelTabs = new JTabbedPane();
		panelProducts = new PanelDetailsTable();
		panelPlant = new PanelDetailsTable();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		panelReportIcons = new PanelReportIcons();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Closing from the title bar reverts the list as Cancel does.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				handleCancel();
			}
		});
		paneltop.setLayout(new GridBagLayout());

		paneltop.setBorder(new EtchedBorder());
		jLabel1.setText("Code");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(7, 5, 7, 5);
		paneltop.add(jLabel1, gridBagConstraints);

		jLabel2.setText("Description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 5, 7, 5);
		paneltop.add(jLabel2, gridBagConstraints);

		chkDisc.setText("Discountable");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 7, 7, 0);
		paneltop.add(chkDisc, gridBagConstraints);

		txtCode.setMaximumSize(new Dimension(100, 20));
		txtCode.setMinimumSize(new Dimension(100, 20));
		txtCode.setPreferredSize(new Dimension(100, 20));
		txtCode.setStringLength(12);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(7, 0, 7, 0);
		paneltop.add(txtCode, gridBagConstraints);

		txtDesc.setAlphaType(2);
		txtDesc.setMaximumSize(new Dimension(200, 20));
		txtDesc.setMinimumSize(new Dimension(200, 20));
		txtDesc.setPreferredSize(new Dimension(200, 20));
		txtDesc.setStringLength(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 7, 0);
		paneltop.add(txtDesc, gridBagConstraints);

		lbl_PriceList.setFont(new Font("Dialog", 0, 11));
		lbl_PriceList.setText("Based on ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(7, 0, 7, 0);
		paneltop.add(lbl_PriceList, gridBagConstraints);

		cboPriceList.setFont(new Font("Dialog", 0, 11));
		cboPriceList.setMinimumSize(new Dimension(100, 20));
		cboPriceList.setPreferredSize(new Dimension(120, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(7, 0, 7, 0);
		paneltop.add(cboPriceList, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(paneltop, gridBagConstraints);

		// Empty one-column placeholder model; display() swaps in the real one.
		panelProducts.setModel(new DefaultTableModel(new Object[][] 
		{

		}, 
		new String[] { " " }));
		panelProducts.setRequestFocusEnabled(false);
		// The checked TooManyListenersException marks the panel as a single-listener source; if
		// registration fails, only the stack trace is printed and this tab sends no commands.
		try
		{
			panelProducts.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					panelProductsActionPerformed(evt);
				}
			});

		}
		catch (TooManyListenersException e)
		{
			e.printStackTrace();
		}
		panelTabs.addTab("Product", panelProducts);

		panelPlant.setModel(new DefaultTableModel(new Object[][] 
		{

		}, 
		new String[] { " " }));
		try
		{
			panelPlant.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					panelPlantActionPerformed(evt);
				}
			});

		}
		catch (TooManyListenersException e)
		{
			e.printStackTrace();
		}
		panelTabs.addTab("Plant", panelPlant);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelTabs, gridBagConstraints);

		panelButtons.setLayout(new GridBagLayout());

		btnOK.setText("OK");
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(7, 0, 7, 10);
		panelButtons.add(btnOK, gridBagConstraints);

		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(80, 20));
		btnCancel.setMinimumSize(new Dimension(80, 20));
		btnCancel.setPreferredSize(new Dimension(80, 20));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(7, 10, 7, 0);
		panelButtons.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelButtons, gridBagConstraints);
		
		panelReportIcons.setBorder(null);
		panelReportIcons.setMargin(new Insets(2, 2, 2, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(panelReportIcons, gridBagConstraints);

		pack();
	}

	/**
	 * Dispatches the Plant tab's NEW, DELETE and EDIT commands. DELETE needs at least one selected
	 * row and EDIT exactly one; NEW ignores the selection.
	 */
	private void panelPlantActionPerformed(ActionEvent evt)
	{
		int[] rows = panelPlant.getTable().getSelectedRows();
		int rowCount = panelPlant.getTable().getSelectedRowCount();

		if (evt.getActionCommand().equals("NEW"))
			handleNewPlant();

		if (evt.getActionCommand().equals("DELETE") && rowCount >= 1)
			handleDeletePlant(rows);

		if (evt.getActionCommand().equals("EDIT") && rowCount == 1)
		{
			// For EDIT the event source is the selected row's rate object, not the table.
			RentalRate crate = (RentalRate) evt.getSource();
			handleEditPlant(crate);
		}
	}

	private void btnOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}

	/**
	 * The same dispatch as panelPlantActionPerformed, for PriceListDetail rows on the Product tab.
	 */
	private void panelProductsActionPerformed(ActionEvent evt)
	{
		int[] rows = panelProducts.getTable().getSelectedRows();
		int rowCount = panelProducts.getTable().getSelectedRowCount();

		if (evt.getActionCommand().equals("NEW"))
			handleNew();

		if (evt.getActionCommand().equals("DELETE") && rowCount >= 1)
			handleDelete(rows);

		if (evt.getActionCommand().equals("EDIT") && rowCount == 1)
		{
			PriceListDetail detail = (PriceListDetail) evt.getSource();
			handleEdit(detail);
		}
	}

	private void btnCancelActionPerformed(ActionEvent evt)
	{
		handleCancel();
	}

	private void display()
	{
		// A new list has no code yet, so the title shows a fixed marker instead of the code.
		if (pricelist.isPersistent())
			setTitle(new StringBuffer().append("Pricelist Editor <").append(pricelist.getCod()).append(">").toString());
		else
			setTitle("Pricelist Editor <NEW PRICELIST>");

		txtCode.setText(pricelist.getCod());
		txtDesc.setText(pricelist.getDescription());
		chkDisc.setSelected(pricelist.isDiscountable());		

		// A stored list's code is locked; checkScreen and handleOK use the code field only for new
		// lists.
		if (pricelist.isPersistent())
			txtCode.setEditable(false);

		buildPriceListModel();
		buildRentalRatesModel();

		panelProducts.setModel(details_model);
		panelPlant.setModel(crates_model);
		Helper.fixTable(panelProducts.getTable(), "0=100,2=100,BD=80");
		Helper.fixTable(panelPlant.getTable(), "BD=80,0=100");

		// The list coded STANDARD gets no Product tab, so only its plant rates can be edited here.
		if ("STANDARD".equals(pricelist.getCod()))
			panelTabs.remove(panelProducts);
	}

	/**
	 * cols and heads are parallel arrays: entry i of cols supplies the column whose header is
	 * entry i of heads.
	 */
	private void buildPriceListModel()
	{
		String[] cols =
		{
				"<M>" + "getProdCode", 
				"<M>" + "getProdDesc", 
				"<M>" + "getPTypePlu", 
				"<M>" + "getPTypeDesc", 
				"sell_price",
		};
		String[] heads =
		{
				"Product Code", 
				"Product Desc", 
				"PLU", 
				"Product Type", 
				"Price"
		};
		List list = pricelist.listDetails();

		this.details_model = Helper.buildTM(list, cols, heads, PriceListDetail.getET());
	}

	/**
	 * Rows are built as ChargeRate or Hrates according to usingNewContractStyle(). handleNewPlant
	 * and handleEditPlant make the same choice, so their casts hold only while the flag keeps one
	 * value for the life of the dialog.
	 */
	private void buildRentalRatesModel()
	{
		String[] cols =
		{
				"pdesc", 
				"<M>" + "getPDescDesc", 
				"day1", 
				"week"
		};
		String[] heads =
		{
				"Plant", 
				"Description", 
				"Day 1", 
				"Week"
		};
		List list = pricelist.listRentalRates();
		if(SystemConfiguration.usingNewContractStyle())
		{
			this.crates_model = Helper.buildTM(list, cols, heads, ChargeRate.getET());
		}
		else
		{
			this.crates_model = Helper.buildTM(list, cols, heads, Hrates.getET());
		}
			
	}

	/**
	 * Walks the selected rows from last to first, because removing a row shifts the rows below it
	 * up. Example: with rows {1, 3} selected (JTable returns them in ascending order), row 3 goes
	 * before row 1; walking forward, removing row 1 would move the old row 3 to index 2, and index
	 * 3 would then point at the wrong row or at none.
	 */
	private void handleDelete(int[] rows)
	{
		for (int i = rows.length - 1; i >= 0; i--)
		{
			int currRow = rows[i];			
			
			// The object behind the row is taken off the list before its row is dropped, while the
			// row index still refers to it.
			PriceListDetail det = (PriceListDetail) details_model.getShadowValueAt(currRow, 0);
			pricelist.removeDetail(det);
			details_model.removeDataRow(currRow);			
		}
	}

	/**
	 * The new detail is edited first and checked for duplicates only afterwards with hasDetail. A
	 * duplicate is dropped with a message, and neither the list nor the table changes.
	 */
	private void handleNew()
	{
		PriceListDetail newdetail = new PriceListDetail();
		dlgPriceListDetailEditor dlg = new dlgPriceListDetailEditor(newdetail);
		dlg.showMe();
		if (dlg.ok())
		{
			if (pricelist.hasDetail(newdetail))
			{
				Helper.msgBoxE(this, "This item is already in the Price List and may not be added again", "Cannot add");
				return;
			}

			pricelist.addDetail(newdetail);
			Helper.addShadowObject2TM(details_model, newdetail);
		}
	}

	/**
	 * On OK the table row for detail is redrawn from the object; nothing is added to or removed
	 * from the list, and on Cancel nothing is redrawn.
	 */
	private void handleEdit(PriceListDetail detail)
	{
		dlgPriceListDetailEditor dlg = new dlgPriceListDetailEditor(detail);
		dlg.showMe();
		if (dlg.ok())
			Helper.refreshDCSTableModel(details_model, detail);
	}

	/**
	 * Uses the same last-to-first removal as handleDelete, here for rental rates.
	 */
	private void handleDeletePlant(int[] rows)
	{
		for (int i = rows.length - 1; i >= 0; i--)
		{
			int currRow = rows[i];
			RentalRate det = (RentalRate) crates_model.getShadowValueAt(currRow, 0);
			pricelist.removeRentalRate(det);
			crates_model.removeDataRow(currRow);
		}
	}

	private void handleNewPlant()
	{
		RentalRate newcrate = null;
		// The concrete rate class follows the same flag as buildRentalRatesModel, so the new row
		// matches the model's row type.
		if(SystemConfiguration.usingNewContractStyle())
		{
			newcrate = new ChargeRate();
		}
		else
		{
			newcrate = new Hrates();
		}
		DlgChargeRate dlg = new DlgChargeRate(newcrate);
		dlg.showMe();
		if (dlg.ok())
		{
			// Duplicates are matched on the rate's pdesc value, and only after the rate dialog
			// returns OK.
			if (pricelist.hasRentalRate(newcrate.getPdesc()))
			{
				Helper.msgBoxE(this, "This Plant item is already in the Price List and may not be added again", "Cannot add");
				return;
			}
			pricelist.addRentalRate(newcrate);
			
			if(SystemConfiguration.usingNewContractStyle())
			{
				Helper.addShadowObject2TM(crates_model, (ChargeRate)newcrate);
			}
			else
			{
				Helper.addShadowObject2TM(crates_model, (Hrates)newcrate);
			}
		}

	}

	private void handleEditPlant(RentalRate crate)
	{
		DlgChargeRate dlg = new DlgChargeRate(crate);
		dlg.showMe();
		if (dlg.ok())
		{
			// The cast follows the same flag as the model's construction, so it matches the type
			// of the row being refreshed.
			if(SystemConfiguration.usingNewContractStyle())
			{
				Helper.refreshDCSTableModel(crates_model, (ChargeRate)crate);
			}
			else
			{
				Helper.refreshDCSTableModel(crates_model, (Hrates)crate);
			}	
		}
	}

	/**
	 * Throws JDataUserException on the first missing field: a code is required only while the list
	 * is new, a description always. Text is trimmed first, so a field of spaces counts as missing.
	 */
	private void checkScreen() throws JDataUserException
	{		
		String cod;		
		
		if (!pricelist.isPersistent())
		{
			cod = txtCode.getText().trim();			
			if (cod.length() == 0)
				throw new JDataUserException("You must enter a Code");			
		}
		
		String desc = txtDesc.getText().trim();
		if (desc.length() == 0)
			throw new JDataUserException("You must enter a Description");
	}

	

	private void handleOK()
	{
		try
		{
			// Validation runs before any field is copied back, so a rejected entry leaves the list
			// untouched and the dialog open with an error message.
			checkScreen();
			pricelist.setDescription(txtDesc.getText());
			
			if (!pricelist.isPersistent())
				pricelist.setCod(txtCode.getText());
			
			pricelist.setDiscountable(chkDisc.isSelected());
			
	        // With no selection in the combo box the parent key is left as it was; this dialog
	        // offers no way to clear it.
	        if (cboPriceList.getSelectedIndex()!= -1)
	        {
	           parentPriceList = (PriceList)thisPriceListCBM.getSelectedShadow();
	           pricelist.setParent(parentPriceList.getNsuk());
	        }
			
			// ok_pressed is set and the dialog closed only if save() returns normally; a
			// JDataUserException from here on is reported like a validation error and keeps the
			// dialog open.
			pricelist.save();
			ok_pressed = true;
			dispose();
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save");
		}
	}

	private void handleCancel()
	{
		// Only a stored list has revertBack() called; a new one is simply closed.
		if (pricelist.isPersistent())
			pricelist.revertBack();
		dispose();
	}

	/**
	 * True only when the list was saved through OK; the caller reads it after the dialog closes.
	 */
	public boolean ok()
	{
		return ok_pressed;
	}
	
	private JButton btnCancel;
	private JButton btnOK;
	private JComboBox cboPriceList;
	private JCheckBox chkDisc;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel lbl_PriceList;
	private JPanel panelButtons;
	private PanelDetailsTable panelPlant;
	private PanelDetailsTable panelProducts;
	private PanelReportIcons panelReportIcons;
	private JTabbedPane panelTabs;
	private JPanel paneltop;
	private AlphaTextField txtCode;
	private AlphaTextField txtDesc;
	
	
	/**
	 * Builds a rptPriceList over the Plant table's current model, so the report shows the rows as
	 * they stand on screen, including edits not yet saved.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptPriceList rpt = new rptPriceList();
			rpt.setTableModel(panelPlant.getTable().getModel());
			return rpt;
		}

	}
	/**
	 * Builds the same Plant-table report as MyReportable, for callers that hold the dialog itself.
	 */
	public DCSReportJfree8 getReport()
	{
		rptPriceList rpt = new rptPriceList();
		rpt.setTableModel(panelPlant.getTable().getModel());
		return rpt;
	}
}
