/*
 * Swing action labelled Delete that keeps the bean carried by the frame's "selection" property
 * changes and passes it to the frame's delete method; it does nothing while no bean is held.
 */
package ie.torletec.hire.enquiry.action;

import ie.galrirel.JData.BusinessObject;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class Delete<B extends BusinessObject> extends AbstractAction implements PropertyChangeListener
{
	private B bean = null;
	private AbstractEnquiryIFrame frame;

	public Delete(AbstractEnquiryIFrame frame)
	{
		super("Delete");
		this.frame = frame;
		// Starts disabled until a selection event brings a bean.
		this.setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(bean != null)	
			frame.delete(bean);			
	}

	@SuppressWarnings("unchecked")
	public void propertyChange(PropertyChangeEvent evt)
	{
		if(evt.getPropertyName() == "selection")
		{
			bean = (B)evt.getNewValue();
		}
		// A null selection, fired when no table row is selected, disables the action.
		this.setEnabled(bean != null);
	}

}
