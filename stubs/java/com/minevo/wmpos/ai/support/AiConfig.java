// Stands in for the AI scale SDK's detection settings (GPU use and number of results).
package com.minevo.wmpos.ai.support;

public class AiConfig {
    private static final AiConfig INSTANCE = new AiConfig();

    private final boolean useGpu = false;
    private final int selectTop = 5;

    public static AiConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUseGpu() {
        return useGpu;
    }

    public int getSelectTop() {
        return selectTop;
    }
}
