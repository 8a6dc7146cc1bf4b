/*
 * Supplies a property name, title, coefficient and method name through plain getters.
 */
package Interfaces;

public interface Switchable {
    public String getPropertyNameOfValue();
    public String getTitle();
    public double getCoeff();
    public String getCreateMethodName();
}
