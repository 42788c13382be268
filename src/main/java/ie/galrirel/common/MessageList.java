/*
 * Holds messages in insertion order and pulls them out by type. Both lookups scan the whole list
 * and keep the messages whose type equals the given one, returning them either as an array or
 * joined into one string.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageList {

	private ArrayList innerList = new ArrayList(); 
	
	public MessageList() {
		
	}
	
	
	/**
	 * Null messages are dropped here, so the loops below never meet a null element.
	 */
	public void add(Message message) {
		if (message != null) {
			innerList.add(message);
		}
	}
	
	public void remove(Message message) {
		if (message != null) {
			// Removes only the first element equal to message, if there is one.
			innerList.remove(message);
		}
	}
	
	public Message[] getByType(MessageType type) {
		List myList = new ArrayList();
		Iterator iterator = innerList.iterator();
		while (iterator.hasNext()) {
			final Message currentMessage = (Message) iterator.next();
			// MessageType does not override equals, so this matches only the same instance, such
			// as MessageType.ERROR.
			if (currentMessage.getType().equals(type)) {
				myList.add(currentMessage);
			}
		}
		final Message[] result = new Message[myList.size()];
		myList.toArray(result);
		return result;
	}
	
	public String getMessageText(MessageType type) {
		
		List myList = new ArrayList();
		Iterator iterator = innerList.iterator();
		while (iterator.hasNext()) {
			final Message currentMessage = (Message) iterator.next();
			if (currentMessage.getType().equals(type)) {
				myList.add(currentMessage);
			}
		}	
	
		final StringBuffer buffer = new StringBuffer();
		Iterator iterator2 = myList.iterator();
		while (iterator2.hasNext()) {
			final Message currentMessage = (Message) iterator2.next();
			// A separator goes before every message but the first, so A, B and C give A, newline,
			// B, newline, C, with no trailing line break.
			if (buffer.length() > 0) {
				buffer.append(Helper.NEW_LINE);
			}
			buffer.append(currentMessage.getMessage());
		}	
				
		return buffer.toString();
	}
}
