// Stand-in for the Hisense scale SDK (HisenseAndroidSDK).
package HisenseAndroidSDK.ScalesOS;

public class WeightInfo {
    private String netWeight;
    private String tareWeight;
    private String status;

    public String getNetWeight() {
        return netWeight;
    }

    public String getTareWeight() {
        return tareWeight;
    }

    public String getStatus() {
        return status;
    }
}
