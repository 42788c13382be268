/*
 * Shows the trial balance enquiry in an internal frame built around a PnlTrialBalance filter
 * panel, and lets the user edit, add or delete nominal accounts from the result table through a
 * right-click popup. init registers three actions as property-change listeners on the frame. Each
 * settled change of the table selection fires an "enable" property change, and each action then
 * decides whether it may run. Running an action either opens a dlgNominal dialog or deletes the
 * selected bean, then refreshes the table with runQuery; after adds and deletes, the celko stored
 * procedure runs first. Before it enables, the delete action also checks the database for
 * transactions on the account and checks the reserved-account list.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.commonUI.Popup;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominalUI.dlgNominal;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.DCSUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * IfrmTrialBalance Class.
 *
 */
public class IfrmTrialBalance extends IfrmEnquiry implements PropertyChangeListener, ListSelectionListener
{
	// ----------------------
	// Member Variables 
	// ----------------------
	private static final Logger logger = Logger.getLogger( "ie.galrirel.accounts.nominalUI.ifrmNominalTx" );
	/**
	 * Context menu for the table, filled in init and shown over the table by the Popup mouse
	 * listener.
	 */
	private JPopupMenu popup;
	
	// ----------------------
	// Constructor 
	// ----------------------
	private IfrmTrialBalance() 
	{	
		super(new PnlTrialBalance());
	}

	// ----------------------
	// Factory method 
	// ----------------------
	public static IfrmTrialBalance newIFrame()
	{
		return new IfrmTrialBalance();
	}

	// ----------------------
	// Sets up the actions and the table's popup menu
	// ----------------------
	public void init()		
	{
		// super.init() runs first, and everything after it relies on getTable(). The three actions
		// created here listen for the frame's property changes, which is how valueChanged reaches
		// them.
		super.init();
		EditNominalAction editNominal = new EditNominalAction(this);
		addPropertyChangeListener( editNominal );
		NewNominalAction newNominal = new NewNominalAction(this);
		addPropertyChangeListener( newNominal );
		DeleteNominalAction deleteNominal = new DeleteNominalAction(this);
		addPropertyChangeListener( deleteNominal );
		
		popup = new JPopupMenu();
		// Add event to table so we can find out when rows are selected
		getTable().getSelectionModel().addListSelectionListener( this );
		
		popup.removeAll();
				
		// Menu order is Edit, Delete, New. Menu items built from these action objects follow each
		// action's enabled state, so the propertyChange rules below decide which entries can be
		// clicked.
		popup.add(editNominal);
		popup.add(deleteNominal);
		popup.add(newNominal);
		getTable().getSelectionModel().addListSelectionListener(this);

		getTable().addMouseListener(new Popup(getTable(), popup));
	}

	// ----------------------
	// Method for manipulating the table after the GUI has been populated.
	// ----------------------
	protected void postLoad()		
	{
		// Helper.fixTable is given a map with a single Integer-to-Integer entry; then the columns
		// at indices 0 and 1 are hidden.
		HashMap hmap = new HashMap();
		hmap.put(new Integer(20), new Integer(300));
		Helper.fixTable(getTable(), hmap);
		Helper.makeColumnInvisible(getTable(), 0);
		Helper.makeColumnInvisible(getTable(), 1);
	}

	/**
	 * Looks up the bean behind the selected row, converting the view row to a model index so that
	 * sorting or filtering does not pick the wrong bean. The dialog then gets that nominal's
	 * parent and no current nominal. A row must be selected; the New action only enables when one
	 * is.
	 */
	private void handleNew()
	{
		// Get selected bean
		TrialBalanceBean bean = (TrialBalanceBean)
					((BeanTableModel)getTable().getModel()).getBean(
							getTable().convertRowIndexToModel(getTable().getSelectedRow()));
		// New
		Nominal currentNominal = bean;
		// New
		Nominal parentNominal = currentNominal.getMyParent();
		// New
		dlgNominal nominalFM = new dlgNominal(parentNominal, null);
		DCSUtils.centreMe(getDesktopPane(), nominalFM);
		nominalFM.setVisible(true);
		// celko runs before the table is re-queried, whereas
		// handleEdit re-queries without it.
		if( nominalFM.getReturnStatus() == dlgNominal.RET_OK)
		{
			runCelko();
			runQuery();
		}
		nominalFM = null;
	}
	
	/**
	 * Uses the same selection lookup as handleNew, but the dialog gets both the selected nominal
	 * and its parent. On OK only the table is re-queried.
	 */
	private void handleEdit()
	{
		TrialBalanceBean bean = (TrialBalanceBean)
					((BeanTableModel)getTable().getModel()).getBean(
							getTable().convertRowIndexToModel(getTable().getSelectedRow()));
		// Edit					
		Nominal currentNominal = bean;
		// Edit
		Nominal parentNominal = currentNominal.getMyParent();
		// Edit
		dlgNominal nominalFM = new dlgNominal(parentNominal, currentNominal);
		DCSUtils.centreMe(getDesktopPane(), nominalFM);
		nominalFM.setVisible(true);
		if( nominalFM.getReturnStatus() == dlgNominal.RET_OK )
		{
			runQuery();
		}
		nominalFM = null;
	}
	
