package ie.galrirel.common.text;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextField;

/**
 * Filters typing by building the text the field would hold after the key, then asking the subclass
 * to validate it. If it is rejected, the event is consumed.
 */
public abstract class SmartTextField extends JTextField
{
	//Declare the control key constants
	private static final int BACKSPACE		= 0x08; //8
	/**
	 * BACKSPACE, DELETE and PASTE are compared against the key char, not the key code.
	 */
	private static final int DELETE			= 0x7F; //127
	private static final int SPACE			= 0x20; //32
	private static final int DASH			= 0x2D; //45
	private static final int UNDERSCORE		= 0x5F; //95
	private static final int PERIOD			= 0x2E; //46
	private static final int PASTE			= 0x16; //22
	
	/**
	 * Example: text "abc" with the caret at 2. Backspace gives head "a" and tail "c", so the test
	 * string is "ac". Delete at the same caret gives "ab". Typing "x" gives "abxc".
	 */
	public void processKeyEvent(KeyEvent e)
	{
		//Start by initialising a load of variables
		String currentText = "", testString = "";
		char newChar = e.getKeyChar();
		int currentLength = 0;
		int selectionStart = 0, selectionEnd = 0;
		int endOfHead = 0, startOfTail = 0;
		boolean backspace = false, delete = false, paste = false;
		boolean insertionPoint = false;
	
		//Filter out any key events where the key code field is set as the
		//key char field is not relevant for these events. The exception to this is if these
		//events are either Back space or Delete key events, in which case we still need to
		//check these
		backspace = newChar == BACKSPACE;
		delete = newChar == DELETE;
		paste = newChar == PASTE;
		
		// Key-typed events always carry VK_UNDEFINED as their key code. Pressed and released
		// events only get through for backspace, delete and paste.
		if((e.getKeyCode() == KeyEvent.VK_UNDEFINED) || backspace || delete || paste)
		{
			//Check if the key as defined by the key char is one of the valid
			//characters allowed for this text field.
			if(isValidCharacter(newChar))
			{
				//If we reach here then the character is a valid one so now check
				//if the character is printable (isn't a control key such as tab)
				//and if it does print into the field then ensure that adding the
				//character to the current string is still valid
				if(isPrintableCharacter(newChar) || backspace || delete || paste)
				{
					//Retrieve the current text in the field, the caret position
					//and any selected text within the field
					currentText = this.getText();
					currentLength = currentText.length();
					// A selection is replaced as a whole. For a plain caret, start equals end.
					selectionStart = this.getSelectionStart();
					selectionEnd = this.getSelectionEnd();
					insertionPoint = selectionStart == selectionEnd;
					
					//If the selection is off the end of the string then clamp
					//the selection to the end of the text
					if(selectionEnd > currentLength)
						this.setSelectionEnd(currentLength);
					//If the selection start isn't the start of the current
					//string then create a string from the start to the
					//selection start. Otherwise, start with an empty
					//string
					if(selectionStart > 0)
					{
						//Set up the end for the head of the current string
						endOfHead = selectionStart;
							
						//If there is an insertion point and the backspace key
						//is pressed, then adjust the end of the head so that
						//it appears as if a char has been backspaced across
						//in the current string
						if(insertionPoint && backspace)
							endOfHead--;
							
						//Build up the head of the string (the left hand side
						//of the current string)
						testString = testString + currentText.substring(0, endOfHead);
					}
					
					//If the character is a backspace or delete character then
					//these simply succeed so don't place anything in the test
					// string. Otherwise, this is a normal character so we need
					//to add this in.
					if(!backspace && !delete && !paste)
						testString += newChar;

					//Check if we had a paste in which case add the contents to the
					//current test string
					if(paste)
					{
						//Retrieve the system clipboard and place the contents into
						//a transferable object
						Transferable data = this.getToolkit().getSystemClipboard().getContents(this);

						//If we successfully retrieved the transferable data from the
						//system clipboard then attempt to retrieve the contents in
						//as a string
						if(data != null)
						{
							// stringFlavor's representation class is String, so the cast holds
							// when the flavor is supported.
							try
							{
								//Read the transferable data as a string and add it to the
								//test string
								String clipString = (String)data.getTransferData(DataFlavor.stringFlavor); 
								// Pasted text goes between head and tail and replaces the
								// selection. For "abcd" with 1..3 selected, pasting "XY" gives
								// "aXYd".
								testString += clipString;
							}
							catch(IOException ioe)
							{
								//The clipboard could not be read, so nothing is added
							}
							catch(java.awt.datatransfer.UnsupportedFlavorException ufe)
							{
								//The clipboard holds no text, so nothing is added
							}
						}
					}

					//If the selection end isn't at the end of the current string
					//then add the remaining current string to the text string
					if(selectionEnd < currentLength)
					{
						//Set up the start of the tail in the current string
						startOfTail = selectionEnd;
						
						//If there is an insertion point and the delete key
						//then adjust the start of the tail so it appears as
						//if a char has been deleted across in the current string
						if(insertionPoint && delete)
							startOfTail++;

						//Build up the tail portion of the string
						testString += currentText.substring(startOfTail);
					}
				}
				
				//Check if the test string is valid. If it isn't then consume
				//the event so that the action does not happen.
				if(testString.compareTo("") != 0)
					if(isValidString(testString) == false)
						e.consume();
			}
			else
				e.consume();
		}
		
		//Call the superclass method so that the event is propogated in the normal way
		super.processKeyEvent(e);
		// This runs after every key event, including consumed and filtered ones.
		postProcessing();
	}
	
	protected SmartTextField(String text, int columns)
	{
		//Call the superclass constructor
		super(text, columns);
	}
	
	//Declare the methods provide the interface for the subclasses
	protected abstract boolean isValidCharacter(char aCharacter);
	/**
	 * Never called with an empty string. An edit that would leave the field empty is always let
	 * through.
	 */
	protected abstract boolean isValidString(String aString);
	protected abstract void postProcessing();

	//Private helper methods
	private boolean isPrintableCharacter(char inputChar)
	{
		// Printable ASCII only, 0x20 to 0x7E. Tab, newline and non-ASCII characters count as
		// non-printable.
		if(inputChar >= 0x20 && inputChar <= 0x7E)
		{
			return true;
		}
		//If we reach here then isn't a printable charcter so return false
		else
		{
			return false;
		}
	}
}
