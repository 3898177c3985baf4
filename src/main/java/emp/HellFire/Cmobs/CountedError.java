/*
 * Checked exception carrying a numeric error code and made only through createWithId; 410 gives
 * the message "CustomMobs error code 410".
 */
package emp.HellFire.Cmobs;

public class CountedError extends Exception {

  private final int errorCode;

  private CountedError(int errorCode) {
    super("CustomMobs error code " + errorCode);
    this.errorCode = errorCode;
  }

  public static CountedError createWithId(int errorCode) {
    return new CountedError(errorCode);
  }

  public int getErrorCode() {
    return errorCode;
  }
}
