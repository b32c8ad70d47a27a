// Stands in for the AI scale SDK's repository of per-session feature rows, over the PDalroNexTemp table of AppDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PDalroNexTemp;

public class DalroNexTempRepository {
    private static final DalroNexTempRepository INSTANCE = new DalroNexTempRepository();

    public static DalroNexTempRepository getInstance() {
        return INSTANCE;
    }

    public void addDalroNexTemp(PDalroNexTemp dalroNexTemp) {
        AppDatabase.getDatabase().dalroNexTempDao().insert(dalroNexTemp);
    }

    public PDalroNexTemp queryDalroNexTempBySessionId(String sessionId) {
        return AppDatabase.getDatabase().dalroNexTempDao().queryDalroNexTempBySessionId(sessionId);
    }

    /**
     * "" when the session has no row.
     */
    public String getSelfLearn(String sessionId) {
        PDalroNexTemp temp = queryDalroNexTempBySessionId(sessionId);
        return temp == null || temp.getSelfLearn() == null ? "" : temp.getSelfLearn();
    }
}
