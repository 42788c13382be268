/*
 * Shows a JPointBean component in an undecorated popup window at the mouse pointer, owned by the
 * master frame. When the bean fires its named property, the window republishes the selection as a
 * "selection" property change and closes. Losing focus also closes it, without firing. The
 * selection mode decides the shape of the value: mode 1 wraps the single selected item in a list,
 * while any other mode passes the bean's collection.
 */
package ie.galrirel;

import ie.galrirel.JData.Helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.MouseInfo;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class BeanWindow extends JWindow implements PropertyChangeListener
{
	private JPointBean bean = null;
	private Component component;
	private int selectionMode = 0;
	
	
	public BeanWindow(JPointBean inBean, String title)
	{
		super(Helper.getMasterFrame());
		bean = inBean;
		// The bean must also be a Component; any other implementation fails here with a
		// ClassCastException.
		component = (Component)bean;
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		panel.add(component);
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.setOpaque(false);
		
		add(panel);
		
		// The window takes the panel's preferred size, so the popup fits its titled content
		// exactly.
		Dimension dim = panel.getPreferredSize();
		int w = dim.width;
		int h = dim.height;
		Dimension wdim = new Dimension(w, h);
		
		// set size of bean window
		setSize(wdim);
		setLocation(MouseInfo.getPointerInfo().getLocation());
		
		WindowAdapter adapter = new Adapter();
		this.addWindowListener(adapter);
		this.addWindowFocusListener(adapter);
		// Only changes to the bean's own named property trigger propertyChange.
		component.addPropertyChangeListener(inBean.getPropertyName(), this);
		
	}
	
	
	public void propertyChange( PropertyChangeEvent evt )
	{
		Object o = null;
		
		// mode 1 wraps the single selected item in a list
		if (selectionMode == 1)
		{
			List col = new ArrayList();
			col.add(bean.getSelectedItem());
			o = col;
		}
		else
			o = bean.getSelectedItems();

		// The old value is null, so listeners are always notified, even when the new selection is
		// null.
		firePropertyChange("selection", null, o);
		setVisible(false);
		// Each window serves one selection and is disposed after firing.
		dispose();
	}
	
	
	/** Private class to facilitate keyboard popup
	 * 
	 */
	private class Adapter extends WindowAdapter
	{
				
		@Override
		public void windowOpened(WindowEvent e)
		{
			// Moving focus into the bean lets keyboard selection start at once.
			component.requestFocus();
		}
		
		@Override
		public void windowLostFocus(WindowEvent e)
		{ 
			// Clicking elsewhere dismisses the popup without publishing any selection.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setVisible(false);
					dispose();
				}
			});

		}
	}


	public int getSelectionMode() {
		return selectionMode;
	}


	/**
	 * Only the value 1 is treated specially; 0 and every other value use getSelectedItems.
	 */
	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	
}
