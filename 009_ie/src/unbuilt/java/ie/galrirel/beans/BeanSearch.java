/*
 * Builds a compact lookup field, a text box with a find button, that holds one selected
 * BusinessObject; subclasses supply its display text via getDisplay and its bound property name
 * via getPropertyName. Enter, F3 or F9 opens a DialogSearch with the upper-cased text, which may
 * pick a sole match without being shown. The button always shows the dialog, and losing focus runs
 * a quiet single search. setObject keeps the text, the stored object and the property change event
 * in step. handlefocus is false while a dialog search runs, so focus changes it causes do not
 * start the quiet lookup.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.FullTextSearch;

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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public abstract class BeanSearch extends JPanel
{
	public BeanSearch()
	{
		initComponents();
		
		// The GridBagLayout installed by initComponents is replaced here, so
		// BeanSearchLayoutManager, not the grid constraints, sets the final bounds of both
		// children.
		setLayout(new BeanSearchLayoutManager());
	}

	public void updateUI()
	{
		super.updateUI();
		setBorder(UIManager.getBorder("ComboBox.border"));
	}
	
	private JTextField txtSearch;
	private JButton btnLookup;

	private void initComponents()
	{
		txtSearch = new JTextField();
		btnLookup = new SearchButton();

		setLayout(new GridBagLayout());
		setMaximumSize(new Dimension(1000, 24));
		setMinimumSize(new Dimension(100, 24));
		setPreferredSize(new Dimension(120, 24));
		txtSearch.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
		txtSearch.setMargin(null);
		txtSearch.setMaximumSize(new Dimension(2147483647, 20));
		txtSearch.setMinimumSize(new Dimension(100, 20));
		txtSearch.setName("BEANSUPP_TXT");
		txtSearch.setPreferredSize(new Dimension(100, 20));
		txtSearch.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtSearchFocusLost(evt);
			}
		});
		txtSearch.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtSearchKeyPressed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(txtSearch, gridBagConstraints);

		btnLookup.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
		// Not focusable, so clicking it leaves focus in the text field and does not fire its
		// focus-lost lookup.
		btnLookup.setFocusable(false);
		btnLookup.setMargin(new Insets(0,0,0,0));
		btnLookup.setMaximumSize(new Dimension(17, 17));
		btnLookup.setMinimumSize(new Dimension(17, 17));
		btnLookup.setName("BEANSUPP_BTN");
		btnLookup.setPreferredSize(new Dimension(17, 17));
		btnLookup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnLookupActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(1,1,1,1);
		add(btnLookup, gridBagConstraints);

	}

	private void txtSearchFocusLost(FocusEvent evt)
	{
		handleFocusLost();
	}
	
	/**
	 * Unlike the key path, the text is not upper-cased, and forceshow makes the dialog appear even
	 * when the search has a sole match.
	 */
	private void btnLookupActionPerformed(ActionEvent evt)
	{
		String text = txtSearch.getText().trim();
		handlefocus = false;
		search(text, true);
		handlefocus = true;
	}

	private void txtSearchKeyPressed(KeyEvent evt)
	{
		// Any of these keys on blank text clears the selection instead of searching; the key is
		// consumed either way so it is not processed further.
		if ( evt.getKeyCode() == KeyEvent.VK_F9 || evt.getKeyCode() == KeyEvent.VK_F3 || evt.getKeyCode() == KeyEvent.VK_ENTER )
		{
			String text = txtSearch.getText().trim();
			if ( text.length() == 0 )
			{
				setObject((BusinessObject)null);
				evt.consume();
				return;
			}
			
			handleLoad();
			evt.consume();
		}
	}
	
	/**
	 * Holds a single listener: a second add before removal throws TooManyListenersException.
	 */
	public synchronized void addActionListener(ActionListener l) 
		throws TooManyListenersException
	{
		if ( actionListener != null )
			throw new java.util.TooManyListenersException();
		else
			actionListener = l;
	}
	
	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = null;
	}

	/**
	 * Focus sits in the inner text field, so listeners are added there too; txtSearch is null
	 * until initComponents has run, so a listener added earlier reaches only the panel.
	 */
	public synchronized void addFocusListener(FocusListener l)
	{
		super.addFocusListener(l);
		if ( txtSearch != null )
		{
			txtSearch.addFocusListener(l);
		}
	}
	
	public synchronized void removeFocusListener(FocusListener l)
	{
		super.removeFocusListener(l);
		if ( txtSearch != null )
		{
			txtSearch.removeFocusListener(l);
		}
	}
	
	private void fireActionListenerActionPerformed(ActionEvent event) 
    {
        if (actionListener == null)
		{
			return;
		}
        actionListener.actionPerformed(event);
    }
	
	// private variables
	private transient ActionListener actionListener = null;

	private class SearchButton extends JButton implements SwingConstants
	{
	}

	private void handleLoad()
	{
		String value = txtSearch.getText().trim().toUpperCase();
		search(value, false);
	}

	
	/**
	 * Clauses and model must be set before the initial words, because setInitialSearchWords runs
	 * the search at once; a sole match with forceshow false means the dialog is never shown. A
	 * null result leaves the current object unchanged, and finally restores handlefocus even if
	 * the search throws.
	 */
	private void search(String value, boolean forceshow)
	{
		try
		{
			handlefocus = false;
			
			
			DialogSearch scrsearch = new DialogSearch();
			scrsearch.setClauses(additonalClauses);
			scrsearch.setSearchModel(fulltxtsrch);
			scrsearch.setInitialSearchWords(value);
			
			BusinessObject BO = scrsearch.getBO();
			if ( BO == null || forceshow )
			{
				scrsearch.showMe();
				BO = scrsearch.getBO();
			}
			
			if ( BO == null )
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
	 * Compares by identity, so passing the current object fires no event. The event is fired after
	 * thisObject is assigned, so listeners calling getObject see the new value; a non-null pick
	 * then moves focus to the text field's next focusable component.
	 */
	public final void setObject(BusinessObject obj)
	{
		BusinessObject old = thisObject;
		
		if ( thisObject == obj )
			return;
		
		if ( obj == null )
			txtSearch.setText("");
		else
			txtSearch.setText(getDisplay(obj));
		
		thisObject = obj;
		firePropertyChange(getPropertyName(), old, thisObject);
		if ( thisObject != null )
		{
			Component c = txtSearch.getNextFocusableComponent();
			if ( c != null )
				c.requestFocus();
		}
	}
	
	public final BusinessObject getObject()
	{
		return thisObject;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		txtSearch.setEnabled(enabled);
		btnLookup.setEnabled(enabled);
	}
	
	public void setEditable(boolean iValue)
	{
		txtSearch.setEditable(iValue);
		btnLookup.setEnabled(iValue);
	}
	
	public boolean isEditable()
	{
		return txtSearch.isEditable();
	}
	
	public boolean isEnabled()
	{
		return this.txtSearch.isEnabled();
	}

	public void requestFocus()
	{
		txtSearch.requestFocus();
	}
	
	public void setNextFocusableComponent(Component x)
	{
		txtSearch.setNextFocusableComponent(x);
	}
	
	/**
	 * Skipped while a dialog search runs. Example: with an object shown as ABC, blank text clears
	 * it, unchanged ABC returns at once, and any other text goes to singleSearch with the clauses;
	 * a result replaces the object, while null or no search model puts ABC back in the box.
	 */
	private void handleFocusLost()
	{
		if ( !handlefocus )
			return;

		String txt = txtSearch.getText().trim();
		
		if ( txt.length() == 0 )
		{
			if ( thisObject != null )
			{
				setObject((BusinessObject)null);
			}
			return;
		}
		
		if ( thisObject != null )
		{
			String objdesc = getDisplay(thisObject);
			if ( txt.equals(objdesc) )
				return; // user hasn't typed anything if they are the same
		}
		
		BusinessObject newobj = fulltxtsrch == null ? null : fulltxtsrch.singleSearch(txt, additonalClauses);
		if ( newobj != null )
		{
			setObject(newobj);
		}
		else
		{
			txtSearch.setText(getDisplay(thisObject));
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
	
	/**
	 * The map is kept by reference and passed to both singleSearch and each DialogSearch.
	 */
	public void setClauses(Map clauses)
	{
		additonalClauses = clauses;
	}
	
	public Map getClauses()
	{
		return additonalClauses;
	}
	
	// private variables
	private BusinessObject		thisObject = null;
	private FullTextSearch		fulltxtsrch = null;
	/**
	 * False while a dialog search is in progress; handleFocusLost returns early when it is false.
	 */
	private boolean 			handlefocus = true;
	private Map					additonalClauses = new HashMap();

	// abstract methods
	public abstract String getDisplay(BusinessObject obj);
	public abstract String getPropertyName();

	private class BeanSearchLayoutManager implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp){}
		public void removeLayoutComponent(Component comp){}
		
		public Dimension preferredLayoutSize(Container parent)
		{
			BeanSearch cb = (BeanSearch)parent;
			return parent.getPreferredSize();
		}
		
		public Dimension minimumLayoutSize(Container parent)
		{
			BeanSearch cb = (BeanSearch)parent;
			return parent.getMinimumSize();
		}
		
		public void layoutContainer(Container parent)
		{
			BeanSearch cb = (BeanSearch)parent;
			int width = cb.getWidth();
			int height = cb.getHeight();
			Insets insets = BeanSearch.this.getInsets();
			// The button is a square whose side is the inner height: a 24-pixel panel with 2-pixel
			// top and bottom insets gets a 20 by 20 button flush with the right inset.
			int buttonSize = height - (insets.top + insets.bottom);
			btnLookup.setBounds(width - (insets.right + buttonSize), insets.top, buttonSize, buttonSize);
			Rectangle cvb = rectangleForCurrentValue();
			txtSearch.setBounds(cvb);
		}
	}
	
	/**
	 * Gives the text field everything left of the button, using the button's laid-out width when
	 * present. Example: width 120, all insets 2 and a button 20 wide give a rectangle at (2, 2) of
	 * 96 by 20.
	 */
	private Rectangle rectangleForCurrentValue()
	{
		int width = getWidth();
		int height = getHeight();
		Insets insets = getInsets();
		int buttonSize = height - (insets.top + insets.bottom);
		if ( btnLookup != null )
			buttonSize = btnLookup.getWidth();
		
		return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right + buttonSize), height - (insets.top + insets.bottom));
	}	
}
