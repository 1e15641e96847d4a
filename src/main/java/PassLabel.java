/**
 * Returns a pass label made of a prefix chosen by the static variant followed by " PASS ";
 * unlisted variants give the default prefix.
 */
public final class PassLabel 
{
    public static int variant = 9; // set externally; 9 = VITALK (default)

    public static String getPassLabel() {
        String name = "VITALK";
        if (variant == 3700) {
            name = "UR";
        } else if (variant == 4000) {
            name = "T";
        } else if (variant == 3900) {
            name = "AVI";
        }
        return name + " PASS ";
    }
}
