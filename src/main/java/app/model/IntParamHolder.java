package app.model;

public class IntParamHolder {
    public IntParamHolder(int intValue) {
    }
}
