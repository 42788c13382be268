/*
 * Describes a kind of message by display name, 16x16 icon and severity. Three shared instances
 * cover errors, warnings and information.
 */
package ie.galrirel.common;

import javax.swing.Icon;

public class MessageType {

	public static final MessageType ERROR           = new MessageType("Error", IconFactory.getIcon("ie/galrirel/icons/16x16/plain/error.png"), 1000);
	public static final MessageType WARNING         = new MessageType("Warning", IconFactory.getIcon("ie/galrirel/icons/16x16/plain/warning.png"), 500);
	public static final MessageType INFORMATION     = new MessageType("Information", IconFactory.getIcon("ie/galrirel/icons/16x16/plain/information.png"), 100);
	
	private final String messageName;
	private final Icon icon;
	/**
	 * Higher means more severe: ERROR is 1000, WARNING 500 and INFORMATION 100.
	 */
	private final int severity;
	
	public MessageType(String messageName, Icon icon,  int severity) {
		this.icon          = icon;
		this.messageName   = messageName;
		this.severity      = severity;
	}
	
	public Icon getIcon() {
		return icon;
	}
	public String getMessageName() {
		return messageName;
	}
	/**
	 * Returns the same text as getMessageName; no translation is done here.
	 */
	public String getLocalizedMessageName() {
		return messageName;
	}
}
