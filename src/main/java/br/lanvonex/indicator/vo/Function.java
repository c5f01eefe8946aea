/*
 * Holds one parsed function: its name, its group name as plain text, and its output and input
 * Parameter lists. IndicatorView.execute reads the outputs to name the variables and stored
 * columns of each generated call. The getters return the live lists, and the setters replace them.
 */
package br.lanvonex.indicator.vo;

import java.util.ArrayList;

/**
 * One function line of functions.txt: its name, group, outputs and inputs.
 */
public class Function {

    private String name;
    private String group;
    /**
     * The lists start empty, so the getters return a list even when no setter was ever called.
     */
    private ArrayList<Parameter> outParamters = new ArrayList<Parameter>();
    // Stays empty for a function whose parentheses hold nothing.
    private ArrayList<Parameter> inputParamters = new ArrayList<Parameter>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ArrayList<Parameter> getOutParamters() {
        return outParamters;
    }

    public void setOutParamters(ArrayList<Parameter> outParamters) {
        this.outParamters = outParamters;
    }

    public ArrayList<Parameter> getInputParamters() {
        return inputParamters;
    }

    public void setInputParamters(ArrayList<Parameter> inputParamters) {
        this.inputParamters = inputParamters;
    }
}
