/*
 * Declares empty Tool in gamma, which imports only alpha.api.Api.
 */
package gamma;

import alpha.api.Api;

public class Tool {
}
