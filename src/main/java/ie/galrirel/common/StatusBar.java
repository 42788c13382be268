package ie.galrirel.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MenuComponent;
import java.awt.PopupMenu;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Horizontal bar in which each child sits inside a bordered StatusBarPanel. Children must go
 * through addComponent and removeComponent.
 */
public class StatusBar extends JComponent {

    private static final String STATUSBAR_PANEL_BORDER = "StatusBarPanel.border";
    /**
     * Gap in pixels on the right of the spacer border.
     */
    private static final int GAP = 3;
    private static Border statusPanelBorder;
    private static final EmptyBorder STATUSBAR_PANEL_SPACER = new EmptyBorder(0, 0, 0, GAP);
    /**
     * Two-pixel margin along the top of the whole bar.
     */
    private final static EmptyBorder STATUSBAR_BORDER = new EmptyBorder(2, 0, 0, 0);
    /**
     * One listener per bar, so each bar updates only its own mainMessage.
     */
    private final StatusEventListener STATUS_EVENT_LISTENER = new StatusBarEventListener();
    private JLabel mainMessage = new JLabel("main message");

    static {
        // The statusPanelBorder field is used to create a border around each added component
        // Try getting the border from the UIManager
        Border border = UIManager.getDefaults().getBorder(STATUSBAR_PANEL_BORDER);
        // The look and feel may supply the border under StatusBarPanel.border. Otherwise a lowered
        // bevel is used. It is resolved once when the class loads, so a later look-and-feel change
        // does not affect it.
        if (border != null) {
            statusPanelBorder = border;
        } else {
            // If the border couldn't be retrieved from the UIManager
            // create a default border
            statusPanelBorder = BorderFactory.createBevelBorder(
                    BevelBorder.LOWERED, null, UIUtilities.TRANSPARENT,
                    UIUtilities.TRANSPARENT, null);
        }
    }

    public StatusBar() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(STATUSBAR_BORDER);

        // The main message is always the first panel, and status events only change its text.
        addComponent(mainMessage);


        // Status events reach this bar only through this registration.
        UIUtilities.addStatusEventListener(STATUS_EVENT_LISTENER);
    }

    /**
     * Appends a component to the end of this status bar.
     * Null components are not allowed.
     */
    public void addComponent(JComponent component) {
        // A null component is refused here: the StatusBarPanel constructor throws
        // IllegalArgumentException.
        StatusBarPanel panel = new StatusBarPanel(component);
        // super.add skips this class's add overloads, which all throw.
        super.add(panel);
        redoBorders();
    }

    /**
     * Please use method addComponent, instead
     */
    @Override
    public final Component add(Component component) {
        // Every inherited add overload throws, so no child can skip the StatusBarPanel wrapping.
        // It throws Error, so catch(Exception) does not hide it.
        throw new Error("Please use method addComponent()");
    }

    @Override
    public void add(Component comp, Object constraints) {
        throw new Error("Please use method addComponent()");
    }

    @Override
    public void add(PopupMenu popup) {
        throw new Error("Please use method addComponent()");
    }

    /**
     * Please use method addComponent, instead
     */
    @Override
    public void add(Component comp, Object constraints, int index) {
        throw new Error("Please use method addComponent()");
    }

    /**
     * Please use method addComponent, instead
     */
    @Override
    public Component add(Component comp, int index) {
        throw new Error("Please use method addComponent()");
    }

    /**
     * Please use method addComponent, instead
     */
    @Override
    public Component add(String name, Component comp) {
        throw new Error("Please use method addComponent()");
    }

    /**
     * Removes a component from the status bar.
     */
    public void removeComponent(JComponent component) {
        StatusBarPanel sbp = getStatusBarPanelFor(component);
        // By index: super.remove(Component) would call this class's remove(int), which throws.
        if (sbp != null)
            super.remove(getComponentZOrder(sbp));
        redoBorders();
    }

    /**
     * Please use method removeComponent, instead
     */
    public void remove(Component component) {
        throw new Error("Please use method removeComponent()");
    }

    /**
     * Please use method removeComponent, instead
     */
    public void remove(int i) {
        throw new Error("Please use method removeComponent()");
    }

    /**
     * Please use method removeComponent, instead
     */
    public void remove(MenuComponent comp) {
        throw new Error("Please use method removeComponent()");
    }

    /**
     * Please use method removeComponent, instead
     */
    public void removeAll() {
        throw new Error("Please use method removeComponent()");
    }

    private void redoBorders() {
    }

    private StatusBarPanel getStatusBarPanelFor(JComponent component) {
        // An empty bar returns null at once.
        if (getComponentCount() == 0) {
            return null;
        }
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            // Only StatusBarPanel children are checked, and the wrapped component is matched by
            // identity, not equals.
            if (c instanceof StatusBarPanel && ((StatusBarPanel) c).getComoponent() == component) {
                return (StatusBarPanel) c;
            }
        }
        return null;
    }

    /**
     * The class acts as an EventListener
     * for dynamic modification of the StatusBar's components
     * when a StatusEvent is fired. The component is
     * a status bar label.
     */
    private class StatusBarEventListener implements StatusEventListener {

        public void displayMessage(StatusMessage message) {
            // Every displayed message replaces the text. The timeout is not read here.
            mainMessage.setText(message.getText());
        }

        public void hideMessage(StatusMessage message) {
            // The text is cleared whichever message is hidden, even if a newer one is showing.
            mainMessage.setText("");
        }
    }

    /**
     * This class represents the individual components of
     * the StatusBar. Each one contains 1 component surrounded
     * by the status panel border.
     */
    private class StatusBarPanel extends JPanel {

        /** this is the inset component visible from this StatusBarPanel */
        private JComponent component;
        /** the panel used to wrap the component */
        private JPanel componentPanel = new JPanel(new BorderLayout());

        StatusBarPanel(JComponent component) {
            if (component == null) {
                throw new IllegalArgumentException(
                        "Cannot create StatusBarPanel with null component");
            }
            this.component = component;
            setLayout(new BorderLayout());
            add(componentPanel, BorderLayout.CENTER);
            // The inner panel carries the status border, which leaves this panel's own border free
            // for a spacer.
            componentPanel.add(component, BorderLayout.CENTER);
            componentPanel.setBorder(statusPanelBorder);
        }

        public JComponent getComoponent() {
            return component;
        }

        public void setSpacerBorder(Border spacer) {
            // Sets the outer border, separate from the status border on componentPanel.
            setBorder(spacer);
        }
    }
}
