package br.lanvonex.indicator.vo;

/**
 * A function's input or output as functions.txt names it, with its default value when it has one.
 */
public class Parameter {

    private String name;
    private String defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
