/*
 * Stores an asynchronous result in a shared AtomicReference. Kind 0 reads the value as a List and
 * any other kind as an AccountEntity, and a value of the wrong type throws ClassCastException. A
 * null result leaves the reference holding whatever it held before.
 */
package app.user.data;

import app.dialog.AsyncExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultSetCallback
  implements AsyncExecutor.Callback
{
  public final int kind;
  public final AtomicReference target;
  
  public ResultSetCallback(AtomicReference target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onResult(Object value)
  {
    switch (this.kind)
    {
      default:
        AtomicReference target2 = this.target;
        AccountEntity user = (AccountEntity) value;
        if (user != null) target2.set(user);
        break;
      case 0:
        AtomicReference target1 = this.target;
        List rows = (List) value;
        if (rows != null) target1.set(rows);
        break;
    }
  }
}
