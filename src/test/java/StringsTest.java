/*
 * Checks that three menu texts from Strings stay in English whether the locale property names a
 * known locale, names an unknown one or is absent.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 13: the menu texts are the same for every locale. */
public class StringsTest {

    @Test
    public void menuTextsForKnownUnknownAndMissingLocales() {
        String[] locales = {"fi-FI", "xx", null};
        for (int i = 0; i < locales.length; i++) {
            if (locales[i] == null) {
                // Clearing the property covers the case where the device gives no locale.
                System.clearProperty("microedition.locale");
            } else {
                System.setProperty("microedition.locale", locales[i]);
            }
            assertEquals("New game", Strings.getLocalizedString(0));
            assertEquals("High scores", Strings.getLocalizedString(2));
            assertEquals("Submarine", Strings.getLocalizedString(12));
        }
    }
}
