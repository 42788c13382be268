package ie.torletec.cheque.data;

/**
 * Status of a printed cheque (cheque_history_detail.cheque_status): only the latest print of a
 * payment's cheque stays valid.
 */
public enum ChequeStatus
{
  VALID(1),
  VOID(2);

  public final int code;

  ChequeStatus(int code)
  {
    this.code = code;
  }

  public static ChequeStatus getByCode(int code)
  {
    for (ChequeStatus status : values())
    {
      if (status.code == code)
      {
        return status;
      }
    }
    return null;
  }
}
