package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessReverseDisposal;

public class IfrmReverseDisposal extends IfrmDisposal
{
   // Its own key, so the disposal screen keeps IfrmDisposal's and neither reuses the other's frame.
   protected static String PAGENAME;

    static
   {
      // Runs when the class is initialised, before newIFrame() can use PAGENAME to look up an open
      // frame.
      PAGENAME = "ie.galrirel.PointOfHireUI.IfrmReverseDisposal";
   }

   public static IfrmReverseDisposal newIFrame()
   {
      // Returns an already open frame registered under PAGENAME, or null. The cast assumes that
      // frame is an IfrmReverseDisposal.
      IfrmReverseDisposal ifrm = (IfrmReverseDisposal)reuseFrame(PAGENAME);
      if (ifrm == null)
      {
         ifrm = new IfrmReverseDisposal();
         return ifrm;
      }
      else
      {
         return ifrm;
      }
   }

   @Override
   public String getStringKey()
   {
      return PAGENAME;
   }

   /**
    * Disposals entered in this frame are reversals.
    */
   @Override
   protected ProcessDisposal newDisposal()
   {
      return new ProcessReverseDisposal();
   }
 
 

}
