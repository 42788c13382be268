package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.commonUI.contact.ContactIFrame;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ComboDriver;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.workshop.data.WsJob;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The point of hire editor of one business document (contract, quotation, order, delivery,
 * invoice, credit note, return, ...). Every kind of document is edited through the
 * BusinessProcess that creates or modifies it: the header (customer, site, contact, date and
 * order number) is handed to the process, hire, sale and disposal lines are added and edited
 * with the line editors, and Save completes the process.
 * <p>
 * After a save the editor tells its listeners: observers of getEditorLink() get "SAVED" and
 * property listeners get "ibde_finished". It then offers the document's next step
 * (getNextLabel / getNextProcess), and when set to repeat opens a new blank document of the same
 * kind.
 */
public class ifrmBusinessDocumentEditor extends DCSInternalFrame
{
	/** Fired (new value true) when the document has been saved and the editor closes. */
	public static final String FINISHED = "ibde_finished";

	private final BusinessProcess thisProcess;
	private final EditorLink editorLink = new EditorLink();

	private boolean repeat = false;
	private boolean displayDocNumber = true;
	private boolean editable = true;

	private JPanel pnlHeader;
	private beanCustomerSearch beanCustomer;
	private beanNameAddress beanNameAddress;
	private JComboBox cboSite;
	private DCSComboBoxModel thisSiteCBM = new DCSComboBoxModel();
	private JComboBox cboContact;
	private DCSComboBoxModel thisContactCBM = new DCSComboBoxModel();
	private JButton btnContacts;
	private beanDatePicker beanDate;
	private JTextField txtOrderNo;
	private JLabel lblDocument;
	private ComboDriver cboDriver;
	private beanPlantSearch beanTruck;

	private JTable tblDetails;
	private JButton btnAddHire;
	private JButton btnAddSale;
	private JButton btnAddDisposal;
	private JButton btnEdit;
	private JButton btnDelete;
	private PanelDocumentTotal panelTotal;

	private final Action PREVIEW_ACTION = createStandardAction("Preview", "Preview the document", null);
	private final Action PRINT_ACTION = createStandardAction("Print", "Print the document", null);

	/**
	 * Use newIFrame.
	 */
	public ifrmBusinessDocumentEditor(BusinessProcess process)
	{
		super();
		this.thisProcess = process;
		initComponents();
		loadHeader();
		loadLines();
	}

	/**
	 * A new editor of the process's document.
	 */
	public static ifrmBusinessDocumentEditor newIFrame(BusinessProcess process)
	{
		return new ifrmBusinessDocumentEditor(process);
	}

	// ------------------------------------------------------------------ settings used by callers

	/**
	 * When set, saving the document opens a new blank document of the same kind.
	 */
	public void setRepeat(boolean repeat)
	{
		this.repeat = repeat;
	}

	/**
	 * Whether the point of hire desk is creating the document.
	 */
	public void setPOH(boolean poh)
	{
		thisProcess.setPOH(poh);
	}

	/**
	 * Whether the number of the saved document is shown to the user.
	 */
	public void setDisplayDocNumber(boolean display)
	{
		this.displayDocNumber = display;
	}

	/**
	 * The workshop jobs the document is made for.
	 */
	public void setJobs(List<WsJob> jobs)
	{
		thisProcess.setJobs(jobs);
	}

	/**
	 * Hides the customer search: the customer is fixed by the caller.
	 */
	public void hideSearchPanel()
	{
		beanCustomer.setVisible(false);
	}

	/**
	 * The header (customer, site and contact) can no longer be changed.
	 */
	public void disableHeader()
	{
		beanCustomer.setEnabled(false);
		cboSite.setEnabled(false);
		cboContact.setEnabled(false);
		btnContacts.setEnabled(false);
	}

	/**
	 * Shows the document without allowing any change.
	 */
	public void viewOnly()
	{
		editable = false;
		disableHeader();
		beanDate.setEnabled(false);
		txtOrderNo.setEditable(false);
		btnAddHire.setEnabled(false);
		btnAddSale.setEnabled(false);
		btnAddDisposal.setEnabled(false);
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		panelTotal.setEditable(false);
		setActions(new Action[] {PREVIEW_ACTION, PRINT_ACTION, CLOSE_ACTION});
	}

