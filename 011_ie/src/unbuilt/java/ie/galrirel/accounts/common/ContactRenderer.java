/*
 * Draws each cell of the contact tables as a styled text pane. A Contactable cell shows its name
 * in bold above its address. A Contactee cell shows the person's name, then the parent's name and
 * address when a parent Contactable was given to the constructor, then phone, fax and email once
 * setShowFull(true) has been called. initPane builds a fresh pane per call holding the named
 * styles that the two render methods look up. The layout chosen also sets the table's single
 * shared row height.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class ContactRenderer implements TableCellRenderer
{	
	/**
	 * Parent whose name and address go under each contact's name; it stays null with the
	 * no-argument constructor, and that part is then left out.
	 */
	private Contactable contactable = null;
	
	/**
	 * Read on every render, so a change only shows once the table repaints its cells.
	 */
	private boolean showFull = false;
	
	
	public ContactRenderer()
	{
	}
	
	public ContactRenderer(Contactable contactable)
	{
		this.contactable = contactable;
	}
	
	public void setShowFull(boolean showFull)
	{
		this.showFull = showFull;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
		                                           boolean isSelected, boolean hasFocus, int row, int column)
    {
		// A null cell value gets a plain label reading Empty instead of a pane.
		if (value != null)
		{
			// A new pane for each call, so styles and text from one cell never carry into the
			// next.
			JTextPane pane = initPane();
			
			if (isSelected)
				pane.setBackground(table.getSelectionBackground());
			else
				pane.setBackground(table.getBackground());			
			StyledDocument doc = pane.getStyledDocument();
			
			// The branch depends on the value's own type, not on which column class registered
			// this renderer; a value of any other type is only logged by class name and comes back
			// as a blank pane.
			if (value instanceof Contactable)
			{
				renderContactable((Contactable)value, doc);
				// JTable keeps one row height for every row, and each set makes it lay out and
				// repaint again; the check stops that from recurring on every cell painted.
				if (table.getRowHeight() != 84)
					table.setRowHeight(84);
			}
			else if (value instanceof Contactee)
			{
				Contactee contact = (Contactee)value;
				formatContact(table, row, doc, contact, contactable);
				pane.setDocument(doc);				
			}
			else
				Helper.info(value.getClass().getName());
			
			return pane;
		}
		return new JLabel("Empty");
    }

	private void renderContactable(Contactable contactable, StyledDocument doc)
	{
		contactable.listContacts();
		
		String name = contactable.getContactable();
		String address = contactable.getAddress();
		
		try
		{
			// Each insert appends at the current end, so the bold name always comes first and the
			// address follows on its own line.
			doc.insertString(doc.getLength(), name, doc.getStyle("bold"));
			doc.insertString(doc.getLength(), "\n" + address, doc.getStyle("regular"));
		}
		catch(BadLocationException bad)
		{
			// getTableCellRendererComponent cannot declare BadLocationException, so it is rethrown
			// unchecked as WrappedException.
			throw new WrappedException(bad);
		}
	}
	
	private void formatContact(JTable table, int row, StyledDocument doc, Contactee contact, Contactable contactable)
	{
		try
		{
			doc.insertString(doc.getLength(), contact.getNam() + "\n", doc.getStyle("regular"));
			
			if (contactable != null)
			{
				renderContactable(contactable, doc);				
				// With a parent and showFull off the height becomes 98; with showFull on, the
				// later 180 takes over; with no parent and showFull off, the height is left as it
				// was.
				if (!showFull && table.getRowHeight() != 98)
					table.setRowHeight(98);
			}
			
			if (showFull)
			{
				doc.insertString(doc.getLength(), "\n\nPhone: ", 
						doc.getStyle("regular"));
				doc.insertString(doc.getLength(), contact.getPhone(), doc.getStyle("italic"));
				doc.insertString(doc.getLength(), "\nFax: ", doc.getStyle("regular"));
				doc.insertString(doc.getLength(), contact.getFax(), doc.getStyle("italic"));
				doc.insertString(doc.getLength(), "\nemail: ", doc.getStyle("regular"));
				doc.insertString(doc.getLength(), contact.getEmail(), doc.getStyle("italic"));
				
				if (table.getRowHeight() != 180)
					table.setRowHeight(180);
			}
			
		}
		catch(BadLocationException bad)
		{
			throw new WrappedException(bad);
		}
	}
	
	private JTextPane initPane()
	{
		JTextPane pane = new JTextPane();
		StyledDocument doc = pane.getStyledDocument();
		
		// Initialize some styles.
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = doc.addStyle("regular", def);
        // Set on def after regular is added; this still takes effect because regular resolves
        // unset attributes through its parent def.
        StyleConstants.setFontFamily(def, "SansSerif");
        

        // italic and bold derive from regular, so they pick up the SansSerif family and add only
        // their own flag.
        Style s = doc.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);
        
        s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);

        s = doc.addStyle("boldRight", regular);
        StyleConstants.setBold(s, true);
        
		return pane;
	}
}
