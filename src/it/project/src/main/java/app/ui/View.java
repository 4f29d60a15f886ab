/*
 * View imports app.core.Core, java.util.List and lib.util.Helper into app.ui.
 */
package app.ui;

import app.core.Core;
import java.util.List;
import lib.util.Helper;

public class View {
}
