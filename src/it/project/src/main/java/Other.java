/**
 * Declares an empty default-package class with no imports or references.
 */
public class Other {
}
