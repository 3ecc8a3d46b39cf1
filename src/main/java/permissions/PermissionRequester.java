package permissions;

import utils.ContextHelper;

/**
 * ContextHelper under the name its callers use for permission requests.
 */
public class PermissionRequester extends ContextHelper {
}
