/**
  * This class contains localized texts
  */
public class Strings {

    /**
     * Texts indexed by the numbers beside them; HighScoreForm passes 2 for the table title.
     */
    private static final String[] messages = {
            "New game",		// 0
            "Settings",		// 1
            "High scores",	// 2
            "Instructions",	// 3
            "About",		// 4
            "Continue",	    // 5
            "Back",         // 6
            "More",         // 7
            "Exit",         // 8
            "Level",        // 9
            "Sounds",       // 10
            "Shakes",       // 11
            "Submarine",    // 12
        };

    /**
     * Tags are compared with equals, so a tag such as en-US does not match en.
     */
    private final static String[] locales = {
        "en",
        "fi-FI",
        "fr",
        "de",
    };

    /**
     * Reads microedition.locale, treating null as empty, and looks it up in locales; a match and
     * no match both return messages[n], so every locale gets the same text. An n outside 0 to 12
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getLocalizedString(int n) {
        String locale = System.getProperty("microedition.locale");
        if (locale == null) {
            locale = "";
        }
        int index = -1;
        for (int i = 0; i < locales.length; i++) {
            if (locale.equals(locales[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return messages[n];
        }
        return messages[n];
    }

}
