/*
 * Declares the empty public class Api, which beta.Client and gamma.Tool import.
 */
package alpha.api;

public class Api {
}
