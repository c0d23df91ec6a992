package listener;

/**
 * Told the code of the language that the user taps in the language list.
 */
public interface LanguageSelectListener {
    void language(String languageCode);
}
