/*
 * Default-package Main imports app.ui.View, so it references that package.
 */
import app.ui.View;

public class Main {
}