	private void handleDelete()
	{
		// Nothing changes unless the user confirms; Cancel returns straight away.
		if (!Helper.msgBoxOKCancel(this, "Are you sure you wish to delete this nominal?", "Delete Nominal?")) 
		{
			return;
		}

		TrialBalanceBean bean = (TrialBalanceBean)
					((BeanTableModel)getTable().getModel()).getBean(
							getTable().convertRowIndexToModel(getTable().getSelectedRow()));
		// The bean is marked deleted and saved. A JDataUserException is reported in an error box.
		// In both cases runCelko and runQuery still run afterwards.
		bean.setDeleted();
		try
		{
			bean.save();	
		}
		catch (JDataUserException jdue)
		{
			Helper.msgBoxE(this, "Could not delete Nominal", "Delete Failed");
		}
		runCelko();
		runQuery();
	}

	/**
	 * Calls the stored procedure celko and reads the first row of its result: column 1 is a status
	 * code and column 2 a message. Code 0 returns normally. Any other code throws a
	 * RuntimeException carrying the message; for example, a row (1, "msg") throws with "msg". An
	 * SQLException is rethrown wrapped in WrappedException.
	 */
	public void runCelko()
	{
		ResultSet r = null;	
		Connection c = ie.galrirel.JData.DBConnection.getConnection();
		try
		{
			PreparedStatement s = c.prepareCall("{ call celko() }");
			r = s.executeQuery();
			r.next();
			if (r.getInt(1) != 0)
			{
				throw new RuntimeException(r.getString(2));
			}
		}
		catch (SQLException err)
		{
			throw new WrappedException(err);
		}
	}

	/**
	 * Counts the nltrans rows whose cod equals the nominal's code; any count above zero means the
	 * account has transactions. This query runs on every settled selection change, through the
	 * delete action. An SQLException becomes a JDataRuntimeException, and the finally block closes
	 * the result set and the statement on both paths.
	 */
	private boolean hasTransactions(Nominal n)
	{
		PreparedStatement s = null;
		ResultSet r = null;
		try
		{
			s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
			s.setString(1, n.getCod());
			r = s.executeQuery();
			r.next();
			return r.getInt(1) != 0;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error retrieving transaction count", e);
		}
		finally
		{
			Helper.close(r);
			Helper.close(s);
		}
		
	}
	
	/**
	 * Does nothing; the actions registered in init do the reacting to the frame's property
	 * changes.
	 */
	public void propertyChange(PropertyChangeEvent evt)	{  }

	public void valueChanged(ListSelectionEvent e)
	{
		// Ignores events while the selection is still adjusting and events from any other
		// selection model, so the actions, including the delete action's database check,
		// re-evaluate once per settled selection. The old and new values are both null.
		// Component.firePropertyChange only suppresses equal non-null values, so this event is
		// still delivered.
		if (!e.getValueIsAdjusting() && e.getSource().equals( getTable().getSelectionModel() ) )
		{
    		firePropertyChange ( "enable", null, null);
		}
	}
	
	/**
	*
	EditNominalAction Class.
	*/
	private class EditNominalAction extends DCSAction implements PropertyChangeListener 
	{
		IfrmTrialBalance frame;
		public EditNominalAction(IfrmTrialBalance frame)
		{
			super("Edit Nominal");
			this.frame = frame;
		}

		public void postGui()
		{
			handleEdit();
		}
		public void propertyChange(PropertyChangeEvent evt)
		{
			if( evt.getPropertyName() == "enable")
			{
				if( getTable() == null ||
					getTable().getSelectedRow() == -1)
				{
					setEnabled( false );
				}
				else
				{
					setEnabled( true );
				}
			}
			else
			{
				setEnabled( false );
			}
		}
	}
	
	/**
	*
	NewNominalAction Class.
	*/
	private class NewNominalAction extends DCSAction implements PropertyChangeListener 
	{
		IfrmTrialBalance frame;
		public NewNominalAction(IfrmTrialBalance frame)
		{
			super("New Nominal");
			this.frame = frame;
		}

		public void postGui()
		{
			handleNew();
		}
		public void propertyChange(PropertyChangeEvent evt)
		{
			if( evt.getPropertyName() == "enable")
			{
				if( getTable() == null ||
					getTable().getSelectedRow() == -1)
				{
					setEnabled( false );
				}
				else
				{
					setEnabled( true );
				}
			}
			else
			{
				setEnabled( false );
			}
		}
	}
	
	/**
	 *
	 DeleteNominalAction Class.
	 */
	private class DeleteNominalAction extends DCSAction implements PropertyChangeListener
	{
		IfrmTrialBalance frame;
		public DeleteNominalAction(IfrmTrialBalance frame)
		{
			super("Delete Nominal");
			this.frame = frame;
		}
	
		public void postGui()
		{
			handleDelete();
		}
		public void propertyChange(PropertyChangeEvent evt)
		{
			if( evt.getPropertyName() == "enable")
			{
				if( getTable() == null ||
					getTable().getSelectedRow() == -1)
				{
					setEnabled( false );
				}
				else
				{
					TrialBalanceBean bean = (TrialBalanceBean)
					 ((BeanTableModel)getTable().getModel()).getBean(
							 getTable().convertRowIndexToModel(getTable().getSelectedRow()));
					
					// With a row selected, deletion is blocked first if the account has
					// transactions, then if ReservedAccount reports its code as reserved. Only an
					// account that passes both checks enables the action.
					if (hasTransactions(bean))
					{
						frame.setToolTipText("Account '" + bean.getCod().trim() + "' has transactions");
						setEnabled(false);
					}
					else if (ReservedAccount.isReserved(bean.getCod()))
					{
						frame.setToolTipText("That is a reserved account! It cannot be deleted.");
						setEnabled(false);
					}
					else
					{
						setEnabled(true);
					}
				}
			}
			else
			{
				setEnabled( false );
			}
		}
	}
	
}
