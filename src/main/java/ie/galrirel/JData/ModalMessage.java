/*
 * Modal dialog that shows a message and a progress bar while a Runnable runs on a background
 * thread. run() registers a window listener and shows the dialog, which blocks because the dialog
 * is modal. When the window opens, the listener starts the task thread. When the task ends, the
 * thread queues dispose on the Swing event thread, and show returns. An exception from the task is
 * stored in thrownException and rethrown from run() wrapped in a RuntimeException. setMax and
 * setCurrent switch the bar from indeterminate to measured progress.
 */
package ie.galrirel.JData;

public class ModalMessage extends javax.swing.JDialog
{

   private Runnable run = null;
   private Exception thrownException = null;
   
   /** Creates new form ModalMessage */
   public ModalMessage(String message, Runnable runme )
   {
      // The dialog is owned by the application's master frame and is modal.
      super( Helper.getMasterFrame(), true);
      initComponents();
      text.setText(message);
      run = runme;
      pack();
   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()
   {
      progress = new javax.swing.JProgressBar();
      text = new javax.swing.JLabel();
      
      getContentPane().setLayout(new java.awt.GridBagLayout());
      
      // The user cannot close the dialog while the task runs; only the task's completion disposes
      // it.
      setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
      setResizable(false);
      java.awt.GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new java.awt.Insets(3, 10, 10, 10);
      getContentPane().add(progress, gridBagConstraints1);
      
      text.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      text.setText("My Message");
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 10);
      getContentPane().add(text, gridBagConstraints1);
      
      pack();
   }
   
   
   private javax.swing.JProgressBar progress;
   private javax.swing.JLabel text;

   public void run()
   {
      addWindowListener(new MyListener());
      
      setLocationRelativeTo( Helper.getMasterFrame() );
      show();
      // Reached only after dispose ends the modal show; the task's exception is stored before
      // dispose is queued.
      if(thrownException != null)
         throw new RuntimeException("Thread thrown", thrownException);
   }
   
   private class MyRunner implements Runnable
   {
      Runnable base = null;
      public MyRunner(Runnable baseRunner)
      {
         base = baseRunner;
      }
      public void run()
      {
         try
         {
            base.run();
         }
         catch(Exception e)
         {
            // Only Exceptions are captured; an Error escapes the thread, but finally still
            // disposes the dialog.
            thrownException = e;
         }
         finally
         {
            // dispose is queued on the event thread rather than called from the worker thread.
            javax.swing.SwingUtilities.invokeLater(new Runnable(){
               public void run(){
                  ModalMessage.this.dispose();
               }});
         }
      }
   }
   
   private class MyListener extends java.awt.event.WindowAdapter
   {
      public void windowOpened(java.awt.event.WindowEvent e)
      {
         // Starting the task on windowOpened means the dialog is visible before any work begins.
         java.lang.Thread fred = new java.lang.Thread( new MyRunner( ModalMessage.this.run ) );
         progress.setIndeterminate(true);
         fred.start();
      }
   }

   public void setMax(int max)
   {
      // setMax leaves indeterminate mode, so setCurrent values are shown against 0 to max.
      progress.setIndeterminate(false);
      progress.setMinimum(0);
      progress.setMaximum(max);
   }
   
   public void setCurrent(int current)
   {
      progress.setValue(current);
   }
  
   public static void main(String args[])
   {
      SwingErrorHandler.registerHandler();
      
      Runnable testing = new Runnable()
      {
         public void run()
         {
            for(int i = 0; i < 50; i++)
            {
               System.out.println("hello");
               // The demo task fails on its 49th pass, so mess.run() ends by throwing
               // RuntimeException "Thread thrown".
               if(i == 48)
                  throw new RuntimeException("Don't like 48");
               try{Thread.sleep(100);}catch(Exception e){}
            }
         }
      };
      
      ModalMessage mess = new ModalMessage( "Hello Pat", testing);
      mess.run();
   }
}
