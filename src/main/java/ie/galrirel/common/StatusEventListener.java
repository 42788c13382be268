/*
 * Callback pair for showing and clearing a status message, as StatusBar does.
 */
package ie.galrirel.common;

import java.util.EventListener;

public interface StatusEventListener extends EventListener {
  public void displayMessage(StatusMessage statusMessage);
  public void hideMessage(StatusMessage statusMessage);
}
