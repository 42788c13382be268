package ie.torletec.hire.enquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Popup;
import ie.torletec.hire.enquiry.action.Delete;
import ie.torletec.hire.enquiry.action.Edit;
import ie.torletec.hire.enquiry.action.New;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Abstract frame class that handles the basics of an Enquiry.
 * The right-click menu is set up by a call to {@link #initMenu()}.
 * If for whatever reason, the {@link #nw()}, {@link #edit(BusinessObject)} and {@link #delete(BusinessObject)}
 * methods are not useful or require more specific functionality, the appropriate action may be overridden and
 * {@link #initialiseInputMap()} should be called to reflect the changes. 
 */
public abstract class AbstractEnquiryIFrame<B extends BusinessObject> extends IfrmEnquiry implements ListSelectionListener
{
	private B bean = null;
	
	/**
	 * Edit and Delete start disabled and hold the bean they act on; New needs no selection.
	 */
	private New<B> nw = new New<B>(this);
	protected Edit<B> edit = new Edit<B>(this);
	protected Delete<B> delete = new Delete<B>(this);
	
	protected RightClickMenu menu = null;
	private Popup popup = null;
	private boolean nwAllowed = true, editAllowed = true, deleteAllowed = true;
	
	private ArrayList<Action> rightClickActions = new ArrayList<Action>();
	
	private IEnquiry enquiry = null;
	
	public AbstractEnquiryIFrame(IEnquiry ae)
	{
		super(ae);
		enquiry = ae;

		// Cause selection to be propagated via a PropertyChange
		getTable().getSelectionModel().addListSelectionListener(this);
		getTable().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					doubleClick();
			}
		});
		
		// Default actions offered in the right-click menu
		rightClickActions.add(nw);
		rightClickActions.add(edit);
		rightClickActions.add(delete);
		
		// This runs from the constructor, so an override runs before the subclass's own fields are
		// initialised.
		initialiseInputMap();
	}
	
	protected void initialiseInputMap()
	{
		// These bindings apply while focus is anywhere inside this frame. The key strokes are
		// always bound, but an action is registered only if its flag allowed it when this ran.
		InputMap inputs = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actions = this.getActionMap();
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), "New");
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK), "Edit");
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK), "Delete");
		
		actions.put("New", nwAllowed ? nw : null);
		actions.put("Edit", editAllowed ? edit : null);
		actions.put("Delete", deleteAllowed ? delete : null);
	}
	
	protected void doubleClick()
	{
		// Edit ignores the call when it holds no bean, and it does not read the event, so null is
		// passed.
		edit.actionPerformed(null);
	}
	
	/**
	 * Removes the bean from the list held by the enquiry process.
	 * @param bean
	 */
	public void removeBean(B bean)
	{
		((AbstractEnquiry<B>)enquiry.getEnquiryProcess()).removeBean(bean);
	}
	
	/**
	 * Adds the Action provided to the end of the list of menu items that will be shown in the popup
	 * @param action
	 */
	public void addRightClickOption(Action action)
	{
		rightClickActions.add(action);
	}
	
	/**
	 * Adds the action provided to the position in the list provided.
	 * Note that the positions are specified from 0.
	 * @param action
	 * @param index The index to add it at. It will have 0-based index. Any items already at the 
	 * position specified will get moved down a level and this one will take its place. 
	 */
	public void addRightClickOption(Action action, int index)
	{
		// The index must be from 0 to the current size, or ArrayList throws
		// IndexOutOfBoundsException.
		rightClickActions.add(index, action);
	}
	
	public void initMenu()
	{
		// The menu copies rightClickActions when it is built, so options added after this call are
		// not shown until a new RightClickMenu is built.
		menu = new RightClickMenu();
		
		popup = new Popup(this.getTable(), menu);
		getTable().addMouseListener(popup);
	}
	
	private void rebuildMenu()
	{
		if(popup != null)
			getTable().removeMouseListener(popup);
		menu = new RightClickMenu();
		if(popup != null)
		{
			popup = new Popup(getTable(), menu);
			getTable().addMouseListener(popup);
		}
	}
	
	public abstract void edit(B bean);
	
	public abstract void nw();
	
	public abstract void delete(B bean);
	/**
	 * Sets whether the New action is allowed; when disallowed the
	 * right-click menu is rebuilt without it.
	 */
	public void setNewAllowed(boolean allowed)
	{
		this.nwAllowed = allowed;
		initialiseInputMap();
		
		// Only disallowing rebuilds the menu. Allowing again takes effect the next time a
		// RightClickMenu is built.
		if(!allowed)
			rebuildMenu();
	}
	/**
	 * Sets whether the Edit action is allowed; when disallowed the
	 * right-click menu is rebuilt without it.
	 */
	public void setEditAllowed(boolean allowed)
	{
		this.editAllowed = allowed;
		initialiseInputMap();
		
		if(!allowed)
			rebuildMenu();
	}
	/**
	 * Sets whether the Delete action is allowed; when disallowed the
	 * right-click menu is rebuilt without it.
	 */
	public void setDeleteAllowed(boolean allowed)
	{
		this.deleteAllowed = allowed;
		initialiseInputMap();
		
		if(!allowed)
			rebuildMenu();
	}
	
	/**
	 * Popup menu built from rightClickActions in list order, leaving out the default actions whose
	 * flags are off.
	 */
	public class RightClickMenu extends JPopupMenu
	{
		public RightClickMenu()
		{
			for(Action a : rightClickActions)
			{
				// These are identity checks against the default instances, so a replacement action
				// added through addRightClickOption is never filtered out.
				if(a == nw && !nwAllowed)
					continue;
				if(a ==edit && !editAllowed)
					continue;
				if(a ==delete && !deleteAllowed)
					continue;
				
				// Actions that listen for property changes are registered for the frame's
				// "selection" events.
				if(a instanceof PropertyChangeListener)
					AbstractEnquiryIFrame.this.addPropertyChangeListener("selection", (PropertyChangeListener)a);
				
				add(a);
			}
		}
	
	}
	

	
	public DCSReportJfree8 getReport()
	{
		return enquiry.getReport();
	}
	
	public IEnquiry getEnquiry()
	{
		return enquiry;
	}
	
	/**
	 * Shows the right-click actions, less the default ones switched off, as buttons down the side
	 * of the frame; actions that listen for property changes get this frame's "selection" events.
	 */
	public void initialiseSideButtons()
	{
		for(Action a : rightClickActions)
		{
			if((a == nw && !nwAllowed) || (a == edit && !editAllowed) || (a == delete && !deleteAllowed))
				continue;
			if(a instanceof PropertyChangeListener)
				addPropertyChangeListener("selection", (PropertyChangeListener)a);
			addSideButton(a);
		}
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events are skipped while the selection is still being adjusted, for example
		// during a drag.
		if(!e.getValueIsAdjusting())
		{
			final int row = getSelectedRow();
			// When no row is selected, bean is cleared, so null is fired.
			bean = row != -1 ? (B)((BeanTableModel)getTable().getModel()).getBean(row) : null;
			
			// The old value is always null, so the event is delivered on every settled selection,
			// even an unchanged one.
			this.firePropertyChange("selection", null, bean);
		}
	}
}
