package br.lanvonex.indicator.vo;

import java.util.ArrayList;

/**
 * The functions and groups read from functions.txt, each in file order.
 */
public class Configuration {

    private ArrayList<Function> functions;
    private ArrayList<Group> groups;

    public ArrayList<Function> getFunctions() {
        return functions;
    }

    public void setFunctions(ArrayList<Function> functions) {
        this.functions = functions;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }
}
