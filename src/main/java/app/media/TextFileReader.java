/*
 * Reads a whole text file into one string.
 */
package app.media;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TextFileReader {
    public static String readJsonFile(String filePath) {
        StringBuilder json = new StringBuilder();
        try {
            FileInputStream fin = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so lines are joined with nothing between them: "a",
                // "b" become "ab".
                json.append(line);
            }
            fin.close();
        } catch (Throwable e) {
            // Any failure, a missing file included, gives "", the same as an empty file.
            return "";
        }
        return json.toString();
    }
}
