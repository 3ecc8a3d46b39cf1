package compat;

import utils.ContextHelper;

/**
 * ContextHelper under the name its callers use.
 */
public class ColorResolver extends ContextHelper {
}
