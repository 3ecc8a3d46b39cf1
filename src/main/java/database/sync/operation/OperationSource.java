/*
 * Tells whether an operation came from the local user or from the server. The two shared constants
 * are untagged and have no query params. forServerTagged makes a server source that carries the
 * params of one query and is marked tagged.
 */
package database.sync.operation;

import database.query.TransportBackend;

public class OperationSource {

  /**
   * Shared instances, so the plain user and server cases need no new objects.
   */
  public final static OperationSource userSource =
      new OperationSource(SourceType.User, null, false);
  public final static OperationSource serverSource =
      new OperationSource(SourceType.Server, null, false);

  public final SourceType type;
  public final TransportBackend queryParams;
  public final boolean tagged;

  public OperationSource(SourceType type, TransportBackend queryParams, boolean tagged) {
    this.type = type;
    this.queryParams = queryParams;
    this.tagged = tagged;
  }

  public static OperationSource forServerTagged(TransportBackend queryParams) {
    return new OperationSource(SourceType.Server, queryParams, true);
  }

  public boolean isFromUser() {
    return this.type == SourceType.User;
  }

  public enum SourceType {
    User,
    Server
  }

  @Override
  public String toString() {
    return "OperationSource{" +
        "source=" + this.type +
        ", queryParams=" + this.queryParams +
        ", tagged=" + this.tagged +
        '}';
  }
}
