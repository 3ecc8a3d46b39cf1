/*
 * Replaces the data at a path with a snapshot. While the path is non-empty, forChild drops its
 * first key and keeps the whole snapshot. At the empty path it passes down the snapshot's child
 * for that key.
 */
package database.sync.operation;

import database.core.Path;
import database.snapshot.ChildKey;
import database.snapshot.Node;

public class OverwriteOperation extends Operation {

  public final Node snapshot;

  public OverwriteOperation(OperationSource source, Path path,
        Node snapshot) {
    super(OperationType.Overwrite,source, path);
    this.snapshot = snapshot;
  }

  @Override
  public Operation forChild(ChildKey child) {
    if (this.path.isEmpty()) {
      return new OverwriteOperation(
          this.source,
          Path.EMPTY,
          this.snapshot.getChild(child));
    } else {
      return new OverwriteOperation(
          this.source,
          this.path.popFront(),
          this.snapshot);
    }
  }

  @Override
  public String toString() {
    return String.format("Overwrite { path=%s, source=%s, snapshot=%s }",
        path, source, snapshot);
  }
}
