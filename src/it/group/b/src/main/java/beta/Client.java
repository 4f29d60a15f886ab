/*
 * Declares empty Client, which imports alpha.api.Api and lib.util.Helper across packages.
 */
package beta;

import alpha.api.Api;
import lib.util.Helper;

public class Client {
}
