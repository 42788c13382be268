/*
 * Internal frame listing contacts in a one-column table, in one of two modes chosen by whether a
 * particular contactable is passed in. With none, every entity in contactableType's table is
 * listed, optionally narrowed by a case-insensitive name search and capped by _MAX_ROWS. With one,
 * that object's contacts are listed and a checkbox switches the contact renderer to show phone,
 * fax and email. Construction and each search run initTable, which loads a fresh model, registers
 * the two ContactRenderer instances by column class and attaches the popup. Printing goes through
 * JasperReportable, which builds a separate all-String model from getPrintableTableModel.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.report.ContactListDetailReport;
import ie.galrirel.report.ContactListReport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class is to display a list of contacts.
 * If contactable is null then the full list of contactables is shown.
 * Otherwise only the contacts of the contactable passed in are shown.
 * 
 */
public class ContactListIFrame extends DCSManagementIFrame
{
	/** log4j logger */
	private static final Logger logger = Logger.getLogger(ie.galrirel.accounts.common.ContactListIFrame.class);
	
	/** Tables cannot handle too many rows so truncate */
	private static final int _MAX_ROWS = 4000;
	
	/**
	 * Prototype used only to reach the entity table of the kind of object listed and to test
	 * whether that kind is Supplier.
	 */
	private Contactable contactableType = null;
	/**
	 * Null selects the full-list mode; otherwise it is the one object whose contacts are shown.
	 * init reads it, so it must be set before init runs.
	 */
	private Contactable contactable = null;
	
	/**
	 * Has no parent, so Contactable cells show only name and address.
	 */
	private ContactRenderer contactableRenderer = new ContactRenderer();
	/**
	 * Rebuilt in init so that it carries the current contactable.
	 */
	private ContactRenderer contacteeRenderer = null;
	
	private final JTextField text = new JTextField(10);
	
	private ContactListReport 		report;
	private ContactListDetailReport	report2;
	private String titla = "Contact list";
	
	public ContactListIFrame(Contactable contactableType)
	{
		this.contactableType = contactableType;
		init();
	}
	
	public ContactListIFrame(Contactable contactableType, Contactable contactable)
	{
		this(contactableType);
		this.contactable = contactable;
		init();
	}
	
	public ContactListIFrame(Contactable contactableType, Contactable contactable, String title)
	{
		this(contactableType);
		this.contactable = contactable;
		this.title = title;
		init();
	}
	
	public void deleteRows(int[] rows) {
	}

	public void postProcess() {
	}

	public boolean preProcess() {
		return true;
	}

	public void process() {
	}

