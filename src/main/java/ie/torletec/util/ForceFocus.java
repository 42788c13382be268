package ie.torletec.util;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * The ForceFocus implements the logic required to force the focus onto a particular 
 * component.  Usage: <BR> <BR>
 *  <div style="border: 1px solid black">new ForceFocus(someComponent);</div>
 */
public class ForceFocus extends ComponentAdapter
	implements Runnable
{

	/** The component that is to receive the focus. */
	private Component comp;
	
	/**
	 * The ForceFocus is constructed with the component that is to recieve the focus. <BR>
	 * If the component is visible, then put the actual execution stuff on the event queue
	 * to occur straight away.  Otherwise, add a ComponentListener so that the run() method 
	 * executes when the component is made visible
	 * @param comp the component that is to receive the focus.
	 */
	public ForceFocus(Component comp)
	{
		super();
		this.comp = comp;
		// A visible component gets focus on the event queue right away. A hidden one waits for
		// componentShown.
		if (comp.isVisible())
		{
			SwingUtilities.invokeLater(this);	
		}
		else
		{
			comp.addComponentListener(this);
		}		
	}
	
	/**
	 * ComponentShown called when the component is made visible, this <br>
	 * method puts run() on the event queue.
	 * @param event the event.
	 */
	public void componentShown(ComponentEvent event)
	{
		// invokeLater puts the focus request after the pending show-event processing.
		SwingUtilities.invokeLater(this);		
	}
	
	/**
	 * Runs the ForceFocus.
	 */
	public void run()
	{
		comp.requestFocus();
		// Only the first show forces focus. Removing a listener that was never added does nothing.
		comp.removeComponentListener(this);
	}
}
