/*
 * A new StatusBar has one component of its own; adding then removing a label, or removing a label
 * that was never added, must both leave exactly that one.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

public class StatusBarTest
{
    @Test
    public void anAddedComponentIsRemoved()
    {
        StatusBar bar = new StatusBar();
        JLabel label = new JLabel("Depot 1");
        bar.addComponent(label);
        bar.removeComponent(label);
        assertEquals(1, bar.getComponentCount());
    }

    @Test
    public void removingAComponentNotOnTheBarLeavesItAsItIs()
    {
        StatusBar bar = new StatusBar();
        bar.removeComponent(new JLabel("Depot 1"));
        assertEquals(1, bar.getComponentCount());
    }
}
