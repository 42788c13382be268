package ie.galrirel.common.databaseupdate.utils;

/**
 * Get an animated message prepared for use. Should be used as a part of the
 * JDialog that asks the user to wait while an update in progress (i.e. a build
 * has been patched/deployed).
 * 
 */
public class AnimatedMessage {

	private String message;
	private int dots;
	private StringBuilder animatedMessage;

	/**
	 * Construct this object with a given message.
	 * 
	 * @param message -
	 *            this is the message minus the 'dots'
	 */
	public AnimatedMessage(String message) {
		this.message = message;
		dots = 0;
	}

	/**
	 * Get the animated version of the message, where the sequence is built up
	 * from 1 to 3 dots and then reverts to no dots for the next time.
	 * 
	 * @return - the animated message
	 */
	public String getMessage() {
		// Rebuilt from the base message on every call, so dots never accumulate.
		animatedMessage = new StringBuilder(message);
		dots = getNumberOfDots(dots);
		return updateMessage(dots);
	}

	/**
	 * Append the number of dots for the current call to the message.
	 */
	private String updateMessage(int dots) {
		for (int i = 1; i <= dots; i++) {
			animatedMessage.append(".");
		}

		return animatedMessage.toString();
	}

	/**
	 * Update the number of dots for the current 'animation'.
	 */
	private int getNumberOfDots(int dots) {
		// Cycles 0, 1, 2, 3, 0, so "Updating" becomes "Updating.", "Updating..", "Updating..."
		// then "Updating". Any other value, including the initial 0, becomes 1.
		switch (dots) {
		case 1:
			dots = 2;
			break;
		case 2:
			dots = 3;
			break;
		case 3:
			dots = 0;
			break;
		default:
			dots = 1;
			break;
		}
		return dots;
	}
}
