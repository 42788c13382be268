/*
 * A plain text document that rejects any insert pushing its length past max and beeps instead; a
 * max of zero or less means no limit. With max 5 and length 3, inserting "ab" succeeds and "abc"
 * is dropped whole.
 */
package ie.galrirel.common;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextDocument extends PlainDocument
{
	private int max = 0;
	
	public TextDocument(int maxLength)
	{
		super();
		max = maxLength;
	}
	
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException 
	{
		if(max > 0)
		{
			// check for max length
			if(getLength() + text.length() > max)
			{
				Toolkit.getDefaultToolkit().beep();
				
				// do nothing
				return;
			}
		}
		super.insertString(offs, text, attributes);
	}
}
