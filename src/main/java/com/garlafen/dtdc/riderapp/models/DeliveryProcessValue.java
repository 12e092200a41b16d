/*
 * Pairs a name with an input string. Both are set by the only constructor and can be replaced by
 * setters; the class has no no-argument constructor.
 */
package com.garlafen.dtdc.riderapp.models;

public class DeliveryProcessValue {
    private String name;
    private String input;

    public DeliveryProcessValue(String name, String input) {
        this.name = name;
        this.input = input;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
