/*
 * Runnable wrapper that clears the owner's pendingTask field before running the wrapped task, so
 * the owner shows no pending task once the task starts.
 */
package app.task;

public class ClearAndRunTask
  implements Runnable {

   public final TaskOwner owner;
   public final Runnable task;

  public ClearAndRunTask(TaskOwner owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public void run(){
    this.owner.pendingTask=null;
    this.task.run();
    }
  }
