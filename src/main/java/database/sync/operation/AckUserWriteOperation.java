/*
 * Acknowledges a user write and is narrowed from parent to child by forChild. affectedTree marks
 * which paths the acknowledgement covers, and revert is carried unchanged into every narrowed
 * copy.
 */
package database.sync.operation;

import database.core.Path;
import database.snapshot.ChildKey;
import database.utilities.ImmutableTree;

public class AckUserWriteOperation extends Operation {

  public final ImmutableTree<Boolean> affectedTree;
  public final boolean revert;

  public AckUserWriteOperation(Path path, ImmutableTree<Boolean> affectedTree, boolean revert) {
    super(OperationType.AckUserWrite, OperationSource.userSource, path);
    this.affectedTree = affectedTree;
    this.revert = revert;
  }

  @Override
  public Operation forChild(ChildKey child) {
    if (!this.path.isEmpty()) {
      // the result of this comparison is not used
      this.path.getFront().equals(child);
      // While a path remains, narrowing drops its first key and keeps the whole tree.
      return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
    } else {
      // A value at the tree root means the acknowledgement covers everything below, so this same
      // object serves every child. Otherwise only the child's subtree of flags is kept, at the
      // empty path.
      if (this.affectedTree.value != null) {
        // the result of this check is not used
        this.affectedTree.children.isEmpty();
        return this;
      } else {
        ImmutableTree<Boolean> newAffectedTree = this.affectedTree.subtree(new Path(child));
        return new AckUserWriteOperation(Path.EMPTY, newAffectedTree, this.revert);
      }
    }
  }

  @Override
  public String toString() {
    return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }", path, revert,
        affectedTree);
  }
}
