/*
 * Holds one record of recipe, order, release and batch text, eight analog double values and one
 * int of digital signals. The constructor sets every field, and the getters only read them, since
 * no setters exist. The text getters return trimmed values, so a padded "R12  " comes back as
 * "R12".
 */
package GarleRia;

public class SWOS 
{
    private String      recipe;
    private String      order;
    private String      release;
    private String      batch_no;
    private double      as1_torque;
    private double      as2_temp;
    private double      as3_speed;
    private double      as4_ramPos;
    private double      as5_pressure;
    /**
     * Three more analog channels, carried and returned unchanged; nothing in this class gives them
     * a meaning.
     */
    private double      as6_undef;
    private double      as7_undef;
    private double      as8_undef;
    /**
     * The digital signals packed into one int, stored and returned exactly as given, with no bits
     * decoded here.
     */
    private int         dig_signals_as_decimal;
    
    
    /**
     * Stores every argument as given, without checks; a null string is accepted here but makes the
     * matching getter throw NullPointerException when it calls trim.
     */
    public SWOS(String recipe,
                       String order,
                       String release,
                       String batch_no,
                       double as1_torque,
                       double as2_temp,
                       double as3_speed,
                       double as4_ramPos,
                       double as5_pressure,
                       double as6_undef,
                       double as7_undef,
                       double as8_undef,
                       int dig_signals_as_decimal)
    {
        this.recipe = recipe;
        this.order = order;
        this.release = release;
        this.batch_no = batch_no;
        this.as1_torque = as1_torque;
        this.as2_temp = as2_temp;
        this.as3_speed = as3_speed;
        this.as4_ramPos = as4_ramPos;
        this.as5_pressure = as5_pressure;
        this.as6_undef = as6_undef;
        this.as7_undef = as7_undef;
        this.as8_undef = as8_undef;
        this.dig_signals_as_decimal = dig_signals_as_decimal;
    }

    /**
     * @return the recipe
     */
    public String getRecipe() {
        return recipe.trim();
    }



    /**
     * @return the order
     */
    public String getOrder() {
        return order.trim();
    }



    /**
     * @return the release
     */
    public String getRelease() {
        return release.trim();
    }


    /**
     * Named with "nr" while the field is batch_no; it trims like the other text getters.
     */
    public String getBatch_nr() {
        return batch_no.trim();
    }



    /**
     * @return the as1_torque
     */
    public double getAs1_torque() {
        // Analog values come back untouched, with no trimming or scaling.
        return as1_torque;
    }
    


    /**
     * @return the as2_temp
     */
    public double getAs2_temp() {
        return as2_temp;
    }


    /**
     * @return the as3_speed
     */
    public double getAs3_speed() {
        return as3_speed;
    }


    /**
     * @return the as4_ramPos
     */
    public double getAs4_ramPos() {
        return as4_ramPos;
    }


    /**
     * @return the as5_pressure
     */
    public double getAs5_pressure() {
        return as5_pressure;
    }


    /**
     * @return the as6_undef
     */
    public double getAs6_undef() {
        return as6_undef;
    }


    /**
     * @return the as7_undef
     */
    public double getAs7_undef() {
        return as7_undef;
    }


    /**
     * @return the as8_undef
     */
    public double getAs8_undef() {
        return as8_undef;
    }


    /**
     * @return the dig_signals_as_decimal
     */
    public int getDig_signals_as_decimal() {
        return dig_signals_as_decimal;
    }
    
    
    
    
    
    
}
