/*
 * Holds one name and one value that never change after construction.
 */
package app.sdk;

/**
 * One name/value pair of a request header or form.
 */
public class NameValue {
    private String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Nothing is escaped and null prints as "null", e.g. "a=null".
        return name + "=" + value;
    }
}
