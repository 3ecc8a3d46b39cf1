/*
 * Base of the sync operations. Each records its kind, its source and the path it applies to, and
 * forChild gives the same operation as seen from one child down.
 */
package database.sync.operation;

import database.core.Path;
import database.snapshot.ChildKey;

public abstract class Operation {

  public final OperationType type;
  public final OperationSource source;
  public final Path path;

  public Operation(OperationType type, OperationSource source, Path path) {
    this.type = type;
    this.source = source;
    this.path = path;
  }

  public abstract Operation forChild(ChildKey child);

  public enum OperationType {
    Overwrite,
    Merge,
    AckUserWrite,
    ListenComplete
  }
}
