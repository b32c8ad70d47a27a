// Stand-in for the Newland platform cash box service (android.newland).
package android.newland;

/**
 * The platform's cash box service; no cash drawer is attached here, so opening reports -1.
 */
public class NlCashBoxManager {

    public int OpenCashBox() {
        return -1;
    }
}
