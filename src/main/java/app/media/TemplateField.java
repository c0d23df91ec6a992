/*
 * Holds one template field as five plain strings (label, type, replace key, value and text
 * transform), each with a getter and setter. The fields are public, so they can also be read and
 * written directly. All start as null.
 */
package app.media;

public class TemplateField {
    public String label, type, replace_key, value, text_transform;

    public String getLabel() {
        return label;
    }

    public String getReplace_key() {
        return replace_key;
    }

    public String getText_transform() {
        return text_transform;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setReplace_key(String replace_key) {
        this.replace_key = replace_key;
    }

    public void setText_transform(String text_transform) {
        this.text_transform = text_transform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
