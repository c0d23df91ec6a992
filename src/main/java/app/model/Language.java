/*
 * Plain holder for a language's display name, code and a boxed integer flag value.
 */
package app.model;

public class Language {

    public String langName;
    public String langCode;
    public Integer langFlag;

    public Language(String langName, String langCode, Integer langFlag) {
        this.langName = langName;
        this.langCode = langCode;
        this.langFlag = langFlag;
    }
}
