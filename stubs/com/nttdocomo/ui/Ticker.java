// Stand-in for the DoJa phone runtime.
package com.nttdocomo.ui;

public class Ticker extends Component {
    public Ticker(String text) {
        super(text);
    }
}
