/*
 * Adds the same display text twice with different shadow values and expects each index to return
 * its own shadow, not the shadow of the first equal element.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DCSListModelTest
{
    @Test
    public void anElementEqualToAnEarlierOneKeepsItsOwnShadow()
    {
        DCSListModel model = new DCSListModel();
        model.addElement("Main Depot", "1");
        model.addElement("Main Depot", "2");
        assertEquals("1", model.getShadow(0));
        assertEquals("2", model.getShadow(1));
    }
}
