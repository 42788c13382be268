package ie.torletec.eft.banklink.bean;

/**
 * One line of a Banklink bank file (see CSVGenerator); each kind of payment is its own bean.
 */
public interface BanklinkBean
{
}
