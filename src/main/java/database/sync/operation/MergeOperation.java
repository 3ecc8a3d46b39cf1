/*
 * Merges several child writes at a path. forChild follows the path down while its first key
 * matches the child and returns null for a child off the path. Once the path is empty, it takes
 * that child's part of the write.
 */
package database.sync.operation;

import database.core.CompoundWrite;
import database.core.Path;
import database.snapshot.ChildKey;

public class MergeOperation extends Operation {

  public final CompoundWrite children;

  public MergeOperation(OperationSource source, Path path, CompoundWrite children) {
    super(OperationType.Merge, source, path);
    this.children = children;
  }

  @Override
  public Operation forChild(ChildKey child) {
    if (path.isEmpty()) {
      CompoundWrite childTree = this.children.childWrite(new Path(child));
      if (childTree.isEmpty()) {
        // This child is unaffected
        return null;
      } else if (childTree.rootWrite() != null) {
        // A write set on the child itself becomes a plain overwrite of that child.
        return new OverwriteOperation(this.source, Path.EMPTY, childTree.rootWrite());
      } else {
        return new MergeOperation(this.source, Path.EMPTY, childTree);
      }
    } else {
      // Example: path /a/b with child a gives a merge at /b, while child c gives null.
      if (path.getFront().equals(child)) {
        return new MergeOperation(this.source, this.path.popFront(), this.children);
      } else {
        // This child is unaffected
        return null;
      }
    }
  }

  @Override
  public String toString() {
    return String.format("Merge { path=%s, source=%s, children=%s }", path, source, children);
  }
}
