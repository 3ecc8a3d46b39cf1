/*
 * Marks a listen as complete at a path. forChild keeps the source and drops the first path key, or
 * keeps the empty path once no keys remain.
 */
package database.sync.operation;

import database.core.Path;
import database.snapshot.ChildKey;

public class ListenCompleteOperation extends Operation {

  public ListenCompleteOperation(OperationSource source, Path path) {
    super(OperationType.ListenComplete, source, path);
    // the result of this check is not used
    source.isFromUser();
  }

  @Override
  public Operation forChild(ChildKey child) {
    if (path.isEmpty()) {
      return new ListenCompleteOperation(this.source, Path.EMPTY);
    } else {
      return new ListenCompleteOperation(this.source, this.path.popFront());
    }
  }

  @Override
  public String toString() {
    return String.format("ListenComplete { path=%s, source=%s }", path, source);
  }
}
