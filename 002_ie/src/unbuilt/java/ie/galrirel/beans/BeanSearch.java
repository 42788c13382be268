/*
 * Abstract panel of a text field and a button that resolves typed text into a BusinessObject
 * through a FullTextSearch. Subclasses supply the display text and the property name the object is
 * published under. Losing focus runs a single search. F3, F9 or Enter runs search(), which shows a
 * DialogSearch only when the text gives no object, and the button always shows the dialog. Every
 * path ends in setObject, which updates the text, fires a property change and moves focus on. The
 * handlefocus flag keeps focus-loss handling out while search() is in progress.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.SwingWorker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 
 * JComponent to extend text searches to lookup relevant BusinessObjects
 *
 */
public abstract class BeanSearch extends JPanel 
{
	/**
	 * initComponents adds the children under a GridBagLayout, then this line replaces it with
	 * BeanSearchLayoutManager, so the grid-bag constraints do not decide the final bounds.
	 */
	public BeanSearch()
	{
		super();
		initComponents();
		setLayout(new BeanSearchLayoutManager());
	}
    
	private BusinessObject thisObject = null;
	private FullTextSearch fulltxtsrch = null;
	
	private boolean handlefocus = true;
	
	/**
	 * Extra clauses passed with every single search and to the dialog; setClauses replaces the map
	 * reference itself.
	 */
	private Map additonalClauses = new HashMap();
	
	/**
	 * Only forwarded to the dialog; defaults to single selection.
	 */
	private int selectionMode = ListSelectionModel.SINGLE_SELECTION;

	public void setSelectionMode(int mode)
	{
		this.selectionMode = mode;
	}
	
	public abstract String getDisplay(BusinessObject obj);

	public abstract String getPropertyName();
	
	public void updateUI()
	{
		super.updateUI();
	    // Runs on every look-and-feel update, so the panel always takes the current combo-box
	    // border.
	    setBorder(UIManager.getBorder("ComboBox.border"));
	}

	private class SearchButton extends JButton implements SwingConstants
	{
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        txtSearch = new JTextField();
        btnLookup = new SearchButton();

        setLayout(new GridBagLayout());

