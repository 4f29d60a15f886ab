/*
 * Declares an empty class in alpha.internal that no shown source imports.
 */
package alpha.internal;

public class Impl {
}
