/*
 * Declares the empty class Core, which app.ui.View imports.
 */
package app.core;

public class Core {
}