        setMaximumSize(new Dimension(1000, 24));
        setMinimumSize(new Dimension(100, 24));
        setPreferredSize(new Dimension(120, 24));
        txtSearch.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        txtSearch.setMargin(null);
        txtSearch.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        txtSearch.setMinimumSize(new Dimension(100, 20));
        txtSearch.setName("BEANSUPP_TXT");
        txtSearch.setPreferredSize(new Dimension(100, 20));
        txtSearch.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSearchFocusLost(evt);
            }
        });
        txtSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(txtSearch, gridBagConstraints);

        // The find icon must be on the classpath; a missing resource gives a null URL, which
        // ImageIcon(URL) cannot take.
        btnLookup.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
        // Not focusable, so tabbing skips it and a click does not take focus from the text field.
        btnLookup.setFocusable(false);
        btnLookup.setMargin(new Insets(0, 0, 0, 0));
        btnLookup.setMaximumSize(new Dimension(17, 17));
        btnLookup.setMinimumSize(new Dimension(17, 17));
        btnLookup.setName("BEANSUPP_BTN");
        btnLookup.setPreferredSize(new Dimension(17, 17));
        btnLookup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLookupActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        add(btnLookup, gridBagConstraints);

    }

	private void txtSearchFocusLost(FocusEvent evt) 
	{
		 handleFocusLost();
	}
	
	private void btnLookupActionPerformed(ActionEvent evt) 
	{
		// Trimmed but not upper-cased, unlike the keyboard path in handleLoad; forceshow true
		// always opens the dialog.
		String text = txtSearch.getText().trim();
		// The flag is restored once the lookup returns. search() clears and
		// restores it again around the dialog.
		handlefocus = false;
		search(text, true);
		handlefocus = true;
	}
	
	private void txtSearchKeyPressed(KeyEvent evt) 
	{
		if (
			(evt.getKeyCode() == KeyEvent.VK_F9) ||
			(evt.getKeyCode() == KeyEvent.VK_F3) ||
			(evt.getKeyCode() == KeyEvent.VK_ENTER)
		)
		{
			String text = txtSearch.getText().trim();
			// Blank text with a lookup key clears the selection instead of searching. The key is
			// consumed on both branches so it is not processed further.
			if(text.length() == 0)
			{
				setObject((BusinessObject)null);
				evt.consume();
				return;
			}
			handleLoad();
			evt.consume();
		}
	}

    private JButton btnLookup;
    private JTextField txtSearch;

	/**
	 * Only one action listener is held; a second registration throws TooManyListenersException
	 * until it is removed.
	 */
	public synchronized void addActionListener(ActionListener l) throws TooManyListenersException 
	{
		if (actionListener != null) 
		{
			throw new TooManyListenersException();
		}
		actionListener = l;
	}

	/**
	 * Remove the specified action listener
	 *
	 * @param l
	 *            the listener to remove
	 */
	public synchronized void removeActionListener(ActionListener l) 
	{	 
		actionListener = null;
	}

	/**
	 * Adds the specified focus listener to this component and its text field
	 *
	 * @param listener the FocusListener to add
	 */
	public synchronized void addFocusListener(FocusListener listener) 
	{
		// Registered on both the panel and the text field, since focus lands in the text field;
		// the null check covers calls made before initComponents has created it.
		super.addFocusListener(listener);
		if (txtSearch != null) 
		{
			txtSearch.addFocusListener(listener);
		}
	}

	/**
	 * Removes the specified focus listener so that it no longer receives focus events from this component.
	 *
	 * @param listener the focus listener
	 */
	public synchronized void removeFocusListener(FocusListener listener) 
	{
		super.removeFocusListener(listener);
		if (txtSearch != null) 
		{
			txtSearch.removeFocusListener(listener);
		}
	}

	/**
	 * Fire the registered action listener
	 *
	 * @param e
	 *            the action event to pass to registered listener
	 */
	private void fireActionListenerActionPerformed(ActionEvent e) 
	{
		if (actionListener == null)
		{
			return;
		}
		actionListener.actionPerformed(e);
	}

	/**
	 * Transient, so a deserialized bean has no action listener.
	 */
	private transient ActionListener actionListener = null;
  


	private void handleLoad()
	{
		// The keyboard path upper-cases the trimmed text and does not force the dialog.
		String value = txtSearch.getText().trim().toUpperCase();
		search(value, false);
	}
	
	/**
	 * Worker whose construct runs search with the stored arguments and returns null as its result.
	 */
	private class Search extends SwingWorker
	{
		private String value;
		private boolean forceShow;
		
		public Search(String value, boolean forceShow)
		{
			this.value = value;
			this.forceShow = forceShow;
		}
		public Object construct()
		{
			BeanSearch.this.search(this.value, this.forceShow);
			return null;
		}
		
	}

	private void search(String value, boolean forceshow)
	{
		try
		{
			// Cleared for the whole search, dialog included, so focus loss during it does not
			// start handleFocusLost; the finally restores it even on an early return or exception.
			handlefocus = false;
			DialogSearch scrsearch = new DialogSearch();
	        scrsearch.setSelectionMode(selectionMode);
	        scrsearch.setClauses(additonalClauses);
			scrsearch.setSearchModel(fulltxtsrch);
			scrsearch.setInitialSearchWords(value);
			// getBO is read before the dialog is shown. If the initial words already give an
			// object and forceshow is false, that object is used and the dialog never appears. For
			// the same text, Enter sets the object directly while the button still shows the
			// dialog.
			BusinessObject BO = scrsearch.getBO();
			if (BO == null || forceshow)
			{
	       		scrsearch.showMe();
	       		BO = scrsearch.getBO();
		   	}

	    	// A null result leaves the current object and text untouched.
	    	if (BO == null)
	    	{
	        	return;
	    	}

			setObject(BO);
		}
		finally
		{
			handlefocus = true;
		}
    }

	 /**
	  * Runnable that shows the given dialog and applies its result through setObject, ignoring
	  * null; the object passed in is overwritten by the dialog's result.
	  */
	 public class Show implements Runnable
	 {
		 private DialogSearch dlg;
		 private BusinessObject object;

		 public Show(DialogSearch dlg, BusinessObject object)
		 {
			 this.dlg = dlg;
			 this.object = object;
		 }

		 public void run()
		 {
			 dlg.showMe();
			 object = dlg.getBO();
			 if (object == null)
				 return;
			 setObject(object);
		 }
	 }

	public final void setObject(BusinessObject obj)
	{
		// Captured before the field changes so the event carries both values. The check below
		// compares references, so an equal but distinct object still refreshes the text and fires.
		BusinessObject old = thisObject;

		//Nothing to do if the object is unchanged
		if(this.thisObject == obj)
		{
			return;
		}
		
		//Update the textfield
		if (obj == null)
		{
			txtSearch.setText("");
		}
		else
		{
			txtSearch.setText(this.getDisplay(obj));
		}

		
		//Now update the bo ref and fire a prop change
		this.thisObject = obj;
		// Fired after the field is set, so listeners calling getObject see the new value. A
		// listener that throws ends the method here, before the focus move.
		firePropertyChange(getPropertyName(), old, thisObject);

		//Move the focus on once a selection has been made
		if(this.thisObject != null)
		{
			// Taken from the text field's own setting, which setNextFocusableComponent forwards
			// to; clearing to null never moves focus.
			Component c = txtSearch.getNextFocusableComponent();
			if(c != null)
			{
				c.requestFocus();
			}
		}
	}

	public final BusinessObject getObject()
	{
		return this.thisObject;
	}

	public void setEnabled(boolean iValue)
	{
		super.setEnabled(iValue);
		txtSearch.setEnabled(iValue);
		btnLookup.setEnabled(iValue);
	}

	/**
	 * A non-editable bean also disables the button, so no dialog can be opened, but unlike
	 * setEnabled the panel itself stays enabled.
	 */
	public void setEditable(boolean iValue)
	{
		txtSearch.setEditable(iValue);
		btnLookup.setEnabled(iValue);
	}

	public boolean isEditable()
	{
		return txtSearch.isEditable();
	}
	
	/**
	 * Reports the text field's state, which setEnabled keeps in step with the panel.
	 */
	public boolean isEnabled()
	{
		return txtSearch.isEnabled();
	}
	
	public void requestFocus()
	{
		//Set the focus on the textfield (assuming it can have it)
		txtSearch.requestFocus();
	}

	public void setNextFocusableComponent(Component x)
	{
		txtSearch.setNextFocusableComponent(x);
	}

	private void handleFocusLost()
	{
		if(!handlefocus)
		{//no handle again may be processing
			return;
		}
		// Blank text clears any current object. Text equal to the current object's display is left
		// alone, so tabbing through an unchanged field runs no query.
		String txt = txtSearch.getText().trim();
        if (txt.length() == 0)
        {
        	if (this.thisObject != null)
        	{
        		setObject((BusinessObject) null);
        	}
        	return;
        }

        if (this.thisObject != null)
        {
        	String objdesc = getDisplay(thisObject);
        	if (txt.equals(objdesc))
            {
        		return;
            }
        }

		// With no search set or no match, the field reverts to the current object's display, empty
		// if there is none. Example: current code 1000, typed 9999 with no match, the text returns
		// to 1000.
		BusinessObject newobj = fulltxtsrch == null ? null : fulltxtsrch.singleSearch(txt, additonalClauses);
        if (newobj != null)
        {
        	setObject(newobj);
        }
        else
        {//Reset to the original
        	txtSearch.setText(getDisplay(this.thisObject));
        }
	}

	public void setFullTextSearch(FullTextSearch fts)
	{
		fulltxtsrch = fts;
	}

	public FullTextSearch getFullTextSearch()
	{
		return fulltxtsrch;
	}

	public void setClauses(Map clauses)
	{
		additonalClauses = clauses;
	}

	public Map getClauses()
	{
		return additonalClauses;
	}

    private class BeanSearchLayoutManager implements LayoutManager
    {

		public void addLayoutComponent( String name, Component comp) 
		{}

		public void removeLayoutComponent(Component comp) 
		{}

		/**
		 * Both sizes come straight from the panel's own settings: 120x24 preferred and 100x24
		 * minimum from initComponents unless changed.
		 */
		public Dimension preferredLayoutSize(Container parent) 
		{
			BeanSearch cb = (BeanSearch) parent;
			return parent.getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container parent) 
		{
			BeanSearch cb = (BeanSearch) parent;
			return parent.getMinimumSize();
		}

		public void layoutContainer(Container parent) 
		{
			BeanSearch cb = (BeanSearch) parent;

			int w = cb.getWidth();
			int h = cb.getHeight();
			// getInsets is the enclosing BeanSearch's, the same container as parent. The button is
			// a square as tall as the space inside the insets, set against the right inset.
			// Example: a 120x24 panel with insets of 2 gives a 20x20 button at x 98, y 2.
			Insets ins = getInsets();
			int buttonsize = h - (ins.top + ins.bottom);
			btnLookup.setBounds(w - (ins.right + buttonsize), ins.top, buttonsize, buttonsize);

			// The text field takes the rest; in the same example it starts at the left inset, 96
			// wide (120-(2+2+20)) and 20 high.
			Rectangle cvb = rectangleForCurrentValue();
			txtSearch.setBounds(cvb);
    	}
    }

    private Rectangle rectangleForCurrentValue() 
    {
    	int w = getWidth();
    	int h = getHeight();
    	Insets ins = getInsets();
    	int buttonsize = h - (ins.top + ins.bottom);
    	// Uses the button's width just set by layoutContainer; before the button exists it falls
    	// back to the square size computed from the height.
    	if (btnLookup != null) 
    	{
    		buttonsize = btnLookup.getWidth();
    	}
    	return new Rectangle(ins.left, ins.top, w - (ins.left + ins.right + buttonsize), h - (ins.top + ins.bottom));
    }
}
