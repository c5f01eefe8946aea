package br.lanvonex.indicator.vo;

/**
 * A group header of functions.txt, such as "[Overlap Studies]".
 */
public class Group {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
