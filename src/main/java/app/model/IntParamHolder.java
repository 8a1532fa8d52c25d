/*
 * Holds one final int, set once through the constructor.
 */
package app.model;

public class IntParamHolder {
    public final int intValue;

    public IntParamHolder(int intValue) {
        this.intValue = intValue;
    }
}
