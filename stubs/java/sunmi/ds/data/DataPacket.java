// Stands in for the Sunmi dual-screen SDK's data packet (receiver package and JSON payload).
package sunmi.ds.data;

public class DataPacket {
    private final String recPackName;
    private final String data;

    public DataPacket(String recPackName, String data) {
        this.recPackName = recPackName;
        this.data = data;
    }
}