	public void init()
	{
		contacteeRenderer = new ContactRenderer(contactable);
		JPanel top = new JPanel(new BorderLayout());
		
		if (contactable == null)
		{	
			JPanel flow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			flow1.add(new JLabel("Name:"));
			
			JButton search = new JButton("Search");
			// Pressing Enter in the frame triggers Search, which reloads the table from the
			// current text.
			getRootPane().setDefaultButton(search);
			search.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent event) 
						{
							initTable();
						}
					}
			);
			text.setToolTipText("Enter text to narrow the search.");
			flow1.add(text);
			flow1.add(search);
			
			top.add(flow1, BorderLayout.NORTH);
			top.setBorder(BorderFactory.createTitledBorder("Search"));
		}
		else
		{
			final JCheckBox showFull = new JCheckBox("Show all details?");
			showFull.setSelected(false);
			showFull.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent event) 
						{
							// Changing the flag alone alters nothing on screen; firing
							// data-changed makes the table repaint every cell with the new flag.
							// The cast requires the model to be an AbstractTableModel.
							contacteeRenderer.setShowFull(showFull.isSelected());
							((AbstractTableModel)getTable().getModel()).fireTableDataChanged();
						}
					}
			);
			JPanel flow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			flow2.add(showFull, BorderLayout.SOUTH);
			top.add(flow2, BorderLayout.SOUTH);
		}
		
		
		setTopPanel(top);
		
		setTitle(title);
		// The full list is given a taller, narrower frame than the single-contactable view.
		if (contactable == null)
			setSize(350, 600);
		else
			setSize(400, 400);
		setTableTitle("Contacts");
				
		initTable();
	}
	
	private void initTable()
	{
		setModel(loadModel());
		// Renderers are chosen by column class, which the model builders declare as
		// Contactable.class or Contactee.class in the types arrays passed to DCSTableModel.
		getTable().setDefaultRenderer(Contactable.class, contactableRenderer);
		getTable().setDefaultRenderer(Contactee.class, contacteeRenderer);
		
		// Show contacts reads a Contactable from column 0, which only the full list holds, so the
		// item is enabled only in that mode.
		boolean showEnabled = contactable == null;
		getTable().setComponentPopupMenu(new ContactListPopup(getTable(), showEnabled));
	}
	
	public TableModel buildModel()
	{
		TableModel model = null;
		
		if (contactable == null)
		{
			// An empty search box is treated like no filter, so every entity is listed.
			if (text.getText() != null  &&  text.getText().length() > 0)
			{
				setReportSource(new JasperReportable());
				model = buildModelAll(text.getText());				
			}
			else
			{
				setReportSource(new JasperReportable());
				model=  buildModelAll(null);
			}
		}
		else 
		{
			setReportSource(new JasperReportable());
			model=  buildModel(contactable);
		}
		
		return model;
	}
	
	/* Suppliers are ordered by name. */
	public TableModel buildModelAll(final String filter)
	{
		// The list returned by listAll is sorted in place below when the type is Supplier.
		List values = ((BusinessObject)contactableType).getRow().getEntityTable().listAll();
		String heads[] = new String[]{"Contact"};
		Class  types[] = new Class[]{Contactable.class};
		
		//
		// Order Suppliers by name etc...
		if (contactableType instanceof Supplier)
		{
			Helper.info("Ordering suppliers by name.");
			
			Collections.sort(values, new ContactNameComparator());
		}
		
		final DCSTableModel model = new DCSTableModel(heads, types);
		// Counts every entity visited, matching or not, so the cap is reached after _MAX_ROWS
		// entities whatever the filter.
		int counter = 0;
		//
		// Populate the table.
		for (Iterator iter = values.iterator(); iter.hasNext(); /* */)
		{
			final Contactable contactable = (Contactable)iter.next();
			
			//
			// Filter such that on the UI we show the rows required based upon our filter
			Runnable runnable = null;
			if (filter == null)
			{
				runnable = new Runnable() {
					public void run()
					{
						model.addRow(new Object[]{contactable});
					}
				};
			}
			
			if (filter != null)
			{
				// Case-insensitive substring match on the trimmed filter; for example the filter "
				// acme " matches "ACME Ltd", because "acme ltd" contains "acme".
				if (contactable.getContactable().toLowerCase().indexOf(filter.trim().toLowerCase()) > -1)
				{
			    	logger.info("adding " + contactable.getContactable());
			    	runnable = new Runnable() {
						public void run()
						{
							model.addRow(new Object[]{contactable});
						}
					};
				}
			}
			
			//
			// Cannot have too many rows on the UI.
			if (++counter >= _MAX_ROWS)
			{
				// On the 4000th entity the counter reaches _MAX_ROWS and the loop stops before
				// that entity's row is queued, so at most 3999 rows are added.
				JOptionPane.showMessageDialog(Helper.getMasterFrame(), 
						"Cannot display all records...", "Too many rows...", JOptionPane.ERROR_MESSAGE);
				break;
			}
			// invokeLater queues each row for the event thread, so rows are added after this
			// method returns; the returned model starts empty and fills as the queued tasks run.
			if (runnable != null)
				SwingUtilities.invokeLater(runnable);
		}
		return model;
	}
	
	public class ContactNameComparator implements Comparator
	{
		public int compare(Object ob1, Object ob2) 
		{
			if (ob1 instanceof Contactable  &&  ob2 instanceof Contactable)
			{
				Contactable c1 = (Contactable)ob1;
				Contactable c2 = (Contactable)ob2;
				
				// String.compareTo is case-sensitive, so upper-case names sort before lower-case
				// ones; for example "Zeta" comes before "acme".
				return c1.getContactable().compareTo(c2.getContactable());
			}
			// Sorting a list that holds anything other than Contactable objects fails with this
			// exception.
			throw new RuntimeException("Not comparing two Contactable or Contactee objects.");
		}
	}
	
	public TableModel buildModel(Contactable contactable)
	{
		// One row per contact, in the order listContacts returns them, added later on the event
		// thread as in buildModelAll.
		List values = contactable.listContacts();
		String heads[] = new String[]{"Contact"};
		Class  types[] = new Class[]{Contactee.class};
		final DCSTableModel model = new DCSTableModel(heads, types);
		
		for (Iterator iter = values.iterator(); iter.hasNext(); /* */)
		{
			final Contactee contact = (Contactee)iter.next();
			
			SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							model.addRow(new Object[]{contact});
						}
					}
			);
		}
		return model;
	}
	
	public TableModel getPrintableTableModel() 
	{
		if (contactable == null)
		{
			String heads[] = new String[]{"Name", "Address"};
			Class  types[] = new Class[]{String.class, String.class};
			final DCSTableModel model = new DCSTableModel(heads, types);
			
			List values = ((BusinessObject)contactableType).getRow().getEntityTable().listAll();
			// Unlike buildModelAll, this sorts by name for every type and applies no row cap.
			Collections.sort(values, new ContactNameComparator());
			
			//
			// Populate the table.
			for (Iterator iter = values.iterator(); iter.hasNext(); /* */)
			{
				final Contactable c = (Contactable)iter.next();
				
				if (text.getText() != null)
				{
					// The text is not trimmed here, and an empty box matches every name because
					// indexOf of an empty string returns 0.
					if (c.getContactable().toLowerCase().indexOf(text.getText().toLowerCase()) > -1)
					{
						model.addRow(new String[]{c.getContactable(), c.getAddress()});
					}
				}
			}
			return model;
		}
		else
		{
			String heads[] = new String[]{"Name", "Address", "Contact", "Phone", "Fax", "Email"};
			Class  types[] = new Class[]{String.class, String.class, String.class, String.class, String.class , String.class};
			final DCSTableModel model = new DCSTableModel(heads, types);
			Collection values = contactable.listContacts();
			for (Iterator iter = values.iterator(); iter.hasNext(); /* */)
			{
				Contactee c = (Contactee)iter.next();
				// Each contact row repeats the parent's name and address next to the contact's own
				// details.
				model.addRow(new String[]{	contactable.getContactable(),
											contactable.getAddress(),
											c.getNam(),
											c.getPhone(),
											c.getFax(), 
											c.getEmail()});
			}
			
			return model;
		}
	}
	
	/**
	 * Report source set by buildModel; each getReport call builds a new report from a freshly
	 * built printable model and picks the summary or the detail report by mode.
	 */
	public class JasperReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport() 
		{
			if (contactable == null)
			{
				report = new ContactListReport();
				
				report.setTableModel(ContactListIFrame.this.getPrintableTableModel());		
				return report;
			}
			
			report2 = new ContactListDetailReport();
			
			report2.setTableModel(ContactListIFrame.this.getPrintableTableModel());		
			return report2;
		}
	}
	
	
}
