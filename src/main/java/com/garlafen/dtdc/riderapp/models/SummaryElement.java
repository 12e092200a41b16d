/*
 * One label and value pair for a summary, both kept as strings, so numbers are formatted before
 * they are set; for example, text "Delivered" with value "12".
 */
package com.garlafen.dtdc.riderapp.models;

public class SummaryElement {
    private String summaryElementText;
    private String summaryElementValue;

    public String getSummaryElementText() {
        return summaryElementText;
    }

    public void setSummaryElementText(String summaryElementText) {
        this.summaryElementText = summaryElementText;
    }

    public String getSummaryElementValue() {
        return summaryElementValue;
    }

    public void setSummaryElementValue(String summaryElementValue) {
        this.summaryElementValue = summaryElementValue;
    }
}
