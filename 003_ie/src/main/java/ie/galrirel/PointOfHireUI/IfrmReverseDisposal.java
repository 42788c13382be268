package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.ProcessReverseDisposal;

public class IfrmReverseDisposal extends IfrmDisposal
{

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

   /**
    * This method is called when a new entry in the batch is required.
    * Normally this will create a new object and ask the user for it's values.
    */
   @Override
public void handleNew()
   {
      ProcessReverseDisposal disposal = new ProcessReverseDisposal();
      DlgDisposal dlgDisposal = new DlgDisposal(disposal);
      dlgDisposal.setLocationRelativeTo(this);
      dlgDisposal.show();
      // 1 is the dialog's OK return status
      if( dlgDisposal.getReturnStatus() == 1)
      {
         // Only confirmed disposals are added. The batch and the table model are both updated so
         // they stay in step.
         thisProcessDisposalBatch.addDisposal(disposal);
         thisProcessDisposalBatch.addRowToModel(disposal);
      }
   }
 
 

}
