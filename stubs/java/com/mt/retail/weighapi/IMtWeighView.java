// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.weighapi;

public interface IMtWeighView {

    void onMtWeighServiceConnected();

    void onMtWeighServiceDisconnected();

    void onWeightChanged(String weightInfo);

    void onSetTareFinished(String tareInfo);

    void onZeroFinished(int result);

    void onBaseInfoChanged(String baseInfo);
}