	/**
	 * Tells observers about the document: "SAVED" once it is saved.
	 */
	public EditorLink getEditorLink()
	{
		return editorLink;
	}

	/**
	 * Takes the contact chosen in the contacts window.
	 */
	public void updateContact(Contactee contact)
	{
		Customer customer = thisProcess.getCustomer();
		if (customer != null)
		{
			loadContacts(customer);
		}
		if (contact instanceof CustomerContact)
		{
			CustomerContact customerContact = (CustomerContact) contact;
			thisContactCBM.setSelectedViaShadow(Integer.valueOf(customerContact.getNsuk()));
			cboContact.repaint();
			thisProcess.setCustomerContact(customerContact);
		}
	}

	public String getMenuName()
	{
		return getTitle();
	}

	// ------------------------------------------------------------------ layout

	private void initComponents()
	{
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(900, 620);
		setSize(900, 620);

		// Header
		pnlHeader = new JPanel(new GridBagLayout());
		pnlHeader.setBorder(BorderFactory.createEtchedBorder());
		beanCustomer = new beanCustomerSearch();
		beanNameAddress = new beanNameAddress();
		beanNameAddress.attachTo(beanCustomer);
		cboSite = new JComboBox(thisSiteCBM);
		cboContact = new JComboBox(thisContactCBM);
		btnContacts = new JButton("Contacts...");
		beanDate = new beanDatePicker();
		txtOrderNo = new JTextField(12);
		lblDocument = new JLabel();

		addHeader(0, 0, "Customer", beanCustomer);
		addHeader(0, 1, "", beanNameAddress);
		addHeader(0, 2, "Site", cboSite);
		JPanel pnlContact = new JPanel(new BorderLayout(5, 0));
		pnlContact.add(cboContact, BorderLayout.CENTER);
		pnlContact.add(btnContacts, BorderLayout.EAST);
		addHeader(0, 3, "Contact", pnlContact);
		addHeader(2, 0, "Document", lblDocument);
		addHeader(2, 1, "Date", beanDate);
		addHeader(2, 2, "Order No", txtOrderNo);
		// A document that delivers (a new contract) needs the driver and truck of its docket.
		if (thisProcess.isDriverRequired())
		{
			cboDriver = new ComboDriver();
			beanTruck = new beanPlantSearch();
			addHeader(2, 3, "Driver", cboDriver);
			addHeader(2, 4, "Truck", beanTruck);
		}

		beanCustomer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if ("Customer".equalsIgnoreCase(evt.getPropertyName()))
				{
					handleCustomerChange(beanCustomer.getCustomer());
				}
			}
		});
		cboSite.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (thisSiteCBM.getSelectedShadow() instanceof CustomerSite)
				{
					thisProcess.setMySite((CustomerSite) thisSiteCBM.getSelectedShadow());
				}
			}
		});
		// The process prices the lines added next (a return charges up to its date) at this date;
		// a contract's lines added next start at it (a return keeps its document's start date).
		// An opened contract keeps its own date: its lines added next start at this one (addHireLine).
		beanDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if ("Date".equals(evt.getPropertyName()) && beanDate.getDate() != null && !(thisProcess instanceof ProcessModifyContract))
				{
					thisProcess.setDate(beanDate.getDate());
					if (thisProcess.getDocument() instanceof Chead && !thisProcess.isReturn())
					{
						thisProcess.handleFromDateChange(beanDate.getDate(), beanDate.getDate());
					}
				}
			}
		});
		btnContacts.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showContacts();
			}
		});

		// Lines
		tblDetails = new JTable();
		tblDetails.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && editable)
				{
					editSelectedLine();
				}
			}
		});
		btnAddHire = new JButton("Add Hire");
		btnAddSale = new JButton("Add Sale");
		btnAddDisposal = new JButton("Add Disposal");
		btnEdit = new JButton("Edit");
		btnDelete = new JButton("Delete");
		btnAddHire.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addHireLine();
			}
		});
		btnAddSale.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addSaleLine();
			}
		});
		btnAddDisposal.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addDisposalLine();
			}
		});
		btnEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editSelectedLine();
			}
		});
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelectedLine();
			}
		});
		JPanel pnlLineButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlLineButtons.add(btnAddHire);
		pnlLineButtons.add(btnAddSale);
		// A document sells plant only where it allows disposals (a contract or cash invoice by option).
		if (thisProcess.getDocument() != null && thisProcess.getDocument().isDisposalAllowed())
		{
			pnlLineButtons.add(btnAddDisposal);
		}
		pnlLineButtons.add(btnEdit);
		pnlLineButtons.add(btnDelete);

		panelTotal = new PanelDocumentTotal();

		JPanel pnlLines = new JPanel(new BorderLayout());
		pnlLines.add(pnlLineButtons, BorderLayout.NORTH);
		pnlLines.add(new JScrollPane(tblDetails), BorderLayout.CENTER);
		pnlLines.add(panelTotal, BorderLayout.SOUTH);

		getContentPane().add(pnlHeader, BorderLayout.NORTH);
		getContentPane().add(pnlLines, BorderLayout.CENTER);

		setActions(new Action[] {SAVE_ACTION, PREVIEW_ACTION, PRINT_ACTION, CANCEL_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, SAVE_ACTION))
				{
					save();
				}
				else if (isEventFiredByAction(e, PREVIEW_ACTION))
				{
					thisProcess.previewDocket();
				}
				else if (isEventFiredByAction(e, PRINT_ACTION))
				{
					print();
				}
				else
				{
					dispose();
				}
			}
		});
	}

	private void addHeader(int column, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = column;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 0, 0);
		pnlHeader.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = column + 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(3, 5, 0, 5);
		pnlHeader.add(field, gbc);
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Shows the header values the process already holds (a modified document, or a customer set
	 * by the caller).
	 */
	private void loadHeader()
	{
		BusinessDocument document = thisProcess.getDocument();
		String name = thisProcess.getDocumentName();
		if (document != null && document.getNumber() != 0)
		{
			lblDocument.setText(name + " " + document.getNumber());
		}
		else
		{
			lblDocument.setText(name == null ? "" : name);
		}
		setTitle(lblDocument.getText().length() > 0 ? lblDocument.getText() : "Document");

		Customer customer = thisProcess.getCustomer();
		// a copied document (a credit note made from its invoice) holds only its customer's code
		if (customer == null && document != null && document.getCustomer() != null)
		{
			customer = Customer.findbyLocationCust((short) document.getDepot(), document.getCustomer());
			thisProcess.handleCustomerChange(customer);
		}
		if (customer != null)
		{
			beanCustomer.setCustomer(customer, false);
			loadSites(customer);
			loadContacts(customer);
			if (thisProcess.getMySite() != null)
			{
				thisSiteCBM.setSelectedViaShadow(thisProcess.getMySite());
			}
			if (thisProcess.getMyCustomerContact() != null)
			{
				thisContactCBM.setSelectedViaShadow(Integer.valueOf(thisProcess.getMyCustomerContact().getNsuk()));
			}
		}
		// A process that keeps no date of its own (getDate null) shows its document's date: a
		// contract's start date (its getDate is the moment it was entered), any other's own date.
		beanDate.setDate(thisProcess.getDate() != null || document == null ? thisProcess.getDate()
				: document instanceof Chead ? document.getDateFrom() : document.getDate());
		txtOrderNo.setText(thisProcess.getOrderNo() == null ? "" : thisProcess.getOrderNo().trim());
		txtOrderNo.setEditable(thisProcess.isOrderNoEditable());
		panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
	}

	private void loadLines()
	{
		thisProcess.loadDetailTable();
		tblDetails.setModel(thisProcess.getDetailTM());
	}

	private void loadSites(Customer customer)
	{
		thisSiteCBM = customer.getSitesCBMx();
		cboSite.setModel(thisSiteCBM);
		if (thisSiteCBM.getSize() > 0 && thisProcess.getMySite() == null)
		{
			cboSite.setSelectedIndex(0);
		}
	}

	private void loadContacts(Customer customer)
	{
		Object selected = thisContactCBM.getSelectedShadow();
		thisContactCBM = new DCSComboBoxModel();
		thisContactCBM.addElement(" ", null);
		for (Iterator it = customer.childContacts().iterator(); it.hasNext();)
		{
			CustomerContact contact = (CustomerContact) it.next();
			thisContactCBM.addElement(contact.getNam(), Integer.valueOf(contact.getNsuk()));
		}
		cboContact.setModel(thisContactCBM);
		if (selected != null)
		{
			thisContactCBM.setSelectedViaShadow(selected);
		}
	}

	// ------------------------------------------------------------------ header changes

	private void handleCustomerChange(Customer customer)
	{
		if (customer == null)
		{
			return;
		}
		thisProcess.setCustomer(customer);
		loadSites(customer);
		loadContacts(customer);
	}

	private void showContacts()
	{
		Customer customer = thisProcess.getCustomer();
		if (customer == null)
		{
			Messages.info("Please select a customer first.");
			return;
		}
		ContactIFrame contacts = new ContactIFrame(customer);
		contacts.setModel(thisContactCBM);
		contacts.setEditor(this);
		contacts.showMe(false);
	}

	/**
	 * Hands the header fields to the process before it completes.
	 */
	private void applyHeader()
	{
		if (cboDriver != null)
		{
			thisProcess.setDriver(cboDriver.getDriver());
			BusinessObject truck = beanTruck.getSelectedObject();
			thisProcess.setTruck(truck instanceof SingleItem ? (SingleItem) truck : null);
		}
		if (beanDate.getDate() != null && !(thisProcess instanceof ProcessModifyContract))
		{
			thisProcess.setDate(beanDate.getDate());
		}
		if (thisProcess.isOrderNoEditable())
		{
			thisProcess.setOrderNo(txtOrderNo.getText().trim());
		}
		if (thisSiteCBM.getSelectedShadow() instanceof CustomerSite)
		{
			thisProcess.setMySite((CustomerSite) thisSiteCBM.getSelectedShadow());
		}
		Object contactId = thisContactCBM.getSelectedShadow();
		if (contactId != null)
		{
			for (Iterator it = thisProcess.getCustomer().childContacts().iterator(); it.hasNext();)
			{
				CustomerContact contact = (CustomerContact) it.next();
				if (contactId.equals(Integer.valueOf(contact.getNsuk())))
				{
					thisProcess.setCustomerContact(contact);
				}
			}
		}
	}

	// ------------------------------------------------------------------ lines

	private void addHireLine()
	{
		if (!checkCustomer())
		{
			return;
		}
		if (thisProcess instanceof ProcessReturn && ((ProcessReturn) thisProcess).isShowSelectDetailsPanel())
		{
			pickContractLines((ProcessReturn) thisProcess);
			return;
		}
		RentalLine line = thisProcess.addNewRental();
		if (thisProcess instanceof ProcessModifyContract && beanDate.getDate() != null)
		{
			// a line added to an opened contract starts, and is due back, at the date shown
			Date shown = beanDate.getDate();
			line.setDateStarted(shown);
			line.setDateFrom(shown);
			line.setTimeOut(shown);
			line.setDateDueBack(shown);
			line.setTimeIn(shown);
			((ProcessModifyContract) thisProcess).calcTimeCharged(line, shown);
		}
		DlgRentalLineEditor dlg = new DlgRentalLineEditor(thisProcess, thisProcess.getDocument(), line);
		dlg.showMe(false);
		if (dlg.okClicked())
		{
			thisProcess.saveNewRental(line);
			thisProcess.addDetailLine((DetailLine) line);
			panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
		}
		dlg.dispose();
	}

	/**
	 * A return brings back hire lines of the customer's contracts: the lines picked are added and
	 * their time charged up to the return date.
	 */
	private void pickContractLines(ProcessReturn process)
	{
		List lines = new ArrayList();
		for (Iterator i = process.getCustomerContracts().iterator(); i.hasNext();)
		{
			lines.addAll(((BusinessDocument) i.next()).getRentalLines());
		}
		DefaultListModel model = new DefaultListModel();
		for (Iterator i = lines.iterator(); i.hasNext();)
		{
			RentalLine line = (RentalLine) i.next();
			model.addElement(((DetailLine) line).getHead().getNumber() + " / " + line.getPdesc() + " " + line.getReg()
					+ " " + Helper.formatUKDate(line.getDateFrom()));
		}
		JList list = new JList(model);
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(list), "Lines to return", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		{
			return;
		}
		int[] picked = list.getSelectedIndices();
		for (int i = 0; i < picked.length; i++)
		{
			RentalLine line = (RentalLine) lines.get(picked[i]);
			process.setContractLocation(Depot.findbyPK(line.getLocation()));
			process.setContractNumber(Integer.valueOf(((DetailLine) line).getDocumentNumber()));
			thisProcess.addDetailLine((DetailLine) line);
		}
		panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
	}

	private void addSaleLine()
	{
		if (!checkCustomer())
		{
			return;
		}
		SaleLine line = thisProcess.addNewSale();
		dlgSalesLineEditor dlg = new dlgSalesLineEditor(thisProcess, thisProcess.getDocument(), line, true);
		dlg.showMe(false);
		if (dlg.okClicked())
		{
			thisProcess.saveNewSale(line);
			thisProcess.addDetailLine((DetailLine) line);
			panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
		}
		dlg.dispose();
	}

	private void addDisposalLine()
	{
		if (!checkCustomer())
		{
			return;
		}
		DisposalLine line = thisProcess.addNewDisposal();
		DlgDisposalLineEditor dlg = new DlgDisposalLineEditor(thisProcess, thisProcess.getDocument(), line);
		dlg.showMe(false);
		if (dlg.getReturnStatus() == DlgDisposalLineEditor.RET_OK)
		{
			thisProcess.saveNewDisposal(line);
			thisProcess.addDetailLine((DetailLine) line);
			panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
		}
	}

	private void editSelectedLine()
	{
		DetailLine line = getSelectedLine();
		if (line == null)
		{
			return;
		}
		thisProcess.setCurrentDetail(line);
		boolean ok = false;
		if (line instanceof RentalLine)
		{
			DlgRentalLineEditor dlg = new DlgRentalLineEditor(thisProcess, thisProcess.getDocument(), (RentalLine) line);
			dlg.showMe(false);
			ok = dlg.okClicked();
			dlg.dispose();
		}
		else if (line instanceof SaleLine)
		{
			dlgSalesLineEditor dlg = new dlgSalesLineEditor(thisProcess, thisProcess.getDocument(), (SaleLine) line, true);
			dlg.showMe(false);
			ok = dlg.okClicked();
			dlg.dispose();
		}
		else if (line instanceof DisposalLine)
		{
			DlgDisposalLineEditor dlg = new DlgDisposalLineEditor(thisProcess, thisProcess.getDocument(), (DisposalLine) line);
			dlg.showMe(false);
			ok = dlg.getReturnStatus() == DlgDisposalLineEditor.RET_OK;
		}
		if (ok)
		{
			refreshLines();
		}
	}

	private void deleteSelectedLine()
	{
		DetailLine line = getSelectedLine();
		if (line == null)
		{
			return;
		}
		if (Helper.msgBoxYesNo(this, "Delete the selected line?", "Delete") != JOptionPane.YES_OPTION)
		{
			return;
		}
		thisProcess.removeLine(line);
		refreshLines();
	}

	/**
	 * The detail line of the selected row (shadow column 0 of the process's detail table).
	 */
	private DetailLine getSelectedLine()
	{
		int row = tblDetails.getSelectedRow();
		if (row < 0)
		{
			Messages.info("Please select a line.");
			return null;
		}
		DCSTableModel model = thisProcess.getDetailTM();
		Object line = model.getShadowValueAt(tblDetails.convertRowIndexToModel(row), 0);
		return line instanceof DetailLine ? (DetailLine) line : null;
	}

	/**
	 * Shows the lines again, in the same order, with their current values; deleted lines drop
	 * out.
	 */
	private void refreshLines()
	{
		DCSTableModel model = thisProcess.getDetailTM();
		List lines = new ArrayList();
		for (int row = 0; row < model.getRowCount(); row++)
		{
			Object line = model.getShadowValueAt(row, 0);
			if (line instanceof DetailLine && !lines.contains(line))
			{
				lines.add(line);
			}
		}
		model.setRowCount(0);
		for (Iterator it = lines.iterator(); it.hasNext();)
		{
			DetailLine line = (DetailLine) it.next();
			if (!(line instanceof ie.galrirel.JData.BusinessObject) || !((ie.galrirel.JData.BusinessObject) line).isDeleted())
			{
				thisProcess.addDetailLine(line);
			}
		}
		tblDetails.setModel(thisProcess.getDetailTM());
		panelTotal.setDocumentTotal(thisProcess.getDocumentTotal());
	}

	private boolean checkCustomer()
	{
		if (thisProcess.getCustomer() == null)
		{
			Messages.info("Please select a customer first.");
			return false;
		}
		return true;
	}

	// ------------------------------------------------------------------ saving

	private void print()
	{
		try
		{
			thisProcess.printDocket(true);
		}
		catch (PrintException e)
		{
			Messages.error("Could not print: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Checks the document, completes the process off the event thread and then finishes.
	 */
	private void save()
	{
		if (!checkCustomer())
		{
			return;
		}
		// A return or off-hire holds the contract lines it picked in its table, not on its document.
		if (thisProcess.isDocumentEmpty() && thisProcess.getDetailTM().getRowCount() == 0 && !thisProcess.isEmptyDocumentOK())
		{
			Messages.info("The document has no lines.");
			return;
		}
		if (!thisProcess.isDocumentValid())
		{
			Messages.info("Please correct the lines of the document before saving.");
			return;
		}
		applyHeader();
		new DCSSwingWorker(getRootPane())
		{
			public Object nonGui()
			{
				thisProcess.completeProcess();
				return null;
			}

			public void postGui()
			{
				finishSave();
			}
		}.go();
	}

	private void finishSave()
	{
		if (displayDocNumber)
		{
			thisProcess.displayDocNumber();
		}
		if (thisProcess.isReportable()
				&& Messages.question("Print the " + thisProcess.getDocumentName() + "?") == JOptionPane.YES_OPTION)
		{
			print();
		}
		editorLink.changed("SAVED");
		firePropertyChange(FINISHED, false, true);

		String nextLabel = thisProcess.getNextLabel();
		if (nextLabel != null && Messages.question("Create the " + nextLabel + " now?") == JOptionPane.YES_OPTION)
		{
			BusinessProcess next = thisProcess.getNextProcess();
			if (next != null)
			{
				newIFrame(next).showMe(false);
			}
		}
		if (repeat)
		{
			openRepeat();
		}
		dispose();
	}

	/**
	 * Opens a new blank document of the same kind, with the same settings.
	 */
	private void openRepeat()
	{
		BusinessProcess next;
		try
		{
			next = thisProcess.getClass().newInstance();
		}
		catch (Exception e)
		{
			return;
		}
		ifrmBusinessDocumentEditor editor = newIFrame(next);
		editor.setRepeat(true);
		editor.setPOH(thisProcess.isPOH());
		editor.setDisplayDocNumber(displayDocNumber);
		editor.showMe(false);
	}

	/**
	 * The editor's observable: tells observers what happened to the document.
	 */
	public static class EditorLink extends Observable
	{
		void changed(Object what)
		{
			setChanged();
			notifyObservers(what);
		}
	}
}
